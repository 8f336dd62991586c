/*
 * Holds one toast, a main-looper handler and a one-thread scheduler that together keep a toast on
 * screen and then remove it. show builds the toast for a type and must come before postShow, which
 * posts ToastShowTask. That task shows the toast and reposts itself every 3 seconds, so the toast
 * stays up until dismiss removes the pending task and cancels the toast. scheduleHide calls
 * dismiss on the scheduler thread after delaySeconds.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ToastManager 
{
	Toast toast = null;
	Handler handler = null;
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	/**
	 * Delay in seconds before scheduleHide's dismiss runs.
	 */
	private int delaySeconds = 10;
	Runnable showTask = new ToastShowTask(this);
	
	public final void scheduleHide() 
	{
		executor.schedule(new ToastHideTask(this), delaySeconds, TimeUnit.SECONDS);	
	}
	
    /**
     * 创建Toast：1为带图标的提示，2为设置壁纸提示，其余为关闭系统锁屏提示
     */
    public final void show(Context context, int toastType, String msg, String msgBtn)
    {	
    	// The handler is bound to the main looper, so the show task posted on it runs on the UI
    	// thread.
    	handler = new Handler(context.getMainLooper());
		if(toastType == 1)
		{
			ImageView iconView = new ImageView(context);
			iconView.setImageResource(ResourceUtil.getDrawableId(context, "icon"));
			iconView.setPadding(10, 10, 10, 10);
			iconView.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
			
			TextView content = new TextView(context);
			String tips = context.getResources().getString(ResourceUtil.getStringId(context, "setting_livewallpaper_toast_text_pre"));
			content.setText(tips + context.getResources().getString(ResourceUtil.getStringId(context, "app_name")));
			content.setPadding(0, 10, 10, 10);
			content.setTextSize(14);
			content.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_text_2")));
			int tmpDisplayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			// The text takes a third of the display width: 360px on a 1080px screen.
			content.setLayoutParams(new LinearLayout.LayoutParams(tmpDisplayWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// This local shadows the field and is only stored in it at the end of the branch.
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);

			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(iconView);
			layout.addView(content);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundResource(ResourceUtil.getDrawableId(context, "setting_livepaper_toast_bg"));
			
			toast.setView(layout);
			this.toast = toast;
		}
		else if(toastType == 2)
		{
			this.toast = ToastHelper.createWallpaperToast(context);
		}
		else
		{
			// Any type other than 1 or 2 gives the close-system toast. Passing this lets its
			// button dismiss the toast.
			this.toast = ToastHelper.createCloseSystemToast(context, msg, msgBtn, this);
		}
    }
    
    /**
     * 显示Toast
     */
    public final void postShow()
    {
    	// show must have run first, since handler stays null until then.
    	this.handler.post(showTask);
    }
    
    /**
     * 取消Toast
     */
    public final void dismiss()
    {
    	// Returns quietly when show was never called.
    	if(toast == null || handler == null)
    	{
    		return;
    	}
    	// The pending repost is removed first so the toast is not shown again after it is
    	// cancelled.
    	handler.removeCallbacks(showTask);
    	toast.cancel();
    }
    
}
