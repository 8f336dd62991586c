package com.fentalix.controler.tools.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentalix.controler.tools.share.content.ShareContent;
import com.fentalix.controler.tools.share.data.Builder;
import com.fentalix.controler.tools.share.platform.SharePlatform;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares content through Android's send chooser (ACTION_SEND); an image goes along as a stream.
 */
public class ShareManager {
    private Context context;

    private ShareManager(Context context) {
        this.context = context;
    }

    /** A manager sharing from the given context (the screen the user shares from). */
    public static ShareManager getInstance(Context context) {
        return new ShareManager(context);
    }

    /**
     * @param from the caller's share code
     * @param edit whether the user edits the text first; the chooser's target always lets him
     */
    public void share(Builder content, int from, boolean edit) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, content.getUrl() == null ? content.getText()
                : content.getText() + " " + content.getUrl());
        if (content instanceof ShareContent && ((ShareContent) content).getImage() != null) {
            try {
                File file = new File(context.getExternalCacheDir(), "share.png");
                FileOutputStream out = new FileOutputStream(file);
                ((ShareContent) content).getImage().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent chooser = Intent.createChooser(send, content.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void shareWithPlatform(Builder content, SharePlatform platform, int from) {
        share(content, from, false);
    }
}
