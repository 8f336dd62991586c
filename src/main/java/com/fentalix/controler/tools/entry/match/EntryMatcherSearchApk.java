package com.fentalix.controler.tools.entry.match;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.entry.UriResolver;
import com.fentalix.screensaver.tools.music.AppLauncher;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;

/**
 * Searches in the market app the entry names; without that app it asks to download the market
 * apk (extra "mkt_url") and, as the download's callback, shows its progress (when the request
 * asks for a notification) and installs it once saved.
 */
public class EntryMatcherSearchApk extends DefaultEntryMatcher implements DownloadCallback {

	public EntryMatcherSearchApk(Context context) {
		super(context);
	}

	@Override
	protected void toDo(Context context, Entry entry) {
		String pkg = entry.getIntent().getPackage();
		if (pkg != null && AppLauncher.getLaunchIntent(context, pkg) != null) {
			super.toDo(context, entry);
		} else {
			String mktUrl = UriResolver.resolve(mContext,
					entry.getIntent().getStringExtra("mkt_url")).toString();
			new EntryMatcherSearchApk$1(this, context, entry.getText(),
					"需要先下载应用市场，现在下载吗？", "下载", "取消", entry, context, mktUrl).show();
		}
	}

	public void onDownloadStart(DownloadRequest request) {
		onDownloadRefresh(request, 0);
	}

	public void onDownloadRefresh(DownloadRequest request, int progress) {
		if (request.notifyEnabled) {
			notifications().notify(request.savePath.hashCode(), new Notification.Builder(mContext)
					.setSmallIcon(ResourceUtil.getDrawableId(mContext, "icon"))
					.setContentTitle("下载中...").setContentText("进度：" + progress + "%").build());
		}
	}

	public void onDownloadOver(int errCode, DownloadRequest request, InputStream stream) {
		notifications().cancel(request.savePath.hashCode());
		if (errCode == 0) {
			AppLauncher.launch(mContext, request.savePath);
		}
	}

	private NotificationManager notifications() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
