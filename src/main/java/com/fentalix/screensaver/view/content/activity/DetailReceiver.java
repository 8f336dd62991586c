/*
 * Reacts to the controller's broadcasts for SPDetailActivity, reading and changing its gallery,
 * progress bar, progress text, notification and loading dialog directly. Each intent's "id" extra
 * is compared with the theme selected in the gallery, so progress and completion change the screen
 * only for the shown theme, while the download notification follows every download. Outcomes of an
 * apply or a preview close the loading dialog and show a toast, except a finished preview, which
 * starts ScreenSaverActivity on the browser cache directory.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.tool.ResourceUtil;

/**
 * The controller's broadcasts for the detail screen: download start / progress / end of the shown
 * theme (buttons, progress and the notification follow), the end of an apply or a preview (the
 * loading dialog closes; a finished preview opens the lock screen), deletion and loaded previews.
 */
class DetailReceiver extends BroadcastReceiver {

	private SPDetailActivity activity;

	DetailReceiver(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("screen_resource_deleted".equals(action) && activity.gallery.getAdapter() != null) {
			// the deleted theme may have been the shown list's last: select the one now last
			int count = activity.gallery.getAdapter().getCount();
			if (count > 0 && activity.gallery.getSelectedItemPosition() >= count) {
				activity.gallery.setSelection(count - 1);
			}
		}
		// Read after the deletion step above, so it reflects the corrected selection.
		CommonResource shown = (CommonResource) activity.gallery.getSelectedItem();
		// isShown is false when nothing is selected, the selected theme has no id, or the intent's
		// "id" extra is missing or different.
		boolean isShown = shown != null && shown.getResourceId() != null
				&& shown.getResourceId().equals(intent.getStringExtra("id"));
		if ("screen_resource_load_start".equals(action)) {
			activity.initNotification();
			if (isShown) {
				activity.showResource(shown);
			}
		} else if ("screen_resource_load_progress".equals(action)) {
			String percent = intent.getStringExtra("value") + "%";
			if (activity.downloadNotification != null) {
				activity.downloadNotification.contentView.setTextViewText(
						ResourceUtil.getViewId(context, "nofification_text_download"), percent);
				activity.notificationManager.notify(0, activity.downloadNotification);
			}
			if (isShown) {
				// The "value" extra must be an integer string. A missing or non-numeric value
				// throws here, after the notification text has already been set.
				activity.progressBar.setProgress(Integer.parseInt(intent.getStringExtra("value")));
				activity.processText.setText("正在下载... " + percent);
			}
		} else if ("screen_resource_zip_loaded".equals(action)
				|| "screen_err_bitmap_loaded".equals(action)) {
			// Notification id 0 is the one the progress branch updates, so either ending removes
			// it.
			activity.notificationManager.cancel(0);
			if (isShown) {
				activity.showResource(shown);
				if ("screen_err_bitmap_loaded".equals(action)) {
					toast(context, "toast_resource_download_err");
				}
			}
		} else if ("screen_set_finish".equals(action)) {
			activity.dismissLoadingDialog();
			toast(context, "toast_set_finish");
		} else if ("screen_set_err".equals(action)) {
			activity.dismissLoadingDialog();
			toast(context, "toast_set_err");
		} else if ("screen_resource_broswer_finish".equals(action)) {
			activity.dismissLoadingDialog();
			activity.startActivity(new Intent(activity, ScreenSaverActivity.class)
					.putExtra("cache_path", ResourcePaths.getBrowserDir(context)));
		} else if ("screen_resource_broswer_err".equals(action)) {
			activity.dismissLoadingDialog();
			toast(context, "toast_broswer_err");
		} else if ("screen_resource_deleted".equals(action)) {
			if (activity.gallery.getAdapter() != null) {
				((ArrayAdapter) activity.gallery.getAdapter()).notifyDataSetChanged();
				activity.showResource(activity.getCurrentResource());
			}
		} else if (activity.gallery.getAdapter() != null) {
			// a preview image has loaded
			((ArrayAdapter) activity.gallery.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Looks up a string resource by name and shows it through the activity's toaster for a long
	 * duration.
	 */
	private void toast(Context context, String name) {
		activity.toaster.show(context, context.getString(ResourceUtil.getStringId(context, name)),
				Toast.LENGTH_LONG);
	}
}
