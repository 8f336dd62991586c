package com.fentalix.screensaver.view.content.adapter;

import android.widget.ImageView;

/**
 * The views of one detail gallery item.
 */
public class GalleryViewHolder {
    public ImageView image;
}
