/*
 * Each gallery item is a FrameLayout that fills the gallery cell and holds one FIT_CENTER
 * ImageView, with the holder kept as the frame's tag for reuse. Each bind asks
 * ScreenResources.loadBitmapFlagged for the theme's preview, passing the inverse of noImageMode as
 * its flag. WifiStateListener changes the mode and calls notifyDataSetChanged, so every visible
 * item is bound again.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * The detail gallery's items: each theme's big preview. In no-image mode previews are not
 * downloaded (local ones still show) and a placeholder stands in. An image view's tag is true
 * when its bitmap was decoded here, so the screen may recycle it.
 */
public class ResourceGalleryAdapter extends ArrayAdapter {
    /**
     * Set by WifiStateListener: true on a mobile network or when "show_wifi_picture" is off.
     */
    private boolean noImageMode;

    public ResourceGalleryAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    public void setNoImageMode(boolean noImageMode) {
        this.noImageMode = noImageMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        if (convertView == null) {
            holder = new GalleryViewHolder();
            FrameLayout frame = new FrameLayout(getContext());
            frame.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.image = new ImageView(getContext());
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frame.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.setTag(holder);
            convertView = frame;
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        Bitmap bitmap = ScreenResources.getInstance(getContext())
                .loadBitmapFlagged((CommonResource) getItem(position), -1, -1, !noImageMode);
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageResource(ResourceUtil.getDrawableId(getContext(), "image_no_picture"));
        }
        // Reset on every bind because a recycled view may have held a decoded bitmap before; the
        // placeholder gets false so it is never recycled.
        holder.image.setTag(bitmap != null);
        return convertView;
    }
}
