/*
 * Keeps one SuperFileCache per id in a lazily created singleton map and turns what those caches
 * return into Bitmaps, Drawables, streams or Files. Every getter except getStream first creates
 * the entry for an unseen id through addEntry. The getter then fetches that entry and passes it
 * the url, and the size where one is given. Bitmap decoding goes to DefineBroadcast.decodeBitmap,
 * while Drawables are decoded here with BitmapFactory.
 */
package com.fentalix.screensaver.controler.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentalix.screensaver.view.content.cache.SuperFileCache;
import com.fentalix.weather.utils.DefineBroadcast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Bitmap 缓存
 */
public final class BitmapCache
{
    /**
     * 当前类的实例
     */
    private static BitmapCache instance;
    /**
     * 缓存
     */
    private HashMap cache;

    /**
     * 构造方法
     */
    private BitmapCache()
    {
        // The field has no initializer, so it is always null when the constructor runs, and each
        // instance starts with an empty map.
        if (cache == null)
        {
            cache = new HashMap();
        }
    }

    /**
     * 返回单例
     */
    public static BitmapCache getInstance()
    {
        // The instance is created on the first call and reused by every later one.
        if (instance == null)
        {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * 根据大小选择器获取bitmap
     * @param url
     *            URL
     * @param size
     *            图片大小
     * @param id
     *            缓存id
     * @return
     */
    public final Bitmap getBitmapWithSize(String url, int size, String id)
    {
        if (!cache.containsKey(id))
        {
            addEntry(id);
        }
        SuperFileCache superFileCache = (SuperFileCache) cache.get(id);
        // The sized stream from the per-id cache is decoded with -1 passed for both of
        // decodeBitmap's extra arguments.
        return DefineBroadcast.decodeBitmap(superFileCache.getStreamWithSize(url, size, id), -1, -1);
    }

    /**
     * 获取bitmap
     * 
     * @param url
     *            URL
     * @param id
     *            id
     * @return
     */
    public final Bitmap getBitmap(String url, String id)
    {
        if (!cache.containsKey(id))
        {
            addEntry(id);
        }
        SuperFileCache superFileCache = (SuperFileCache) cache.get(id);
        return DefineBroadcast.decodeBitmap(superFileCache.getStream(url, id), -1, -1);
    }

    /**
     * 加入缓存
     * 
     * @param id
     *            参数
     */
    public final void addEntry(String id)
    {
        if (cache.containsKey(id))
        {
            // An existing id is replaced, not reused: its old SuperFileCache is dropped and a
            // fresh one is built. The getters therefore call this only when the id is absent.
            cache.remove(id);
        }
        SuperFileCache superFileCache = new SuperFileCache(id);
        cache.put(id, superFileCache);
    }

    /**
     * 获取drawable
     * 
     * @param url
     *            图片地址
     * @param id
     *            参数
     * @return 结果
     */
    public final Drawable getDrawableWithSize(String url, int size, String id)
    {
        if (!cache.containsKey(id))
        {
            addEntry(id);
        }
        SuperFileCache superFileCache = (SuperFileCache) cache.get(id);
        Drawable d = null;
        // Try-with-resources closes the stream after decoding. If decodeStream cannot decode the
        // data, the drawable wraps a null bitmap rather than d staying null.
        try (InputStream is = superFileCache.getStreamWithSize(url, size, id)) {
            d = new BitmapDrawable(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            // The method returns whatever d holds at this point: null if the exception came before
            // decoding, and the built drawable if it came from closing the stream.
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取drawable
     * 
     * @param url
     *            图片地址
     * @param id
     *            图片ID
     * @return 结果
     */
    public final Drawable getDrawable(String url, String id)
    {
        if (!cache.containsKey(id))
        {
            addEntry(id);
        }
        SuperFileCache superFileCache = (SuperFileCache) cache.get(id);
        Drawable d = null;
        try (InputStream is = superFileCache.getStream(url, id)) {
            d = new BitmapDrawable(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取输入流
     * 
     * @param url
     *            地址
     * @param id
     *            参数
     * @return 输入流
     */
    public final InputStream getStream(String url, String id)
    {
        // Unlike the other getters, this one does not add a missing entry, so the id must already
        // have been passed to addEntry or another getter; otherwise superFileCache is null.
        SuperFileCache superFileCache = (SuperFileCache) cache.get(id);
        InputStream is = superFileCache.getStream(url, id);
        return is;
    }

    /**
     * 获取文件
     * @param url
     *            URL地址
     * @param fileID
     *            文件ID
     * @return File对象
     */
    public final File getFile(String url, String fileID)
    {
        if (!cache.containsKey(fileID))
        {
            addEntry(fileID);
        }
        SuperFileCache superFileCache = (SuperFileCache) cache.get(fileID);
        // The File comes straight from the per-id cache; no decoding happens.
        return superFileCache.getFile(url, fileID);
    }
}
