/*
 * The receiver part refreshes the weather on each screen-on, once register has attached it to the
 * stored context. The static part decodes a file or stream into a Bitmap. It reads every byte
 * first, so the same data can be decoded once for size and once for pixels. A positive width and
 * height shrink the result by powers of two, while other values decode at full size.
 */
package com.fentalix.weather.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.weather.WeatherManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 天气刷新广播：屏幕点亮时刷新天气状态；另含图片解码工具（宽高为 -1 时按原尺寸解码）。
 */
public class DefineBroadcast extends BroadcastReceiver {

    private Context context;

    public DefineBroadcast(Context context) {
        this.context = context;
    }

    /**
     * 注册广播接收者
     */
    public final void register() {
        // Registered in code, because screen-on is only delivered to receivers registered at run
        // time.
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /**
     * 注销广播接收者
     */
    public final void unregister() {
        this.context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The context passed to onReceive is used, and getInstance maps it to the application
        // context.
        WeatherManager.getInstance(c).refresh(c);
    }

    /**
     * 解码图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        try {
            // Any exception, including a missing file, ends in null.
            return decodeBitmap(new FileInputStream(path), width, height);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解码图片流并关闭它；宽高大于 0 时按不小于宽高的比例缩小采样
     */
    public static Bitmap decodeBitmap(InputStream in, int width, int height) {
        if (in == null) {
            return null;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole stream is buffered in memory, because a stream could not be read twice for
            // the bounds pass and the decode pass.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // The stream is closed in finally, so it is closed even when the read fails.
                in.close();
            } catch (IOException e) {
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample doubles while the image still meets both targets: 4000×3000 for 1000×700
            // goes 1→2→4, stops since 4000/8 < 1000, and decodes at 1000×750.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        // With no positive size the options stay at their defaults, giving full size; data that
        // cannot be decoded gives null.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
