/*
 * Bundles launcher-side helpers around one lazily created shared instance. The helpers copy
 * bundled or on-disk files through a byte transform, start an image picker, save the current
 * wallpaper, install an APK shipped in assets, and look up a lock status through a content
 * provider. Creating the instance points UpdateConfig.cachePath at the apply directory, so that
 * static field stays "" until getInstance has run. Weather state is saved to and restored from
 * ResourceStateSaver, and saveWallpaper rewrites UpdateConfig.usesExternalStorage on each call.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fentalix.controler.tools.entry.EntryResultHandler;
import com.fentalix.screensaver.controler.tools.ApkTools;
import com.fentalix.screensaver.controler.tools.LiveWallpaperChecker;
import com.fentalix.weather.weatherIf.ResourceStateSaver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LauncherManager {
	private static LauncherManager instance;
	Context context;

	/**
	 * This constructor leaves context null, so any instance method that uses this.context throws
	 * NullPointerException on such an instance.
	 */
	public LauncherManager() {
	}

	private LauncherManager(Context context) {
		this.context = context;
		UpdateConfig.cachePath = ResourcePaths.getApplyDir(this.context);
		ResourcePaths.getBrowserDir(this.context);
	}

	/**
	 * The first caller's context is stored as given and kept; contexts passed in later calls are
	 * ignored.
	 */
	public static LauncherManager getInstance(Context context) {
		if (instance == null)
			instance = new LauncherManager(context);
		return instance;
	}

	public static void forwardActivityResult(Context context,
			int requestCode, Intent intent, int arg1, int arg2) {
		EntryResultHandler.handleResult(context, requestCode, intent, arg1, arg2);
	}

	/**
	 * Returns false only when the source cannot be opened. Otherwise it returns true unless
	 * closing the input throws, whatever the write step returned.
	 */
	public static boolean extractAssetFile(Context context,
			String sourcePath, String targetDir, String targetPath,
			String key) {
		BufferedInputStream input;
		// For an asset path, everything up to and including the first "/" is dropped, so
		// "assets/theme/a.zip" opens "theme/a.zip" from the APK's assets.
		if (sourcePath.startsWith("assets")) {
			try {
				InputStream assetStream = context
						.getAssets()
						.open(sourcePath.substring(sourcePath.indexOf("/") + 1));
				input = new BufferedInputStream(assetStream);
			} catch (IOException e) {
				e.printStackTrace();
				input = null;
			}
		} else
			try {
				InputStream fileStream = new FileInputStream(sourcePath);
				input = new BufferedInputStream(fileStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				input = null;
			}
		if (input == null)
			return false;
		// With a null key nothing is written, and the input is only opened and closed.
		if (key != null)
			writeDecodedFile(targetDir, targetPath, input, key);
		boolean bool = true;
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			bool = false;
		}
		return bool;
	}

	/**
	 * dirPath is used only to create the folder, while filePath is the full target path that gets
	 * written.
	 */
	private static boolean writeDecodedFile(String dirPath,
			String filePath, BufferedInputStream input,
			String key) {
		if (!dirPath.endsWith("/"))
			dirPath = dirPath + "/";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		File target = new File(filePath);
		// Any existing target is deleted first, so the condition below fails only when that delete
		// failed and the old file is not empty.
		if (target.exists())
			target.delete();
		if ((!target.exists()) || (target.length() == 0L)) {
			try {
				target.createNewFile();
				BufferedOutputStream output = new BufferedOutputStream(
						new FileOutputStream(target));
				while (true) {
					int read = input.read();
					if (read == -1)
						break;
					// each byte is XOR-ed with the key's hash code
					output.write(read ^ key.hashCode());
				}
				output.flush();
				output.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * The result comes back to the Activity with request code 21, and a context that is not an
	 * Activity throws ClassCastException here.
	 */
	public static void pickImage(Context context) {
		Intent intent = new Intent("android.intent.action.PICK", null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, 21);
	}

	public final String getCachePath() {
		return ResourcePaths.getMyselfImagePath(this.context);
	}

	public final void sendWeatherBundle(Bundle bundle) {
		ResourceStateSaver.getInstance(this.context).saveState(bundle);
	}

	public final void downloadInBackground(String first,
			String second) {
		// Each call starts a new thread that runs PackageCheckTask with this manager and both
		// strings.
		new Thread(new PackageCheckTask(this, first, second))
				.start();
	}

	public final boolean extractLauncherApk(String packageName) {
		return ApkTools.extractApk(this.context, packageName, "launcher.apk");
	}

	public final void updateWeather(Bundle bundle) {
		ResourceStateSaver.getInstance(this.context).restoreState(bundle);
	}

	public final boolean installApk(String packageName) {
		return ApkTools.installApk(this.context, packageName);
	}

	/**
	 * When a live wallpaper is running, the path of the applied wallpaper is returned and nothing
	 * is written. Otherwise the current static wallpaper is saved as a JPEG at quality 100.
	 */
	public final String saveWallpaper(Context context) {
		String str;
		if (LiveWallpaperChecker.isLiveWallpaperRunning(context))
			UpdateConfig.usesExternalStorage = true;
		else
			UpdateConfig.usesExternalStorage = false;
		if (UpdateConfig.usesExternalStorage)
			str = ResourcePaths.getAppliedWallpaperPath(this.context);
		else {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(context);
			File file = new File(ResourcePaths
					.getStaticWallpaperPath(this.context));
			// Creates the parent folders so that the FileOutputStream below can create the file.
			file.getParentFile().mkdirs();
			try {
				// A wallpaper drawable that is not a BitmapDrawable throws ClassCastException,
				// which the catch below swallows.
				Bitmap bitmap = ((BitmapDrawable) wallpaperManager
						.getDrawable()).getBitmap();
				FileOutputStream output = new FileOutputStream(
						file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						output);
				output.flush();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The static path is returned even when the save failed, so the file may be missing or
			// stale.
			str = ResourcePaths.getStaticWallpaperPath(this.context);
		}
		return str;
	}

	public final void installAssetApk(String fileName) {
		Context context = this.context;
		// An APK already in the files directory is reused and not copied again.
		// A copy that fails is removed and no install is started, so a later call copies again.
		if (!new File(context.getFilesDir().getPath() + "/" + fileName)
				.exists())
			try (InputStream input = context.getClass()
						.getResourceAsStream("/assets/" + fileName);
				FileOutputStream output = context
						.openFileOutput(fileName, Context.MODE_PRIVATE)) {
				byte[] buffer = new byte[1024];
				while (true) {
					int read = input.read(buffer);
					if (read == -1)
						break;
					output.write(buffer, 0, read);
				}
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
				context.deleteFile(fileName);
				return;
			}
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent
				.setDataAndType(
						Uri.fromFile(new File(context.getFilesDir()
								.getPath() + "/" + fileName)),
						"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns "" when the query gives no cursor or no row for the name. A result without a
	 * "lock_status" column throws IllegalArgumentException from getColumnIndexOrThrow.
	 */
	public final String getLockStatus(String name) {
		Cursor cursor = this.context.getContentResolver().query(
				Uri.parse("content://com.fentalix.screen.common/launcher"),
				new String[] { "name", "lock_status" }, "name=?",
				new String[] { name }, null);
		String str = "";
		if ((cursor != null) && (cursor.moveToFirst()))
			str = cursor.getString(cursor
					.getColumnIndexOrThrow("lock_status"));
		if (cursor != null)
			cursor.close();
		return str;
	}
}
