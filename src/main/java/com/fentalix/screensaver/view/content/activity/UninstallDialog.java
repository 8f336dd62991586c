package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Context;

import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.view.tools.view.ConfirmDialog;

/**
 * Asks whether to uninstall the stale packages found on the device; yes opens the system's
 * uninstall screen for each.
 */
final class UninstallDialog extends ConfirmDialog {

	private Activity activity;

	UninstallDialog(Context context, Activity activity, String title, String message,
			String positive, String negative) {
		super(context, title, message, positive, negative);
		this.activity = activity;
	}

	@Override
	public final void positiveEvent() {
		ResourceManager.uninstallStalePackages(activity);
	}

	@Override
	public final void negativeEvent() {
	}
}
