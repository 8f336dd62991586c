/*
 * Offers a static check of whether this app's live wallpaper service is among the running
 * services. It also starts an update check on a new thread through UpdateChecker.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 此类功能：
 * <ul>
 * <li>检查动态壁纸是否在运行</li>
 * <li>检查应用程序更新</li>
 * </ul>
 */
public final class LiveWallpaperChecker
{
	private ToolsCallback callback = null;//回调

    /**
     * 动态壁纸状态监控 检查动态壁纸是否在运行
     * 
     * @param context
     *            上下文对象
     * @return boolean 运行否
     */
    public final static boolean isLiveWallpaperRunning(Context context)
    {
        boolean isRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 60 running services are returned, so a matching service past that count
        // reads as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(60);
        if (!(serviceList.size() > 0))
        {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++)
        {
            // The match is on the exact fully qualified class name, so a renamed or moved service
            // is never found.
            if ("com.fentalix.screensaver.view.saver.LiveWallpaperService".equals(serviceList.get(i).service.getClassName()) == true)
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 检查升级
     * @param context 上下文对象
     */
    public final void startUpdateCheck(Context context)
	{
		// The check runs on a new thread each call, so two calls run two independent checks.
		new Thread(new UpdateChecker(this, context)).start();
	}
}
