/*
 * show builds an AlertDialog around the given content view and uses one ExitPrompt as the listener
 * of both the positive and neutral buttons. The negative button has no listener, so it only
 * dismisses. onClick tells the two routed buttons apart by the which value.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.share.data.Builder;

/**
 * The prompt shown when leaving the app: exit, share the app's page, or stay.
 */
public class ExitPrompt implements DialogInterface.OnClickListener {
    private Activity activity;
    private String shareUrl;

    private ExitPrompt(Activity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    public static void show(Activity activity, View content, String shareUrl) {
        ExitPrompt prompt = new ExitPrompt(activity, shareUrl);
        new AlertDialog.Builder(activity).setView(content)
                .setPositiveButton("退出", prompt)
                .setNeutralButton("分享", prompt)
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        } else {
            ShareManager.getInstance(activity).share(new Builder().setTitle("分享")
                    .setText("推荐一款锁屏应用").setUrl(shareUrl), 2, false);
        }
    }
}
