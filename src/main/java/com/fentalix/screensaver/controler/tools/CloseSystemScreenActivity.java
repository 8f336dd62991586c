package com.fentalix.screensaver.controler.tools;

import android.app.Activity;
import android.os.Bundle;

import com.fentalix.tool.ResourceUtil;

/**
 * Started by ScreenSaverManager.openLockSettings over the system lock settings: shows the "message"
 * steps as a floating prompt (ToastManager's close-system toast) and leaves the system screen in
 * front. With "miui" the button names the extra steps to take.
 */
public class CloseSystemScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String button = getString(ResourceUtil.getStringId(this,
				getIntent().getBooleanExtra("miui", false) ? "close_system_btn_miui" : "close_system_btn"));
		ToastManager prompt = new ToastManager();
		prompt.show(this, 3, getIntent().getStringExtra("message"), button);
		prompt.postShow();
		prompt.scheduleHide();
		finish();
	}
}
