/*
 * Copies the QQ number held in a string resource to the clipboard as plain text labelled "qq",
 * then confirms with a short toast.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * 点击QQ一行：复制QQ号并提示。
 */
final class HelpQqClickListener implements OnClickListener {
    private final Activity activity;

    HelpQqClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The number comes from resources, so changing it needs no code change.
        String qq = activity.getString(ResourceUtil.getStringId(activity, "wpdetail_operation_layout_qq_value"));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("qq", qq));
        // makeText is given the resource id, so the toast text is also resolved from resources.
        Toast.makeText(activity, ResourceUtil.getStringId(activity, "help_qq_copied"), Toast.LENGTH_SHORT).show();
    }
}
