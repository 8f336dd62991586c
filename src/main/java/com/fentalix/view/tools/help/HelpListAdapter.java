/*
 * ArrayAdapter over HelpItems whose getView reuses a recycled row when given one and sets that
 * row's title from the item at the position.
 */
package com.fentalix.view.tools.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.controler.tools.help.HelpItem;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * 帮助列表：每行显示一个条目的标题。
 */
public class HelpListAdapter extends ArrayAdapter<HelpItem> {

    public HelpListAdapter(Context context, int resource, List<HelpItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle; attachToRoot is false because
        // the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    ResourceUtil.getLayoutId(getContext(), "layout_help_item"), parent, false);
        }
        ((TextView) convertView.findViewById(ResourceUtil.getId(getContext(), "help_item_title")))
                .setText(getItem(position).getTitle());
        return convertView;
    }
}
