/*
 * Refreshes SPDetailActivity's shown theme whenever the gallery's selection changes; a cleared
 * selection does nothing.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the theme the gallery has moved to.
 */
final class GalleryListener implements AdapterView.OnItemSelectedListener {

	private SPDetailActivity activity;

	GalleryListener(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the activity's current resource rather than using the given position.
		activity.showResource(activity.getCurrentResource());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
