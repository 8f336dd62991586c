package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.tools.ToastHelper;
import com.fentalix.screensaver.view.content.activity.DAActivity;

/**
 * The hint above the detail gallery: the shown theme's price (or free) and its author, with a
 * note when offline; it also gives the apply options the theme carries (set its wallpaper, skin).
 */
public class MessageHintView extends TextView {
    private String resourceId = "";
    private boolean option;
    private boolean extra;

    public MessageHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * @param offline   no network
     * @param payInfo   the payment of the screen
     * @param local     whether the theme is shown from the local list
     */
    public void bind(CommonResource resource, boolean offline, DAActivity.PayInfo payInfo, boolean local) {
        resourceId = resource.getResourceId();
        option = resource.getInnerWallpaper();
        extra = resource.isSkin();
        String price = resource.getPayPoint() > 0
                ? resource.getPayPoint() + ToastHelper.getInstance(getContext()).getPayUnit() : "免费";
        String text = price + "  " + (resource.getResourceAuthor() == null ? "" : resource.getResourceAuthor());
        if (offline && !local) {
            text += "  (无网络)";
        }
        setText(text);
    }

    /** Whether applying also sets the theme's wallpaper. */
    public boolean getOption() {
        return option;
    }

    /** Whether the theme is a skin. */
    public boolean getExtra() {
        return extra;
    }
}
