package com.fentalix.controler.tools.share.content;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.share.data.Builder;

/**
 * Shared content that may carry an image as well.
 */
public class ShareContent extends Builder {
    private Bitmap image;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }
}
