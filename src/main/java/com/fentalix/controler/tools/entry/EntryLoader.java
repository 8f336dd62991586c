/*
 * Turns the url string that EntryStore holds for a key into a Uri, and merges the entry list
 * loaded from it into the list that ListCache keeps under that key. Static helpers turn paths and
 * File objects into Uris.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fentalix.controler.tools.entry.match.Entry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class EntryLoader {

	ListCache cache;
	private Context context;
	private String key;
	String url;
	Uri uri;

	public EntryLoader() {
		super();
	}

	public EntryLoader(EntryStore entryStore, Context context, String key) {
		this.context = context.getApplicationContext();
		this.cache = EntryConfig.getInstance(this.context).getCache();
		this.key = key;
		// A key with no stored url leaves uri null, and mergeEntries then does nothing.
		url = (String) EntryStore.cache.get(key);
		if (url != null) {
			uri = UriResolver.resolve(this.context, url);
		}
	}

	public static Uri resolveUri(Context context, String url) {
		return UriResolver.resolve(context, url);
	}

	public static Uri fileToUri(File file) {
		if (!file.exists()) {
			Log.w("UriMaker", "文件:" + file.toString() + "不存在");
		}

		return Uri.fromFile(file);
	}

	/**
	 * 将String类型路径及对应的文件转成URI
	 */
	public static Uri stringToUri(String file) {
		if (file.startsWith("file://")) {
			return Uri.parse(file);
		} else {
			return fileToUri(new File(file));
		}
	}

	public final void mergeEntries() {
		if (uri != null) {
			ArrayList newData = cache.get(url);
			// 缓存中没有数据时先尝试从uri加载
			if (newData == null && cache.canLoad(url)) {
				try {
					cache.load(url, new UriStreamSource(uri));
					newData = cache.get(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A list that is still missing or still loading starts an ImageRefreshTask instead of
			// being merged.
			if (newData != null && !cache.isLoading(url)) {
				ArrayList cacheData = cache.get(key);
				if (cacheData != null && newData != null) { // 要合并的两个数据
					Entry dest;
					Entry source;
					for (Iterator iter = newData.iterator(); iter
							.hasNext();) {
						dest = (Entry) iter.next();
						for (int i = 0; i < cacheData.size(); i++) {
							source = (Entry) cacheData.get(i);
							// Entries are matched by id: each new entry takes the cached entry's
							// image Uri and replaces it at its index, while cached entries with no
							// match stay as they are.
							if (source.getId().equals(dest.getId())) {
								dest.setImage(source.getImage());
								cacheData.set(i, dest);
								break;
							}
						}
					}
					return;
				}
			} else {
				new ImageRefreshTask(this).start();
			}
		}
	}
}
