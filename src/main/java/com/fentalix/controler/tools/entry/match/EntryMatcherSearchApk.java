/*
 * Decides what a tap on a market-search entry does. When the intent's package has a launch intent,
 * it defers to DefaultEntryMatcher; otherwise it shows a confirm dialog. The dialog's positive
 * button routes ad entries to EntryMatcherMyAds, or else handles the market apk: it launches a
 * saved copy or enqueues a download with this matcher as the callback. The callbacks keep a
 * progress notification keyed by the hash of the save path, and on success they pass the saved
 * file to AppLauncher.launch.
 */
package com.fentalix.controler.tools.entry.match;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.UriResolver;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.screensaver.tools.music.AppLauncher;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.view.ConfirmDialog;

import java.io.File;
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
		// A null package and a package with no launch intent both lead to the download dialog.
		if (pkg != null && AppLauncher.getLaunchIntent(context, pkg) != null) {
			super.toDo(context, entry);
		} else {
			// The mkt_url extra is resolved like any entry address, so a relative path lies on the
			// entry server.
			String mktUrl = UriResolver.resolve(mContext,
					entry.getIntent().getStringExtra("mkt_url")).toString();
			new MarketDownloadDialog(this, context, entry.getText(),
					"需要先下载应用市场，现在下载吗？", "下载", "取消", entry, context, mktUrl).show();
		}
	}

	public void onDownloadStart(DownloadRequest request) {
		// Start is reported as 0% so the notification appears before the first progress value
		// arrives.
		onDownloadRefresh(request, 0);
	}

	public void onDownloadRefresh(DownloadRequest request, int progress) {
		if (request.notifyEnabled) {
			// The notification id is savePath.hashCode(), so each refresh replaces the same
			// notification and onDownloadOver cancels exactly that one.
			notifications().notify(request.savePath.hashCode(), new Notification.Builder(mContext)
					.setSmallIcon(ResourceUtil.getDrawableId(mContext, "icon"))
					.setContentTitle("下载中...").setContentText("进度：" + progress + "%").build());
		}
	}

	public void onDownloadOver(int errCode, DownloadRequest request, InputStream stream) {
		// The notification is cancelled whatever the outcome; only errCode 0 counts as success and
		// launches the saved apk.
		notifications().cancel(request.savePath.hashCode());
		if (errCode == 0) {
			AppLauncher.launch(mContext, request.savePath);
		}
	}

	private NotificationManager notifications() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static class MarketDownloadDialog extends ConfirmDialog {
		final EntryMatcherSearchApk outer;
		private final Entry entry;
		private final Context context;
		private final String mktUrl;

		MarketDownloadDialog(
				EntryMatcherSearchApk matcher,
				Context dialogContext, String title,
				String message, String positiveText,
				String negativeText, Entry entry, Context context,
				String mktUrl) {
			super(dialogContext, title, message, positiveText,
					negativeText);
			this.outer = matcher;
			this.entry = entry;
			this.context = context;
			this.mktUrl = mktUrl;
		}

		public void negativeEvent() {
			dismiss();
		}

		public void positiveEvent() {
			// An ad_id extra sends the entry to EntryMatcherMyAds instead of the market download.
			if (entry.getIntent().getStringExtra("ad_id") != null) {
				new EntryMatcherMyAds(context).goTo(context, entry);
			} else {
				// The FolderSelector folder (created if missing), then the entry id and
				// "_mkt.apk". For example, entry "7" gives ".../7_mkt.apk", so each entry has its
				// own file and a repeat tap finds it.
				String apkPath = new FolderSelector(EntryConfig.folderName)
						.getFolderPath(context)
						+ File.separator
						+ entry.getId()
						+ "_mkt.apk";
				if (AppLauncher.isInstalled(context, apkPath)) {
					AppLauncher.launch(context, apkPath);
				} else if (NetworkChecker.isNetworkAvailable(context)) {
					DownloadRequest request = new DownloadRequest();
					request.tag = "entry_install_market";
					// Must be true for onDownloadRefresh to post progress for this request.
					request.notifyEnabled = true;
					request.savePath = apkPath;
					request.url = mktUrl;
					DownloadManager.getInstance().enqueue(request, outer);
				} else {
					Toast.makeText(context, "请检查网络~", Toast.LENGTH_LONG).show();
				}
			}
			// Reached on every branch, so the dialog closes after whichever action ran.
			dismiss();
		}
	}
}
