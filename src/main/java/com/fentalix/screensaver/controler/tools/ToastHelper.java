/*
 * Builds two kinds of custom toast: one assembled in code and one inflated from a layout resolved
 * by name through ResourceUtil. Both are placed near the screen bottom with a long duration. The
 * class also holds a lazily created singleton whose constructor reads a pay unit from an XML asset
 * into a static PayParams. The toast factories require the Context to be an Activity, since they
 * cast it to read the display height or to get an inflater.
 */
package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.da.wrapper.activity.PayParams;
import com.fentalix.tool.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToastHelper 
{
	private static ToastHelper instance;
	/**
	 * Static and set only by the private constructor, so getPayUnit needs getInstance to have run
	 * first.
	 */
	private static PayParams payParams;
	
	public static Toast createWallpaperToast(Context context)
	{
		Toast toast = new Toast(context);
		
		TextView text = new TextView(context);
		text.setText(context.getResources().getString(ResourceUtil.getStringId(context, "set_wallpaper")));
		text.setPadding(0, 10, 10, 0);
		text.setTextSize(14);
		text.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_text_2")));
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setBackgroundResource(ResourceUtil.getDrawableId(context, "image_toast_bg"));
		
		ImageView image = new ImageView(context);
		image.setImageResource(ResourceUtil.getDrawableId(context, "image_arrow_4_down"));
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int heightPixels = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		// With TOP gravity, the offset puts the toast's top 150dp above the screen bottom: a
		// 1920px display at density 3 gives 1920 - 450 = 1470.
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, heightPixels - dpToPx(context, 150));
		
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(text);
		layout.addView(image);
		layout.setOrientation(LinearLayout.VERTICAL);

		layout.setGravity(Gravity.CENTER);
		
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		return toast;
	}

	/**
	 * 关闭系统Toast
	 * @param context
	 * @param msg
	 * @param msgBtn
	 * @param controller
	 */
	public static Toast createCloseSystemToast(Context context, String msg, String msgBtn, ToastManager controller)
	{
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();  
		// Resources are looked up by name at runtime, so a renamed layout or view id yields 0
		// instead of a build error.
		View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_close_system_screen"), null);
		TextView msgView = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "close_system_screen_text_message"));
		TextView btnView = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "close_system_text_btn"));

		msgView.setText(msg);
		btnView.setText(msgBtn);
		
		Toast toast = new Toast(context);
		
		// The button is looked up again by the same id. Its click dismisses through controller,
		// which also stops the manager's repeating show task.
		layout.findViewById(ResourceUtil.getViewId(context, "close_system_text_btn")).setOnClickListener(new CloseButtonClickListener(controller));
		
		int heightPixels = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, heightPixels - dpToPx(context, 150));
		toast.setDuration(Toast.LENGTH_LONG);

		toast.setView(layout);
		
		return toast;
	}
	
	
	/**
	 * 将150dp转换成px(根据dpi转)
	 * @param context 上下文环境参数
	 * @param px 未使用，始终按150dp换算
	 * @return 转换后的数值
	 */
	private static int dpToPx(Context context, float px)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.625, 150 *
		// 2.625 = 393.75 becomes 394.
		return (int) (150 * scale + 0.5f);
	}


	
	/**
	 * This public constructor leaves payParams untouched; only getInstance loads it.
	 */
	public ToastHelper(){}
	
	private ToastHelper(Context context){
		payParams = loadPayParams(context);
	}
	
	public static String getPayUnit(){
		return payParams.getPayUnit();
	}
	
	public static ToastHelper getInstance(Context context){
		if(instance == null){
			// The asset is read through the application context, and only once, on the first call.
			instance = new ToastHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	private static PayParams loadPayParams(Context context){
		PayParams p = new PayParams();
		try {
			InputStream is = context.getResources().getAssets().open("point/view_xml/payingparams.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");// 设置要解析的数据源
			// The name is read before the switch, on each event. Only pay_point_unit start tags
			// are acted on, and a later match overwrites an earlier one.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (parser.getEventType()) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("pay_point_unit".equals(name)) {
						// nextText moves the parser to the matching end tag, so the following
						// next() continues after the element.
						p.setPayUnit(parser.nextText());
					}
					break;
				}
				
				parser.next();
			}
			
			if(is != null){
				is.close();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After a parse or IO error, the PayParams is returned with whatever was set before the
		// failure.
		return p;
	}

	
}
