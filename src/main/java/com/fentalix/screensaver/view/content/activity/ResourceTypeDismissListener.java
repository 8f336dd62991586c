/*
 * When the type popup closes, turns the ls_resource_type view from 90 degrees back to 0 around its
 * own centre, over 300 ms at constant speed.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow.OnDismissListener;

import com.fentalix.tool.ResourceUtil;

final class ResourceTypeDismissListener implements OnDismissListener {

	private LSClassActivity lsActivity;

	ResourceTypeDismissListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void onDismiss () {
		View resourceTypeView = lsActivity.findViewById (ResourceUtil.getId (lsActivity, "ls_resource_type"));
		final RotateAnimation animation = new RotateAnimation (90, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setInterpolator (new LinearInterpolator ());
		animation.setDuration (300);
		// Fill-after keeps the view at 0 degrees once the animation ends, instead of returning it
		// to its state before the animation.
		animation.setFillAfter (true);
		resourceTypeView.startAnimation (animation);
	}
	
}
