package com.fentalix.screensaver.view.content.view;

import android.content.Context;

import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.tool.ResourceUtil;

/**
 * Builds the detail screen's share content: the text is the string named by key (with the theme
 * title filled in), the link the app's share page.
 */
public class ShareContentBuilder {
    private Context context;

    public ShareContentBuilder(Context context) {
        this.context = context;
    }

    public ShareContent build(String key, String title) {
        ShareContent content = new ShareContent();
        content.setTitle(context.getString(ResourceUtil.getStringId(context, "app_name")));
        content.setText(context.getString(ResourceUtil.getStringId(context, key), title));
        content.setUrl(UpdateConfig.server("http://203.0.113.1") + "/shareApk.html");
        return content;
    }
}
