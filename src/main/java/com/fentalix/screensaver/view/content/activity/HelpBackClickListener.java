/*
 * A click listener that finishes the activity it was built with, which returns the user to the
 * screen beneath it.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 帮助页的返回按钮：关闭页面。
 */
final class HelpBackClickListener implements OnClickListener {
    private final Activity activity;

    HelpBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
