/*
 * Loads preview and full images for backgrounds, wallpapers and downloadable resources, and
 * requests the remote lists that describe them. Each bitmap method decodes the local file when it
 * exists. Otherwise it enqueues a DownloadRequest on the shared DownloadManager and returns null,
 * leaving the result to the callback chosen for that request kind. List methods always enqueue.
 * The callbacks are built in the two-argument constructor with a reference back to this loader,
 * whose package-visible context, handler, autoMode and sendStatusBroadcast are reachable from
 * classes in the same package.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.tools.DownloadListener;
import com.fentalix.weather.utils.DefineBroadcast;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

public class ScreenBitmapLoader {
    /**
     * Holds one callback per request kind. The field a load method passes to enqueue decides which
     * listener handles that download's completion.
     */
    private DownloadCallback screenBitmapCallback;
    private DownloadCallback backgroundCallback;
    private DownloadCallback wallpaperCallback;
    private DownloadCallback bigBgCallback;
    private DownloadCallback smallBgCallback;
    private DownloadCallback groupListCallback;
    private DownloadCallback configCallback;
    private DownloadCallback bigPreCallback;
    private DownloadCallback wallpaperPicCallback;
    private DownloadCallback bgListCallback;
    DownloadCallback fallbackCallback;
    Context context;
    Handler handler;
    boolean autoMode;

    /**
     * Leaves context, handler and every callback null, so the loading methods need an instance
     * made with the other constructor.
     */
    public ScreenBitmapLoader() {
    }

    public ScreenBitmapLoader(Context context, boolean autoMode) {
        this.groupListCallback = new GroupDownloadListener(this);
        this.configCallback = new CategoryDownloadListener(this);
        this.bigPreCallback = new ResourcePreviewListener(this);
        this.fallbackCallback = new SmallPreviewDownloadListener(this);
        this.backgroundCallback = new ListDownloadListener(this);
        this.smallBgCallback = new BgPreviewDownloadListener(this);
        this.bigBgCallback = new BgDownloadListener(this);
        this.bgListCallback = new DownloadResultDispatcher(this);
        this.wallpaperCallback = new PreviewStatusListener(this);
        this.wallpaperPicCallback = new WallpaperDownloadListener(this);
        this.screenBitmapCallback = new ResourceDownloadListener(this);
        this.context = context;
        // The handler is bound to the context's main looper, so runnables posted to it run on the
        // UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.autoMode = autoMode;
    }

    // Sends a status broadcast with optional id and value extras.
    void sendStatusBroadcast(String action, String id, String value, boolean isAuto) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A null id or value leaves that extra out entirely instead of storing null, while isauto
        // is always present.
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (value != null) {
            intent.putExtra("value", value);
        }
        intent.putExtra("isauto", isAuto);
        // Sent as an implicit broadcast identified by action alone, so any receiver registered for
        // that action gets it.
        this.context.sendBroadcast(intent);
    }

    public final Bitmap loadSmallBitmap(BgResource bgResource, int width, int height) {
        Bitmap bitmap = null;
        // A missing file enqueues a download and returns null, so the image arrives later through
        // smallBgCallback, not from this call. Width and height are used only on the decode path.
        if (!(new File(bgResource.getSmallPicturePath())).exists()) {
            DownloadRequest request;
            (request = new DownloadRequest()).tag = "screenbg_bitmap";
            request.data = bgResource;
            request.url = bgResource.getSmallPicture();
            request.cacheable = false;
            request.savePath = bgResource.getSmallPicturePath();
            DownloadManager.getInstance().enqueue(request, this.smallBgCallback);
        } else {
            bitmap = DefineBroadcast.decodeBitmap(bgResource.getSmallPicturePath(), width, height);
        }
        return bitmap;
    }

    public final Bitmap loadBigBitmap(BgResource bgResource, int width, int height, DownloadListener listener) {
        Bitmap bitmap = null;
        if (!(new File(bgResource.getBigPicturePath())).exists()) {
            DownloadRequest request;
            (request = new DownloadRequest()).listener = listener;
            request.data = bgResource;
            request.url = bgResource.getBigPicture();
            request.cacheable = false;
            request.savePath = bgResource.getBigPicturePath();
            DownloadManager.getInstance().enqueue(request, this.bigBgCallback);
        } else {
            // Marks the resource downloaded before decoding. The width and height arguments are
            // not passed on, and the decode receives -1 for both.
            bgResource.setDownloadStatus("downloaded");
            bitmap = DefineBroadcast.decodeBitmap(bgResource.getBigPicturePath(), -1, -1);
        }
        return bitmap;
    }

    public final Bitmap loadCachedBitmap(CommonResource commonResource, int width, int height) {
        Bitmap bitmap = null;
        // The cache maps resources to SoftReferences, so an entry can exist after its bitmap has
        // been reclaimed. Both a missing entry and a cleared reference leave bitmap null.
        if (ScreenCache.getInstance(this.context).getBitmapCache().get(commonResource) != null) {
            bitmap = (Bitmap) ((SoftReference) ScreenCache.getInstance(this.context).getBitmapCache().get
                    (commonResource)).get();
        }
        if (bitmap == null) {
            (new Thread(new SmallPreviewLoadTask(this, commonResource, width, height))).start();
        }
        return bitmap;
    }

    public final Bitmap loadBigPreBitmap(CommonResource commonResource, int width, int height, boolean download) {
        Bitmap bitmap = null;
        // Downloads only when the file is missing and download is true. With download false, the
        // decode is attempted on the path even if no file exists. Priority 1 and cacheable true
        // set this request apart from the other image downloads here.
        if (!(new File(commonResource.getResourceBigPrePath())).exists() && download) {
            DownloadRequest request;
            (request = new DownloadRequest()).tag = "screen_b_pre";
            request.data = commonResource;
            request.url = commonResource.getBigPicture();
            request.cacheable = true;
            request.savePath = commonResource.getResourceBigPrePath();
            request.priority = 1;
            DownloadManager.getInstance().enqueue(request, this.bigPreCallback);
        } else {
            bitmap = DefineBroadcast.decodeBitmap(commonResource.getResourceBigPrePath(), width, height);
        }
        return bitmap;
    }

    public final Bitmap loadWallpaperBitmap(Wallpaper wallpaper, int width, int height) {
        Bitmap bitmap = null;
        if (!(new File(wallpaper.getPath())).exists()) {
            DownloadRequest downloadRequest;
            (downloadRequest = new DownloadRequest()).tag = "screenbg_bitmap";
            downloadRequest.data = wallpaper;
            // The download URL comes from getTitle, and the file is saved to getPath, the same
            // path whose existence was just checked.
            downloadRequest.url = wallpaper.getTitle();
            downloadRequest.cacheable = false;
            downloadRequest.savePath = wallpaper.getPath();
            DownloadManager.getInstance().enqueue(downloadRequest, this.wallpaperCallback);
        } else {
            bitmap = DefineBroadcast.decodeBitmap(wallpaper.getPath(), width, height);
        }
        return bitmap;
    }

    public final void loadGroupList() {
        DownloadRequest downloadRequest;
        (downloadRequest = new DownloadRequest()).data = "group";
        // Fetches the group list from the base returned by UpdateConfig.server plus /GetClass.xml.
        // The data field carries the plain string group instead of a resource object.
        downloadRequest.url = UpdateConfig.server("http://203.0.113.10") + "/GetClass.xml";
        downloadRequest.cacheable = true;
        DownloadManager.getInstance().enqueue(downloadRequest, this.groupListCallback);
    }

    public final void loadBackgroundList(int page, int pageSize, Context context, DownloadListener listener) {
        DownloadRequest request;
        (request = new DownloadRequest()).data = "background";
        request.listener = listener;
        // The page and page size go into the URL built by WallpaperDownloadListener.
        // backgroundCallback handles completion, with the caller's listener attached to the
        // request.
        request.url = WallpaperDownloadListener.getImageListUrl(page, pageSize);
        request.cacheable = true;
        DownloadManager.getInstance().enqueue(request, this.backgroundCallback);
    }

    public final void downloadResource(CommonResource commonResource) {
        DownloadRequest request;
        (request = new DownloadRequest()).tag = "screen_bitmap";
        request.data = commonResource;
        // There is no existence check here, so every call enqueues a fresh, uncached download of
        // the full resource to getResourcePath.
        request.url = commonResource.getResource();
        request.cacheable = false;
        request.savePath = commonResource.getResourcePath();
        DownloadManager.getInstance().enqueue(request, this.screenBitmapCallback);
    }

    public final void loadResourceList(String category, int page, int pageSize, String query, DownloadListener listener) {
        DownloadRequest request = new DownloadRequest();
        // The codes -4, -3, -11 and -12 each pick their own URL builder, and any other value is
        // treated as a class id. The category must be non-null, and query must be non-null for -11
        // and -12.
        if (category.equals("-4")) {
            request.data = "-4";
            request.url = WallpaperDownloadListener.getHotDownloadUrl(page, pageSize, this.context);
        } else if (category.equals("-3")) {
            request.data = "-3";
            request.url = WallpaperDownloadListener.getDownloadUrl(page, pageSize, this.context);
        } else if (category.equals("-11")) {
            request.data = "-11";
            // Turn space-separated keywords into a comma-separated list without leading or trailing commas.
            String keywords = Pattern.compile("[' ']+").matcher(query).replaceAll(",").trim();
            // For query " a  b " the replace gives ",a,b,". The leading comma is cut here and the
            // trailing one below, leaving a,b. The character class also matches apostrophes. A
            // single space becomes ",", which skips this cut because its length is 1 and ends up
            // empty after the next step.
            int length = keywords.length();
            if (keywords.startsWith(",") && length > 1) {
                keywords = keywords.substring(1, length);
            }
            request.url = WallpaperDownloadListener.getSearchUrl(page, pageSize,
                    keywords.endsWith(",") ? keywords.substring(0, keywords.length() - 1) : keywords,
                    this.context);
        } else if (category.equals("-12")) {
            request.data = "-12";
            request.url = WallpaperDownloadListener.getSearchByIdUrl(query, this.context);
        } else {
            request.data = category;
            request.url = WallpaperDownloadListener.getClassDownloadUrl(category, page, pageSize, this.context);
        }
        // Every branch shares configCallback, and data holds the category code that was matched.
        request.listener = listener;
        request.cacheable = true;
        DownloadManager.getInstance().enqueue(request, this.configCallback);
    }

    public final Bitmap loadWallpaperPicBitmap(Wallpaper wallpaper, int width, int height) {
        Bitmap bitmap = null;
        // Here getDescription serves as the image file path and getThumbnail as the download URL.
        // On a hit the wallpaper is marked downloaded before decoding.
        if (!(new File(wallpaper.getDescription())).exists()) {
            DownloadRequest downloadRequest;
            (downloadRequest = new DownloadRequest()).tag = "screen_bitmap";
            downloadRequest.data = wallpaper;
            downloadRequest.url = wallpaper.getThumbnail();
            downloadRequest.cacheable = false;
            downloadRequest.savePath = wallpaper.getDescription();
            DownloadManager.getInstance().enqueue(downloadRequest, this.wallpaperPicCallback);
        } else {
            wallpaper.setDownloadStatus("downloaded");
            bitmap = DefineBroadcast.decodeBitmap(wallpaper.getDescription(), width, height);
        }
        return bitmap;
    }

    public final void loadPreviewBackgroundList(int page, int pageSize, Context context, DownloadListener listener) {
        DownloadRequest request;
        (request = new DownloadRequest()).data = "background";
        request.listener = listener;
        // Works the same as loadBackgroundList, except for the preview list URL and bgListCallback
        // handling completion.
        request.url = WallpaperDownloadListener.getPreviewImageListUrl(page, pageSize);
        request.cacheable = true;
        DownloadManager.getInstance().enqueue(request, this.bgListCallback);
    }
}
