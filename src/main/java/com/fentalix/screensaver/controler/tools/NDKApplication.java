/*
 * Base Application that loads the native keeplive library and, in onCreate, records its pid, opens
 * the private preferences file mobi_ndk and reads the installurl meta-data value. Subclasses call
 * startKeepAlive and startInstallResearch. These pass the pid, the package or data directory and,
 * on API 17 and later, the user serial number to native methods. startKeepAlive also starts
 * ALiveService below API 18 and always calls afterKeepALive. onCreate must run first: pid stays 0
 * and prefs stays null until then.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;

public abstract class NDKApplication extends Application
{
    private SharedPreferences prefs;// 配置文件
    private android.content.Intent aliveIntent;
    private int pid = 0;
    /**
     * -1 means no research process is known; it is set from installResearch's return value and
     * reset after the process is killed.
     */
    private int researchPid = -1;
    /**
     * This default is overwritten in onCreate by the installurl meta-data value.
     */
    private String installUrl = "http://www.appvendor.example/feedBack.jsp";
    private boolean keepAliveEnabled = true;
    private boolean installResearchEnabled = true;
    
    /**
     * 加载so库
     */
    static
    {
        // Runs once when the class loads, before any native method can be called; a missing
        // library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("keeplive");
    }

    /**
     * 保活
     */
    protected final void startKeepAlive()
    {
        // A pid of 0 means onCreate has not run; the native call is skipped, but afterKeepALive
        // and the service start below still happen.
        if (pid != 0)
        {
            // Below API 17 there is no user service to query, so null is passed as the user
            // serial.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if (keepAliveEnabled)
                {
                    keepAlive(null, pid + "", getPackageName() + "/com.fentalix.screensaver.controler.tools.ALiveService");
                }
            }
            else
            {
                if (keepAliveEnabled)
                {
                    String userSerial = getUserSerial();
                    keepAlive(userSerial, pid + "", getPackageName()
                            + "/com.fentalix.screensaver.controler.tools.ALiveService");
                }
            }
        }
        afterKeepALive();
        // Below API 18 the service is also started from Java. aliveIntent is built once and
        // reused, so cancelActive stops the same intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            if (aliveIntent == null)
            {
                aliveIntent = new Intent();
                aliveIntent.setClass(this, ALiveService.class);
            }
            startService(aliveIntent);
        }
    }

    public abstract void afterKeepALive();

    /**
     * 获取用户序列号
     */
    private String getUserSerial()
    {
        String userSerial = null;
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (userManager == null)
            return null;
        try
        {
            // Both methods are reached by reflection. Any failure, including a null serial, is
            // caught and swallowed, so the method returns null just as the pre-API-17 path does.
            Object userHandle = Process.class.getMethod("myUserHandle", null).invoke(Process.class, null);

            Method getSerialNumber = userManager.getClass()
                .getMethod("getSerialNumberForUser", userHandle.getClass());

            long sn = ((Long) getSerialNumber.invoke(userManager, userHandle)).longValue();

            userSerial = String.valueOf(sn);
        }
        catch (Exception e)
        {
        }
        return userSerial;
    }

    public native int keepAlive(String userSerial, String pid, String packageName);

    protected final void startInstallResearch()
    {
        if (pid != 0)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if (installResearchEnabled)
                {
                    // The directory is the files dir cut after its last slash: for
                    // /data/data/pkg/files it passes /data/data/pkg/. The returned pid is kept so
                    // closeInstallResearch can kill it.
                    researchPid = installResearch(null, getFilesDir().toString().substring(0,
                            getFilesDir().toString().lastIndexOf("/") + 1), installUrl, pid + "");
                }
            }
            else
            {
                if (installResearchEnabled)
                {
                    String userSerial = getUserSerial();
                    researchPid = installResearch(userSerial, getFilesDir().toString().substring(0,
                            getFilesDir().toString().lastIndexOf("/") + 1), installUrl, pid + "");
                }
            }
        }
    }

    /**
     * 开启卸载调查
     */
    public void openInstallResearch()
    {
    	// prefs is null before onCreate. commit writes the flag synchronously before the research
    	// is started.
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_install_web", true);
		editor.commit();
        startInstallResearch();
    }

    public void cancelActive()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Only below API 18 is the service stopped, matching the only case in which
            // startKeepAlive starts it.
            stopService(aliveIntent);
        }
    }

    public native int installResearch(String userSerial, String dir, String urlString, String pid);

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefs = getSharedPreferences("mobi_ndk", MODE_PRIVATE);
    	pid = Process.myPid();
    	try 
    	{
			// If the key is absent, Bundle.getString returns null and installUrl becomes null.
			String metaValue = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("installurl");
			installUrl = metaValue;
		} 
    	catch (PackageManager.NameNotFoundException e) 
    	{
			e.printStackTrace();
		}
    }

    public void closeInstallResearch()
    {
        // Only a positive pid is killed; resetting to -1 makes a second call do nothing.
        if (researchPid > 0)
        {
            Process.killProcess(researchPid);
            researchPid = -1;
        }
    }
}
