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

/**
 * Process-wide cache of resources, groups, backgrounds and wallpapers. The post methods run their
 * changes on the main thread.
 */
public class ScreenCache
{
  private static ScreenCache instance;
  private HashMap resourceMap;
  private ArrayList screenResources;
  private HashMap resourceGroups;
  ArrayList bgResources;
  ArrayList selectedBgs;
  private ArrayList wallpapers;
  ArrayList lockWallpapers;
  private ArrayList commonResources;
  private Handler mainHandler;
  private HashMap bitmapCache;

  /**
   * This constructor leaves every field null; only instances from getInstance are usable.
   */
  public ScreenCache()
  {
  }

  private ScreenCache(Context paramContext)
  {
    this.resourceMap = new HashMap();
    this.screenResources = new ArrayList();
    this.resourceGroups = new HashMap();
    this.bgResources = new ArrayList();
    this.selectedBgs = new ArrayList();
    this.wallpapers = new ArrayList();
    this.lockWallpapers = new ArrayList();
    this.commonResources = new ArrayList();
    // Handler bound to the main looper, so posted runnables execute on the UI thread.
    this.mainHandler = new Handler(paramContext.getMainLooper());
    this.bitmapCache = new HashMap();
  }

  /**
   * The instance is created lazily; later calls ignore their context.
   */
  public static ScreenCache getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new ScreenCache(paramContext);
    return instance;
  }

  public static List queryEntries(Context paramContext, String paramString)
  {
    return EntryConfig.getInstance(paramContext).query(paramString, -1);
  }

  public static void deleteEntries(Context paramContext, String... paramArrayOfString)
  {
    int i = paramArrayOfString.length;

    for (int j = 0; j < i; j++){
      String str = paramArrayOfString[j];
      
    // Null ids are skipped.
    if (str != null)
      {
        EntryConfig.getInstance(paramContext).delete(str);
    }
    }
  }

  public final ArrayList getBgResources()
  {
    return this.bgResources;
  }

  public final ArrayList getGroup(String paramString)
  {
    // The group is created on first access, so this never returns null.
    if (this.resourceGroups.get(paramString) == null)
      this.resourceGroups.put(paramString, new ArrayList());
    return (ArrayList)this.resourceGroups.get(paramString);
  }

  /**
   * Entries are merged by name. An existing entry with the same name gets the new pictures and
   * status and keeps its position. Entries with a null name are dropped.
   */
  public final void addBgResource(BgResource paramBgResource)
  {
    if (paramBgResource.getName() != null)
    {
      int i = this.bgResources.size();
      for (int j = 0; j < i; j++)
      {
        if (!paramBgResource.getName().equals(((BgResource)this.bgResources.get(j)).getName()))
          continue;
        ((BgResource)this.bgResources.get(j)).setBigPicture(paramBgResource.getBigPicture());
        ((BgResource)this.bgResources.get(j)).setSmallPicture(paramBgResource.getSmallPicture());
        ((BgResource)this.bgResources.get(j)).setDownloadStatus(paramBgResource.getDownloadStatus());
        return;
      }
      this.bgResources.add(paramBgResource);
    }
  }

  public final void addCommonResource(CommonResource paramCommonResource)
  {
    // The duplicate check uses equals, so a resource equal to one already present is not added.
    int i = this.commonResources.lastIndexOf(paramCommonResource);
    if (-1 == i)
      this.commonResources.add(paramCommonResource);
  }

  public final void postCommonResource(CommonResource paramCommonResource, Context paramContext)
  {
    this.mainHandler.post(new ClearDownloadedRunnable(this, paramCommonResource, paramContext));
  }

  /**
   * Entries are merged by id, like addBgResource. Entries with a null id are dropped.
   */
  public final void addWallpaper(Wallpaper paramWallpaper)
  {
    if (paramWallpaper.getId() != null)
    {
      int i = this.wallpapers.size();
      for (int j = 0; j < i; j++)
      {
        if (!paramWallpaper.getId().equals(((Wallpaper)this.wallpapers.get(j)).getId()))
          continue;
        ((Wallpaper)this.wallpapers.get(j)).setThumbnail(paramWallpaper.getThumbnail());
        ((Wallpaper)this.wallpapers.get(j)).setTitle(paramWallpaper.getTitle());
        ((Wallpaper)this.wallpapers.get(j)).setDownloadStatus(paramWallpaper.getDownloadStatus());
        return;
      }
      this.wallpapers.add(paramWallpaper);
    }
  }

  public final void putResource(String paramString, CommonResource paramCommonResource)
  {
    // The first resource stored for a key wins; later ones are ignored.
    if (this.resourceMap.get(paramString) == null)
      this.resourceMap.put(paramString, paramCommonResource);
  }

  public final void setBgResources(ArrayList paramArrayList)
  {
    // This replaces the list reference, so lists returned earlier by getBgResources are no longer
    // the cache's list.
    this.bgResources = paramArrayList;
  }

  public final void setResourceGroups(HashMap paramHashMap)
  {
    this.resourceGroups = paramHashMap;
  }

  public final ArrayList getSelectedBgs()
  {
    return this.selectedBgs;
  }

  public final void postBgResource(BgResource paramBgResource)
  {
    this.mainHandler.post(new RemoveResourceRunnable(this, paramBgResource));
  }

  public final void postWallpaper(Wallpaper paramWallpaper)
  {
    this.mainHandler.post(new AddResourceRunnable(this, paramWallpaper));
  }

  /**
   * resourceMap holds one object per id, and that object is shared by every group it joins.
   */
  public final void addToGroup(String paramString, CommonResource paramCommonResource)
  {
    CommonResource localCommonResource = (CommonResource)this.resourceMap.get(paramCommonResource.getResourceId());
    int i;
    if (localCommonResource != null)
    {
      i = getGroup(paramString).lastIndexOf(localCommonResource);
      // a downloaded resource keeps its local state and takes the new metadata
      if ("downloaded".equals(localCommonResource.isResourceCanUse()))
      {
        // Metadata is copied only when the resource is not yet in this group, so repeated calls
        // leave it unchanged.
        if (i == -1)
        {
          localCommonResource.setResourceType(paramCommonResource.getResourceType());
          localCommonResource.setVersion(paramCommonResource.getVersion());
          localCommonResource.setDownloadPoint(paramCommonResource.getDownloadPoint());
          localCommonResource.setResource(paramCommonResource.getResource());
          localCommonResource.setLike(paramCommonResource.getLike());
          localCommonResource.setResourceName(paramCommonResource.getResourceName());
          localCommonResource.setIntroduction(paramCommonResource.getIntroduction());
          localCommonResource.setIsAD(paramCommonResource.getIsAD());
          localCommonResource.setSmallPicture(paramCommonResource.getSmallPicture());
          localCommonResource.setBigPicture(paramCommonResource.getBigPicture());
          getGroup(paramString).add(localCommonResource);
        }
        return;
      }
      // A resource that is not downloaded joins the group without taking the new metadata.
      if (i == -1)
        getGroup(paramString).add(localCommonResource);
      return;
    }
    // New id: registered in the map and added to the group.
    this.resourceMap.put(paramCommonResource.getResourceId(), paramCommonResource);
    getGroup(paramString).add(paramCommonResource);
  }

  public final void setScreenResources(ArrayList paramArrayList)
  {
    this.screenResources = paramArrayList;
  }

  public final HashMap getResourceMap()
  {
    return this.resourceMap;
  }

  public final void postBgResourceDone(BgResource paramBgResource)
  {
    this.mainHandler.post(new AddDownloadingRunnable(this, paramBgResource));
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

  public final void clearAll()
  {
    this.screenResources.clear();
    // every group except "-2" is emptied
    Iterator localIterator = this.resourceGroups.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      ArrayList localArrayList = (ArrayList)localEntry.getValue();
      // Null lists are skipped as well.
      if ((localArrayList == null) || (((String)localEntry.getKey()).equals("-2")))
        continue;
      localArrayList.clear();
    }
    Iterator localIterator2 = this.resourceMap.entrySet().iterator();
    while (localIterator2.hasNext())
    {
      Map.Entry localEntry2 = (Map.Entry)localIterator2.next();
      localEntry2.getValue();
    }
    this.selectedBgs.clear();
    this.bgResources.clear();
    this.resourceMap.clear();
    this.wallpapers.clear();
    this.lockWallpapers.clear();
    // Bitmaps are keyed by resource. Each is recycled only if its soft reference still holds it
    // and it is not yet recycled.
    Iterator localIterator3 = this.commonResources.iterator();
    while (localIterator3.hasNext())
    {
      CommonResource localCommonResource2 = (CommonResource)localIterator3.next();
      if (this.bitmapCache.get(localCommonResource2) == null)
        continue;
      Bitmap localBitmap = (Bitmap)((SoftReference)this.bitmapCache.get(localCommonResource2)).get();
      if ((localBitmap == null) || (localBitmap.isRecycled()))
        continue;
      localBitmap.recycle();
      this.bitmapCache.remove(localCommonResource2);
    }
    // Remaining entries are dropped without recycling. commonResources itself is not cleared.
    this.bitmapCache.clear();
    DownloadManager.getInstance().clear();
  }
}
