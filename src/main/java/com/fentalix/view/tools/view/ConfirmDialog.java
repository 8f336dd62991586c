/*
 * The constructor builds one AlertDialog whose buttons call the subclass's positiveEvent or
 * negativeEvent. show and dismiss act on that same dialog, so it can be shown again after
 * dismissal.
 */
package com.fentalix.view.tools.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes / no dialog: the positive button calls positiveEvent, the negative one negativeEvent.
 */
public abstract class ConfirmDialog {
	private final AlertDialog dialog;

	public ConfirmDialog(Context context, String title, String message,
			String positiveText, String negativeText) {
		// The subclass hooks run only when a button is clicked, never during construction, so
		// subclass fields are set by then.
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						positiveEvent();
					}
				})
				.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						negativeEvent();
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public abstract void positiveEvent();

	public abstract void negativeEvent();
}
