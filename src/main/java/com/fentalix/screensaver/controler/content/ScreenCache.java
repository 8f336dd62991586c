/*
 * Process-wide store of screensaver content: resources by id, resource groups, backgrounds,
 * selected backgrounds, wallpapers, lock wallpapers, common resources and soft-referenced bitmaps.
 * It also holds a handler on the main looper. Loaders and download tasks either call the add
 * methods, which merge duplicates by id, name or equality, or post Runnables to the main thread.
 * The singleton is created lazily from the first context passed to getInstance. clearAll empties
 * the content for a fresh load.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.entry.EntryConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScreenCache
{
  private static ScreenCache instance;
  /**
   * Maps a resource id to its resource. addToGroup reads it, so one id resolves to a single object
   * shared by every group it joins.
   */
  private HashMap resourceMap;
  private ArrayList screenResources;
  private HashMap resourceGroups;
  ArrayList bgResources;
  ArrayList selectedBgs;
  private ArrayList wallpapers;
  ArrayList lockWallpapers;
  private ArrayList commonResources;
  private Handler mainHandler;
  /**
   * Keyed by CommonResource, with SoftReference values holding Bitmaps, as clearAll reads them.
   */
  private HashMap bitmapCache;

  /**
   * This constructor leaves every field null. Only the private constructor, used by getInstance,
   * creates the collections and the handler.
   */
  public ScreenCache()
  {
  }

  private ScreenCache(Context context)
  {
    this.resourceMap = new HashMap();
    this.screenResources = new ArrayList();
    this.resourceGroups = new HashMap();
    this.bgResources = new ArrayList();
    this.selectedBgs = new ArrayList();
    this.wallpapers = new ArrayList();
    this.lockWallpapers = new ArrayList();
    this.commonResources = new ArrayList();
    this.mainHandler = new Handler(context.getMainLooper());
    this.bitmapCache = new HashMap();
  }

  /**
   * Once the instance exists, later contexts are ignored, and the handler stays bound to the first
   * context's main looper.
   */
  public static ScreenCache getInstance(Context context)
  {
    if (instance == null)
      instance = new ScreenCache(context);
    return instance;
  }

  public static List queryEntries(Context context, String id)
  {
    return EntryConfig.getInstance(context).query(id, -1);
  }

  public static void deleteEntries(Context context, String... ids)
  {
    // Null ids in the varargs are skipped. Each other id is deleted from EntryConfig.
    int count = ids.length;

    for (int i = 0; i < count; i++){
      String id = ids[i];
      
    if (id != null)
      {
        EntryConfig.getInstance(context).delete(id);
    }
    }
  }

  public final ArrayList getBgResources()
  {
    return this.bgResources;
  }

  /**
   * Creates and stores an empty list on first request, so a caller always receives a list it can
   * add to.
   */
  public final ArrayList getGroup(String groupId)
  {
    if (this.resourceGroups.get(groupId) == null)
      this.resourceGroups.put(groupId, new ArrayList());
    return (ArrayList)this.resourceGroups.get(groupId);
  }

  /**
   * Names are matched with equals. A match copies the big picture, small picture and download
   * status into the existing entry and keeps its position, and a null name is ignored. Example:
   * adding "sky" twice leaves one entry with the second call's pictures.
   */
  public final void addBgResource(BgResource bgResource)
  {
    if (bgResource.getName() != null)
    {
      int count = this.bgResources.size();
      for (int i = 0; i < count; i++)
      {
        if (!bgResource.getName().equals(((BgResource)this.bgResources.get(i)).getName()))
          continue;
        ((BgResource)this.bgResources.get(i)).setBigPicture(bgResource.getBigPicture());
        ((BgResource)this.bgResources.get(i)).setSmallPicture(bgResource.getSmallPicture());
        ((BgResource)this.bgResources.get(i)).setDownloadStatus(bgResource.getDownloadStatus());
        return;
      }
      this.bgResources.add(bgResource);
    }
  }

  /**
   * lastIndexOf compares with equals, so a resource equal to one already listed is not added
   * again.
   */
  public final void addCommonResource(CommonResource resource)
  {
    int index = this.commonResources.lastIndexOf(resource);
    if (-1 == index)
      this.commonResources.add(resource);
  }

  /**
   * The work is deferred to the main thread through the handler and done by
   * ClearDownloadedRunnable.
   */
  public final void postCommonResource(CommonResource resource, Context context)
  {
    this.mainHandler.post(new ClearDownloadedRunnable(this, resource, context));
  }

  /**
   * Same merge as addBgResource, but matched by id and copying the thumbnail, title and download
   * status.
   */
  public final void addWallpaper(Wallpaper wallpaper)
  {
    if (wallpaper.getId() != null)
    {
      int count = this.wallpapers.size();
      for (int i = 0; i < count; i++)
      {
        if (!wallpaper.getId().equals(((Wallpaper)this.wallpapers.get(i)).getId()))
          continue;
        ((Wallpaper)this.wallpapers.get(i)).setThumbnail(wallpaper.getThumbnail());
        ((Wallpaper)this.wallpapers.get(i)).setTitle(wallpaper.getTitle());
        ((Wallpaper)this.wallpapers.get(i)).setDownloadStatus(wallpaper.getDownloadStatus());
        return;
      }
      this.wallpapers.add(wallpaper);
    }
  }

  /**
   * The first resource stored under an id is kept, and later ones for that id are ignored.
   */
  public final void putResource(String id, CommonResource resource)
  {
    if (this.resourceMap.get(id) == null)
      this.resourceMap.put(id, resource);
  }

  /**
   * Replaces the list reference, so the caller's list becomes the cache's list.
   */
  public final void setBgResources(ArrayList bgResources)
  {
    this.bgResources = bgResources;
  }

  public final void setResourceGroups(HashMap resourceGroups)
  {
    this.resourceGroups = resourceGroups;
  }

  public final ArrayList getSelectedBgs()
  {
    return this.selectedBgs;
  }

  /**
   * Deferred to the main thread through the handler and carried out by RemoveResourceRunnable.
   */
  public final void postBgResource(BgResource bgResource)
  {
    this.mainHandler.post(new RemoveResourceRunnable(this, bgResource));
  }

  /**
   * Deferred to the main thread through the handler and carried out by AddResourceRunnable.
   */
  public final void postWallpaper(Wallpaper wallpaper)
  {
    this.mainHandler.post(new AddResourceRunnable(this, wallpaper));
  }

  /**
   * A new id is stored in resourceMap and appended to the group. A known id reuses the cached
   * object, which is appended only if the group lacks it. Example: a downloaded cached "a" missing
   * from group "-6" takes the new version and is added, while an "a" already present leaves
   * everything unchanged.
   */
  public final void addToGroup(String groupId, CommonResource resource)
  {
    CommonResource cached = (CommonResource)this.resourceMap.get(resource.getResourceId());
    int index;
    if (cached != null)
    {
      index = getGroup(groupId).lastIndexOf(cached);
      // a downloaded resource keeps its local state and takes the new metadata
      if ("downloaded".equals(cached.isResourceCanUse()))
      {
        if (index == -1)
        {
          cached.setResourceType(resource.getResourceType());
          cached.setVersion(resource.getVersion());
          cached.setDownloadPoint(resource.getDownloadPoint());
          cached.setResource(resource.getResource());
          cached.setLike(resource.getLike());
          cached.setResourceName(resource.getResourceName());
          cached.setIntroduction(resource.getIntroduction());
          cached.setIsAD(resource.getIsAD());
          cached.setSmallPicture(resource.getSmallPicture());
          cached.setBigPicture(resource.getBigPicture());
          getGroup(groupId).add(cached);
        }
        return;
      }
      // A cached resource that is not downloaded is added as it is, without taking the new
      // metadata.
      if (index == -1)
        getGroup(groupId).add(cached);
      return;
    }
    this.resourceMap.put(resource.getResourceId(), resource);
    getGroup(groupId).add(resource);
  }

  public final void setScreenResources(ArrayList screenResources)
  {
    this.screenResources = screenResources;
  }

  public final HashMap getResourceMap()
  {
    return this.resourceMap;
  }

  /**
   * Deferred to the main thread through the handler and carried out by AddDownloadingRunnable.
   */
  public final void postBgResourceDone(BgResource bgResource)
  {
    this.mainHandler.post(new AddDownloadingRunnable(this, bgResource));
  }

  public final ArrayList getWallpapers()
  {
    return this.wallpapers;
  }

  public final ArrayList getLockWallpapers()
  {
    return this.lockWallpapers;
  }

  public final HashMap getBitmapCache()
  {
    return this.bitmapCache;
  }

  public final ArrayList getScreenResources()
  {
    return this.screenResources;
  }

  public final HashMap getResourceGroups()
  {
    return this.resourceGroups;
  }

  /**
   * Order: list and group contents are cleared first, then live bitmaps of common resources are
   * recycled, and last the bitmap map and DownloadManager are cleared. The commonResources list
   * itself is kept.
   */
  public final void clearAll()
  {
    this.screenResources.clear();
    // every group except "-2" is emptied
    Iterator groupIterator = this.resourceGroups.entrySet().iterator();
    while (groupIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)groupIterator.next();
      ArrayList group = (ArrayList)entry.getValue();
      if ((group == null) || (((String)entry.getKey()).equals("-2")))
        continue;
      group.clear();
    }
    Iterator mapIterator = this.resourceMap.entrySet().iterator();
    while (mapIterator.hasNext())
    {
      Map.Entry mapEntry = (Map.Entry)mapIterator.next();
      mapEntry.getValue();
    }
    this.selectedBgs.clear();
    this.bgResources.clear();
    this.resourceMap.clear();
    this.wallpapers.clear();
    this.lockWallpapers.clear();
    Iterator resourceIterator = this.commonResources.iterator();
    while (resourceIterator.hasNext())
    {
      CommonResource resource = (CommonResource)resourceIterator.next();
      // Resources with no cached entry are skipped, as are bitmaps already collected or recycled.
      if (this.bitmapCache.get(resource) == null)
        continue;
      Bitmap bitmap = (Bitmap)((SoftReference)this.bitmapCache.get(resource)).get();
      if ((bitmap == null) || (bitmap.isRecycled()))
        continue;
      bitmap.recycle();
      this.bitmapCache.remove(resource);
    }
    this.bitmapCache.clear();
    DownloadManager.getInstance().clear();
  }
}
