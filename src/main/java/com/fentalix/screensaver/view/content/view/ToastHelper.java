package com.fentalix.screensaver.view.content.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one text toast at a time: a new message replaces the one still on screen.
 */
public class ToastHelper {

	private Toast toast;

	public void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
