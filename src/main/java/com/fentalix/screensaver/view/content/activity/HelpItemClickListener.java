/*
 * Opens a dialog with the tapped help item's title and message and a single OK button that only
 * dismisses it.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fentalix.controler.tools.help.HelpItem;

import java.util.List;

/**
 * 点击帮助条目：以对话框显示该条目的说明。
 */
final class HelpItemClickListener implements OnItemClickListener {
    private final Activity activity;
    private final List items;

    HelpItemClickListener(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the given list directly, so the list must hold HelpItem
        // objects in the same order as the rows.
        HelpItem item = (HelpItem) items.get(position);
        new AlertDialog.Builder(activity).setTitle(item.getTitle()).setMessage(item.getMessage())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
