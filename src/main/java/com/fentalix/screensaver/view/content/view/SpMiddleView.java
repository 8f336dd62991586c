/*
 * A single-choice ListView with two fixed rows, picking a picture and the user's own picture,
 * followed by one row per background from ScreenResources. init must run first, because refresh
 * uses the adapter. init also starts the background load with this view as DownloadListener.
 * onFinish posts this Runnable so run refreshes on the UI thread. A click saves the choice under
 * the key chosen by messageType and refreshes the checks.
 */
package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The detail screen's side panel for changing a theme's background or header: picking a picture
 * (request 21), the user's own picture ("-1") and the background list; a choice is saved in
 * "bgs_choose_xml" under the key of the message type (1 header, 2 background).
 */
public class SpMiddleView extends ListView implements AdapterView.OnItemClickListener,
        DownloadListener, Runnable {
    /**
     * Defaults to 2, the background key; setMessageType should be called before refresh for
     * headers.
     */
    private int messageType = 2;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter rows, offset by the two fixed rows.
     */
    private final ArrayList<BgResource> backgrounds = new ArrayList<BgResource>();

    public SpMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String key() {
        // Type 1 uses the header key; any other value uses the background key.
        return messageType == 1 ? "header_choose_id" : "bgs_choose_id";
    }

    public void init() {
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
        // The result arrives through onFinish, which triggers another refresh.
        ScreenResources.getInstance(getContext()).loadBgResources(1, 18, getContext(), this);
        refresh();
    }

    /** Re-reads the background list and marks the saved choice. */
    public void refresh() {
        // Null when nothing has been saved yet; then no row is checked.
        String chosen = getContext().getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE)
                .getString(key(), null);
        backgrounds.clear();
        backgrounds.addAll(ScreenResources.getInstance(getContext()).getCommonResources());
        adapter.clear();
        adapter.add("选择图片...");
        adapter.add("我的图片");
        // Clears the old check so a changed choice does not leave two rows marked.
        clearChoices();
        // "-1" is the saved value for the own-picture row at position 1.
        if ("-1".equals(chosen)) {
            setItemChecked(1, true);
        }
        for (int i = 0; i < backgrounds.size(); i++) {
            adapter.add(backgrounds.get(i).getName());
            if (backgrounds.get(i).getName().equals(chosen)) {
                // Background i sits at row i+2; for example, background 0 is row 2.
                setItemChecked(i + 2, true);
            }
        }
    }

    public void setMessageType(int type) {
        messageType = type;
    }

    public void setOpened(boolean opened) {
        if (opened) {
            refresh();
        }
    }

    /**
     * Detaches the adapter from the list; the adapter field stays set.
     */
    public void release() {
        backgrounds.clear();
        setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String cachePath = LauncherManager.getInstance(getContext()).getCachePath();
        // Row 0 always opens the picker. Row 1 opens it too when no cached own picture exists at
        // the cache path, and then nothing is saved.
        if (position == 0 || (position == 1 && !new File(cachePath).exists())) {
            LauncherManager.pickImage(getContext());
            return;
        }
        SharedPreferences.Editor editor = getContext().getSharedPreferences("bgs_choose_xml",
                Context.MODE_PRIVATE).edit();
        // Row 1 saves "-1"; row 3, for example, saves the name of backgrounds.get(1).
        editor.putString(key(), position == 1 ? "-1" : backgrounds.get(position - 2).getName());
        editor.commit();
        refresh();
    }

    @Override
    public void onStart() {
    }

    /** The background list has loaded (on a worker thread): refresh on the UI thread. */
    @Override
    public void onFinish() {
        // The load may finish off the UI thread, so the refresh is posted to this view's thread.
        post(this);
    }

    @Override
    public void run() {
        // The adapter is null until init has run, and refresh would fail without it.
        if (adapter != null) {
            refresh();
        }
    }
}
