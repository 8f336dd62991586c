package com.fentalix.screensaver.view.content.activity;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.screensaver.view.content.adapter.ResourceGalleryAdapter;

/**
 * On a network change: notes whether the network is mobile, switches the gallery's no-image mode
 * and shows the theme again.
 */
final class WifiStateListener implements Runnable {

	private SPDetailActivity activity;

	WifiStateListener(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.mobileNetwork = (NetworkChecker.getNetworkType(activity) == 2);
		ResourceGalleryAdapter adapter = (ResourceGalleryAdapter) activity.gallery.getAdapter();
		if (adapter != null) {
			adapter.setNoImageMode(activity.mobileNetwork
					|| !SettingsManager.getInstance(activity).isEnabled("show_wifi_picture"));
			adapter.notifyDataSetChanged();
			activity.showResource(activity.getCurrentResource());
		}
	}
}
