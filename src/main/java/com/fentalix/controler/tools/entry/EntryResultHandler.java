package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.controler.content.LauncherManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Handles the activity results the detail screen forwards. Request 21 is the image the user
 * picked (LauncherManager.pickImage): it is scaled to the screen and saved as a JPEG where
 * LauncherManager.getCachePath says, the background panel's own picture.
 */
public final class EntryResultHandler {

    public static void handleResult(Context context, int requestCode, Intent intent, int width, int height) {
        if (requestCode != 21) {
            return;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(intent.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            if (picked == null) {
                return;
            }
            File target = new File(LauncherManager.getInstance(context).getCachePath());
            target.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(target);
            Bitmap.createScaledBitmap(picked, width, height, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
