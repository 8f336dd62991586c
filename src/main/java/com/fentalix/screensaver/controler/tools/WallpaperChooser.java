/*
 * Opens a system screen for choosing this app's live wallpaper, trying three ways in turn and
 * showing a guiding toast through ToastManager. setLiveWallpaper first requests the
 * change-live-wallpaper screen with LiveWallpaperService preselected, then the generic live
 * wallpaper chooser, then the intent from createChooserIntent. That intent prefers the livepicker
 * activities and otherwise wraps ACTION_SET_WALLPAPER in a chooser with an instruction title.
 * Every launch uses request code 23 and needs the Context to be an Activity.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fentalix.screensaver.view.saver.LiveWallpaperService;
import com.fentalix.tool.ResourceUtil;

/**
 * 动态壁纸选择器，负责弹出动态壁纸
 */
public final class WallpaperChooser
{
    /**
     * 创建壁纸分类选择Intent
     * 
     * @param context
     *            上下文对象
     * @return Intent
     */
    private Intent createChooserIntent(Context context)
    {
        Intent intent = null;
        try
        {
            intent = new Intent();
            intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
            // resolveActivity returns null when no matching activity is installed, so each
            // explicit intent is returned only if it can actually start.
            if (context.getPackageManager().resolveActivity(intent, 0) != null)
            {
                return intent;
            }
            else
            {
                intent = new Intent();
                intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
                if (context.getPackageManager().resolveActivity(intent, 0) != null)
                {
                    return intent;
                }
            }
            Intent setWallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
            // Brand matching ignores case; only the wording of the title differs between the two
            // branches.
            if(Build.BRAND.equalsIgnoreCase("samsung"))
            {
            	intent = Intent.createChooser(setWallpaperIntent, "请选择【动态墙纸】然后选择【"
            			+ context.getResources().getString(ResourceUtil.getStringId(context, "app_name")) + "】");
            }
            else
            {
            	intent = Intent.createChooser(setWallpaperIntent, "请选择【动态壁纸】然后选择【"
            			+ context.getResources().getString(ResourceUtil.getStringId(context, "app_name")) + "】");
            }
            return intent;
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception makes the method return null, which setLiveWallpaper treats as
            // failure.
            intent = null;
        }
        return intent;
    }

    /**
     * 设置动态壁纸
     * 
     * @param context
     *            上下文对象
     * @param controller
     *            Toast控制器
     * @return boolean
     */
    public final boolean setLiveWallpaper(Context context, ToastManager controller)
    {
        try
        {
            Intent intent = new Intent();
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context.getPackageName(), LiveWallpaperService.class.getName()));
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ((Activity) context).startActivityForResult(intent, 23);
            // 2: 设置壁纸提示Toast
            controller.show(context, 2, "", "");
            controller.postShow();
            controller.scheduleHide();
        } 
        catch (ActivityNotFoundException notfoundException)
        {
            try
            {
            	//这里启动另一种样式的动态壁纸选择器
            	// 1: 带图标的提示Toast
            	controller.show(context, 1, "", "");
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                ((Activity) context).startActivityForResult(intent, 23);
                controller.postShow();
                controller.scheduleHide();
            } 
            catch (ActivityNotFoundException activityNotFoundException)
            {
            	try 
            	{
					//启动第三种动态壁纸选择器
					Intent chooser = createChooserIntent(context);
					if(chooser != null && !chooser.equals(""))
					{
						((Activity) context).startActivityForResult(chooser, 23);
					}
					else
					{
						// A null chooser means createChooserIntent failed, so false reports that
						// nothing was launched.
						return false;
					}
					
				} 
            	catch (Exception e) 
            	{
					e.printStackTrace();
	                return false;
				}
            }
        }
        
        // true means one of the three launches was made without an exception.
        return true;
    }
}
