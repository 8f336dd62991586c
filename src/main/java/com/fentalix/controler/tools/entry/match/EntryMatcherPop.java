/*
 * Prepares and opens pop ad entries on one shared TaskQueue worker. match saves the image and then
 * queues a fetch of the entry's ad. A tap queues a job that starts its own thread to download the
 * ad's file. Progress shows in a notification, and the file is launched when the download reports
 * success.
 */
package com.fentalix.controler.tools.entry.match;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.ads.AdDownloadListener;
import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;
import com.fentalix.controler.tools.task.TaskQueue;
import com.fentalix.screensaver.tools.music.AppLauncher;
import com.fentalix.tool.ResourceUtil;

import java.util.Random;

public class EntryMatcherPop extends DefaultEntryMatcher {
	/**
	 * The queue is static, so every instance posts to the same one.
	 */
	private static TaskQueue eventProcess = new TaskQueue("Pop广告工作线程");

	public EntryMatcherPop(Context context) {
		// The application context is kept because queued jobs and download threads use mContext
		// after the caller returns.
		super(context.getApplicationContext());
	}

	public synchronized void match(final Entry entry, boolean isRefresh) {
		super.match(entry, isRefresh);
		Runnable r = new AdFetchTask(this, entry);
		eventProcess.post(r);
	}

	protected void toDo(final Context context, final Entry entry) {
		final String adId = entry.getIntent().getStringExtra("ad_id");
		if (adId != null) {
			Runnable r = new Runnable() {

				public void run() {
					// The queued job only starts this thread and returns, so the download itself
					// doesn't run on the worker.
					new Thread(new Runnable() {
						private NotificationManager notificationManager = (NotificationManager) mContext
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// A random id per tap keeps concurrent downloads in separate
						// notifications, and each is cancelled when its download ends.
						private int notifyId = new Random().nextInt();
						private Notification notification = null;

						@Override
						public void run() {
							AdLoader loader = new AdLoader(mContext);
							loader.setAdId(adId);
							AdInfo adinfo = loader.getAd();
							if (adinfo != null) {
								loader.download(mContext, adinfo,
										new AdDownloadListener() {
											public void onDownloadOver(
													int errCode,
													String savePath,
													String packageName) {
												notificationManager
														.cancel(notifyId);
												// 下载成功
												if (errCode == 0) {
													// errCode 0 means success; any other code only
													// removes the notification.
													AppLauncher.launch(
															mContext, savePath);
												}
											}

											@Override
											public void onDownloadRefresh(
													String adName,
													int prosessValue) {
												String contentTitle = "进度："
														+ prosessValue + "%";
												Intent klIntent = new Intent(
														"com.fentalix.entrance.ad_download.notification.no_action");
												PendingIntent pItent = PendingIntent
														.getBroadcast(context,
																0, klIntent, 0);
												// This reuses the notification built in
												// onDownloadStart, so the start callback must come
												// first. For example, a value of 45 shows 进度：45%.
												notification
														.setLatestEventInfo(
																mContext,
																"下载中...",
																contentTitle,
																pItent);
												notificationManager.notify(
														notifyId, notification);
											}

											@Override
											public void onDownloadStart(
													String adName) {
												notification = new Notification(
														ResourceUtil
																.getDrawableId(mContext,
																		"icon"),
														"开始下载", System
																.currentTimeMillis());
												// FLAG_INSISTENT makes the alert repeat until
												// onDownloadOver cancels it.
												notification.flags = Notification.FLAG_INSISTENT;
												Intent klIntent = new Intent(
														"com.fentalix.entrance.ad_download.notification.no_action");
												// Tapping the notification only sends the no_action
												// broadcast.
												PendingIntent pItent = PendingIntent
														.getBroadcast(
																mContext, 0,
																klIntent, 0);
												notification.setLatestEventInfo(
														mContext, "下载中...",
														"进度：0%", pItent);
												notificationManager.notify(
														notifyId, notification);
											}

											@Override
											public void onNoNet() {

											}
										});
							}
						}
					}).start();
				}
			};
			eventProcess.post(r);
		}
	}

	/**
	 * Fetches the ad of a pop entry on the pop worker, so a later tap finds it ready.
	 */
	private static class AdFetchTask implements Runnable {
		private final EntryMatcherPop matcher;
		private final Entry entry;

		AdFetchTask(EntryMatcherPop matcher, Entry entry) {
			this.matcher = matcher;
			this.entry = entry;
		}

		public void run() {
			// Only the side effect of getAd is wanted, and entries without an ad_id are skipped.
			String adId = entry.getIntent().getStringExtra("ad_id");
			if (adId != null) {
				AdLoader loader = new AdLoader(matcher.mContext);
				loader.setAdId(adId);
				loader.getAd();
			}
		}
	}
}
