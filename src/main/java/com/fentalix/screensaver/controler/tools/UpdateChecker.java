/*
 * Runs on its own thread to compare the app's version, the integer meta-data value update, with
 * the number in the dasi element of an XML file fetched from the update server. When the remote
 * number is larger, it opens a share page in a browser activity. Any failure while fetching or
 * parsing broadcasts check_updata_failed; the comparison still runs with whatever newVersion
 * holds.
 */
package com.fentalix.screensaver.controler.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.UpdateConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检查升级 线程
 */
final class UpdateChecker implements Runnable
{
	private final Context context;
	private LiveWallpaperChecker listener;

	UpdateChecker(LiveWallpaperChecker listener, Context context)
	{
		this.listener = listener;
		this.context = context;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// Both start at 0. Bundle.getInt also returns 0 when the key is missing, and then any
		// positive remote version triggers the page.
		int version = 0;
		int newVersion = 0;
		try
		{
			version = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("update");
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		URL updateUrl;
		try
		{
			updateUrl = new URL(UpdateConfig.server("http://203.0.113.10") + "/file/downloadXml/apkVersion.xml");
			// getContent is cast to InputStream and closed by try-with-resources.
			try (InputStream is = (InputStream) updateUrl.getContent())
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "utf-8");

				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{
					String name = parser.getName();
					switch (parser.getEventType())
					{
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							if ("dasi".equals(name))
							{
								String data = parser.nextText();
								// Non-numeric text throws NumberFormatException, which the last
								// catch turns into the failure broadcast.
								newVersion = Integer.parseInt(data);
							}
							break;
					}
					parser.next();
				}
			}
		} 
		catch (MalformedURLException e)
		{
			// 检查升级失败
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			// 检查升级失败
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		} 
		catch (XmlPullParserException e) 
		{
			// 检查升级失败
			context.sendBroadcast(new Intent("check_updata_failed"));
			e.printStackTrace();
		}catch(Exception e)
		{
			// 检查升级失败
			context.sendBroadcast(new Intent("check_updata_failed"));
		}
		// With a local 5 and a remote 6 the page opens. An equal remote number, or one left at 0
		// by a failure, opens nothing.
		if(newVersion > version)
		{
			 Intent intent = new Intent(Intent.ACTION_VIEW);
	         // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
	         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	         intent.setData(Uri.parse(UpdateConfig.server("http://203.0.113.10") + "/shareApk.html?source=weibo"));
	         context.startActivity(intent); 
		}
	}

}
