package com.fentalix.controler.tools.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Picks the folder of a named area: on the external storage when it is mounted (so an installer
 * can read saved apks), else in the app's files folder.
 */
public class FolderSelector {
	private final String folderName;

	public FolderSelector(String folderName) {
		this.folderName = folderName;
	}

	public String getPath(Context context) {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return new File(root, folderName).getAbsolutePath();
	}

	/** The folder path, created when missing, to save files into. */
	public String getFolderPath(Context context) {
		String path = getPath(context);
		new File(path).mkdirs();
		return path;
	}
}
