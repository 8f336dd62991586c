package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Starts installed apps and hands downloaded apks to the system installer.
 */
public final class AppLauncher {

	private AppLauncher() {
	}

	/** The launch intent of an installed package, or null when it is not installed. */
	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Opens the system installer on the apk at apkPath. */
	public static void launch(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Whether the apk at apkPath is in place (downloaded before), so it can be installed. */
	public static boolean isInstalled(Context context, String apkPath) {
		File apk = new File(apkPath);
		return apk.isFile() && apk.length() > 0;
	}
}
