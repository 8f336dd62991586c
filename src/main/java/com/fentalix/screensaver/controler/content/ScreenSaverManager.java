/*
 * Single access point for screen saver control. It holds the application context and carries
 * static helpers for manifest meta-data, broadcasts, network state and screen width. It picks a
 * random skin from cached group "-2" without repeating the last pick, starts the command channel
 * with its UpdateListener when auto mode is set, and opens the system lock settings with a tips
 * screen. The instance is created lazily by getInstance, which keeps the first context it is
 * given.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;

import com.fentalix.controler.tools.command.CommandCenter;
import com.fentalix.controler.tools.command.CommandListener;
import com.fentalix.screensaver.controler.tools.CloseSystemScreenActivity;
import com.fentalix.screensaver.controler.tools.LiveWallpaperChecker;

import java.util.ArrayList;
import java.util.List;

/** 封装screensaver内部的控制类，单例设计，对外提供方法访问。 */
public class ScreenSaverManager {
    /** 上下文 */
    Context context;
    /**
     * Set by setAuto before the command channel starts.
     */
    boolean auto;
    /** ScreenSaverManager单例 */
    private static ScreenSaverManager instance;
    /** 上一次随机选择的资源索引 */
    private int lastIndex;
    
    /**
     * Created in the private constructor and registered with CommandCenter by setAuto.
     */
    private CommandListener listener;
    
    /**
     * This constructor leaves context and listener null and lastIndex 0, and does not set the
     * shared instance; methods that use context need the object from getInstance.
     */
    public ScreenSaverManager(){}
    
    private ScreenSaverManager(Context context){
        // Starting at 1 means that, with more than one resource, the first random pick is never
        // index 1.
        lastIndex = 1;
        listener = new UpdateListener(this);
        this.context = context;
    }

    /**
     * The first call's context is kept; contexts passed on later calls are ignored.
     */
    public static ScreenSaverManager getInstance(Context context) {
        if (instance == null){
            instance = new ScreenSaverManager(context);
        }
        return instance;
    }

    public static String getMetaData(Context context, String key){
        String key_result = null;
        try{
            // 获取当前包名的信息
            String packageName = context.getPackageName();
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // 获取 meta-data
            key_result = applicationInfo.metaData.getString(key);
            // A non-string value, such as an integer meta-data entry, makes getString return null,
            // so the value is read again as an int; Bundle.getInt returns 0 for a missing key, so
            // a missing key gives "0".
            if (key_result == null){
                key_result = Integer.toString(applicationInfo.metaData.getInt(key));
            }
        } catch (Exception e){
            // Any failure, such as an unknown package or no meta-data bundle, gives null.
            key_result = null;
        }
        return key_result;
    }

    /** 发送带资源id和值的广播 */
    static void sendScreenBroadcast(ScreenSaverManager manager, String action, String id, String value, boolean isAuto){
        // The intent has only an action, so every registered receiver for that action gets it.
        Intent intent = new Intent();
        intent.setAction(action);
        if (id != null){
            intent.putExtra("id", id);
        }
        if (value != null){
            intent.putExtra("value", value);
        }
        // "isauto" is always present, while "id" and "value" are added only when non-null.
        intent.putExtra("isauto", isAuto);
        manager.context.sendBroadcast(intent);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = connectivity.getActiveNetworkInfo();
        
        // No active network, shown by a null NetworkInfo, means false.
        return ni != null && ni.isConnected();
    }

    public static int getScreenWidth( Context context ){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Width of the default display in pixels, read through the older Display.getWidth call.
        return wm.getDefaultDisplay().getWidth();
    }
    
    /** 随机选择：自动换肤 */
    public final void switchRandomResource() {
   	
    	ArrayList arrays;
   	
    	while (true){

    		// The group is fetched again on each pass, so its size can change between tries.
    		arrays = ScreenCache.getInstance(context).getGroup("-2");

        	// 随机换肤算法
            int curIndex = (int) Math.round(Math.random() * (arrays.size()-1));
            // A draw that repeats lastIndex loops again, unless there are at most one resource;
            // with 3 resources, round(random*2) gives 0 for random below 0.25, 1 from 0.25 to 0.75
            // and 2 from 0.75 up, and when lastIndex is 1 the middle band draws again.
            if (!(lastIndex == curIndex) || arrays.size() <= 1){
            	if (arrays.size() > 1){
            	    // Only when there are two or more resources is the chosen one applied and
            	    // remembered.
            	    ResourceDownloadListener.applyResource(context, (CommonResource) arrays.get(curIndex));
            		lastIndex = curIndex;
            	} else {
            		// With zero or one resource nothing is applied; the cache path is pointed at
            		// the apply directory and ScreenResources is started if it is not running yet.
            		UpdateConfig.cachePath = ResourcePaths.getApplyDir(context);
            		
            		if (!ScreenResources.getInstance(context).isStarted()) {
                        ScreenResources.getInstance(context).startUp(context);
                    }
            	}
            	break;
            }
        }
    }

    public final void setAsWallpaper(CommonResource resource, Activity activity){
    
    	// LikeCountTask runs on a new thread so the caller's thread does not wait for it.
    	new Thread(new LikeCountTask(this, activity, resource)).start();
    }
    
    public final void sendCommand(String cmd){
        
    	CommandCenter.sendCommand(context, cmd);
    }
    
    public final void setAuto( boolean flag ){
        
        auto = flag;

        // The listener is registered before start so it is in place when the channel begins.
        CommandCenter.setListener(listener);

        CommandCenter.start(context, "dasi");
    }
    
    /** 切换cache路径 **/
    public final void refreshDefaultResource() {

    	UpdateConfig.cachePath = ResourcePaths.getApplyDir(context);
    }

    /**
     * 跳转到 系统锁屏设置 页面
     * 
     * @param maContext
     */
    public final void openLockSettings(Context maContext) {
    	
        Intent intent = null;

        // The package manager comes from the manager's own context, while maContext is used to
        // start the activities.
        PackageManager pm = context.getApplicationContext().getPackageManager();

        // 默认系统锁屏设置页面
        intent = new Intent(android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        
        Intent confirmationAlert = new Intent();
        // One tips activity serves both paths; only its "message" and "miui" extras differ.
        confirmationAlert.setClass(maContext, CloseSystemScreenActivity.class);
        
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SERVICES);

        boolean havePermission = true;
        
        for (PackageInfo packageInfo : packages) {
            // Any installed package whose name contains "miui" selects this path, and only the
            // first such package matters because of the break.
            if (packageInfo.packageName.contains("miui")) {// MIUI
                maContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));//打开开发者选项

                confirmationAlert.putExtra("message", "第一步：开启开发者选项\n第二步：打开直接进入系统\n直接进入系统打不开？\n手机设置-安全隐私-屏幕安全-屏幕密码-关闭密码");
                confirmationAlert.putExtra("miui", true);
                // 跳转到提示页面，说明需手动操作的步骤
                maContext.startActivity(confirmationAlert);

                // Clearing the flag keeps the standard lock settings screen from opening as well.
                havePermission = false;
                break;
            }
        }
        // On the standard path the system new-password screen opens first, then the tips activity
        // with "miui" set to false.
        if (havePermission){
            // 打开系统锁屏设置页面并显示提示页面
            maContext.startActivity(intent);
            confirmationAlert.putExtra("message", "选择：无/关闭");
            confirmationAlert.putExtra("miui", false);
            maContext.startActivity(confirmationAlert);
        }
    }

    public final void launchCloseScreen() {
        
  	    // A new LiveWallpaperChecker is made on each call and given the manager's context.
  	    new LiveWallpaperChecker().startUpdateCheck(context);
    }
}
