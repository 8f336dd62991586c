/*
 * Runs Luahc.init on its own thread, giving it the application context rather than the activity
 * itself.
 */
package com.fentalix.screensaver.view.content.activity;

import com.android.luahc.Luahc;

final class LuahcInitThread extends Thread {

	private WelcomeActivity welcomeActivity;

	LuahcInitThread (WelcomeActivity welcomeActivity) {
		this.welcomeActivity = welcomeActivity;
	}

	@Override
	public final void run () {
		Luahc.init (welcomeActivity.getApplicationContext ());
	}

}
