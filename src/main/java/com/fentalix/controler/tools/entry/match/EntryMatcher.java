/*
 * Caches entry images on disk under a folder chosen from EntryConfig, either by writing a given
 * bitmap or by copying the image stream, and points each entry's image Uri at the saved file.
 * Subclasses define how a tap opens an entry and how match prepares it. refresh reruns match on a
 * new thread and broadcasts the entry id when done.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentalix.controler.tools.storage.FileSaver;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.util.naming.UrlNameUtil;
import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.EntryLoader;
import com.fentalix.controler.tools.entry.UriStreamSource;
import com.fentalix.da.wrapper.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

/**
 * entry条目的匹配及执行类
 * 
 */
public abstract class EntryMatcher {
	// 缓存图片质量
	private static final int COMPRESSION_QUALITY = 100;

	private static FolderSelector mFolderSelector;

	// 使用入口配置中的文件夹名称
	static {
		// The folder is fixed when the class loads, so EntryConfig.folderName must be set before
		// EntryMatcher is first used.
		mFolderSelector = new FolderSelector(EntryConfig.folderName);
	}

	protected Context mContext;

	public EntryMatcher(Context context) {
		mContext = context;
	}

	/**
	 * Builds <folder>/.entrydata/<parentId>/images/<codeName>. For example, parentId p1 and
	 * codeName a.png give <folder>/.entrydata/p1/images/a.png, and a null parentId is appended as
	 * the text null.
	 */
	public static synchronized String getImageSavePath(Context context,
			String parentId, String codeName) {

		StringBuilder sb = new StringBuilder();
		sb.append(mFolderSelector.getPath(context));
		sb.append("/.entrydata");
		sb.append("/");
		sb.append(parentId);
		sb.append("/images/");
		sb.append(codeName);

		return sb.toString();
	}

	/**
	 * 重新刷新url的图片，并保持及发广播
	 */
	public static void refresh(final Context context, final Entry entry) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The image first points at the remote url, then match runs with isRefresh true,
				// and the broadcast goes out once match returns.
				entry.setImage(Uri.parse(entry.getHttpImage()));
				entry.getExistImage(context);
				new EntryMatcherDown(context).match(entry, true);
				Intent intent = new Intent(EntryConfig.broadcastAction);
				intent.putExtra("id", entry.getId());
				context.sendBroadcast(intent);
			}

		}).start();
	}

	public abstract void goTo(Context context, Entry entry);

	public abstract void goToActivity(Context context, Entry entry);

	public abstract void match(Entry entry, boolean isRefresh);

	/**
	 * 将传入的Bitmap保存到指定路径下,根据url生成相应的key值,根据条目的父ID自动创建相应的文件夹
	 * 
	 * @param entry
	 *            条目
	 * @param bitmap
	 *            位图
	 * @param httpUrl
	 *            图片地址，http
	 */
	protected String saveBitmap(Entry entry, Bitmap bitmap, String httpUrl) {
		String filePath = null;
		if (bitmap != null) {
			try {
				filePath = getImageSavePath(mContext, entry.getParentId(),
						UrlNameUtil.toFileName(httpUrl));
				File file = new File(filePath);
				if (file.exists() == false) {
					// 判断文件路径不成在则自动创建
					file.getParentFile().mkdirs();
					// 保存图片
					try (FileOutputStream out = new FileOutputStream(file)) {
						bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY, out);
					}
					// The bitmap is recycled only after a new file is written. Whether the file
					// was written now or already existed, the entry's image then points at it.
					bitmap.recycle();
				}
				// 设置图片文件图片uri
				entry.setImage(EntryLoader.stringToUri(filePath));

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return filePath;
	}

	/**
	 * 将entry中对应的bitmap保存为文件,并将路径返回
	 * 
	 * @return 文字路径
	 */
	protected String saveBitmap(Entry entry, boolean isRefresh) {
		String httpUrl = entry.getHttpImage();
		String path = getImageSavePath(mContext, entry.getParentId(),
				UrlNameUtil.toFileName(httpUrl));
		File cacheFile = new File(path);

		// If the image is already on disk, or the intent's match is tool, saving is skipped and
		// the current image Uri is returned as a string.
		if (!cacheFile.exists()
				&& !"tool".equals(entry.getIntent().getMatch().trim())) {
			UriStreamSource streamSource = new UriStreamSource(
					Uri.parse(entry.imageUrl));
			if (cacheFile.exists() == false && !isRefresh) {
				// Only an exact http scheme marks the entry as an error when offline; https and
				// local Uris still try to copy.
				if (!NetworkChecker.isNetworkAvailable(mContext)
						&& "http".equals(Uri.parse(entry.imageUrl).getScheme())) {
					entry.setStatus(Entry.STATUS_ERR);
				} else {
					FileSaver fileSaver;
					try {
						fileSaver = new FileSaver();
						if (!fileSaver.save(cacheFile.getParentFile().toString(),
								cacheFile.getName(),
								streamSource.openStream(mContext)))
							throw new IOException("cannot save " + cacheFile);
						Intent intent = new Intent(EntryConfig.broadcastAction);
						intent.putExtra("id", entry.getId());
						mContext.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
						// 如果出现了异常，就要删除可能产生的脏文件
						cacheFile.delete();
						// The partial file is removed so the exists checks don't treat it as a
						// cached image, and the entry falls back to the remote url.
						entry.setImage(Uri.parse(entry.imageUrl));
					}
				}
			}
			// Only a saved file replaces the image; after a failure the remote image stays.
			if (!isRefresh && cacheFile.exists()) {
				entry.setImage(EntryLoader.fileToUri(cacheFile));
			}
		} else {
			return entry.getImage().toString();
		}
		return path;
	}

}
