package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.match.DefaultEntryMatcher;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.match.EntryMatcher;
import com.fentalix.controler.tools.entry.match.EntryMatcherAdSugar;
import com.fentalix.controler.tools.entry.match.EntryMatcherDown;
import com.fentalix.controler.tools.entry.match.EntryMatcherMyAds;
import com.fentalix.controler.tools.entry.match.EntryMatcherPop;
import com.fentalix.controler.tools.entry.match.EntryMatcherSearch;
import com.fentalix.controler.tools.entry.match.EntryMatcherSearchApk;
import com.fentalix.controler.tools.task.TaskQueue;
import com.fentalix.da.wrapper.NetworkChecker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The entry system: loads the entry lists ("24" recommendations, "34" welcome, "777" / "999"
 * online lists) from the entry server on a worker thread, reports each load by broadcast, keeps
 * the lists and hands a tapped entry to the matcher its match type names.
 */
public final class EntryConfig {
	public static final String ACTION_ENTRIES_LOADED = "com.fentalix.entrance.entries_loaded";
	public static final String ACTION_SOCKET_ERROR = "com.fentalix.entrance.socket_error";
	public static final String ACTION_ICONS_LOADED = "com.fentalix.entrance.icons_loaded";
	public static final String ACTION_DISCONNECTED = "com.fentalix.entrance.disconnected";
	public static final String ACTION_LOAD_FAILED = "com.fentalix.entrance.load_failed";
	/** Sent with extra "id" when one entry's image is saved. */
	public static final String broadcastAction = "com.fentalix.entrance.image_refresh";
	public static final String folderName = "fentalix_entry";

	private static final TaskQueue queue = new TaskQueue("entry");
	private static EntryConfig instance;

	private final Context context;
	private final ListCache cache;

	private EntryConfig(Context context) {
		this.context = context;
		cache = new ListCache(context);
		EntryStore.getInstance();
	}

	/** The application's instance; a null context is fine once it exists. */
	public static synchronized EntryConfig getInstance(Context context) {
		if (instance == null || context != null && instance.context != context.getApplicationContext()) {
			instance = new EntryConfig(context.getApplicationContext());
		}
		return instance;
	}

	public ListCache getCache() {
		return cache;
	}

	/** The loaded list id, its entries of the given status (-1 for all); null before loading. */
	public ArrayList getEntries(String id, int status) {
		ArrayList list = cache.get(id);
		if (list == null || status == -1) {
			return list;
		}
		ArrayList result = new ArrayList();
		for (Object entry : list) {
			if (((Entry) entry).getStatus() == status) {
				result.add(entry);
			}
		}
		return result;
	}

	/** Like getEntries; a list not loaded yet is requested for next time. */
	public List query(String id, int status) {
		if (cache.get(id) == null) {
			requestEntries(id);
		}
		return getEntries(id, status);
	}

	public void delete(String id) {
		cache.remove(id);
	}

	public void requestEntries(final String id) {
		queue.post(new Runnable() {
			public void run() {
				if (!NetworkChecker.isNetworkAvailable(context)) {
					send(ACTION_DISCONNECTED, id);
					return;
				}
				try {
					load(id);
					send(ACTION_ENTRIES_LOADED, id);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					send(ACTION_LOAD_FAILED, id);
				} catch (IOException e) {
					e.printStackTrace();
					send(ACTION_SOCKET_ERROR, id);
				} catch (Exception e) {
					e.printStackTrace();
					send(ACTION_LOAD_FAILED, id);
				}
			}
		});
	}

	/** Loads list id; a list already held is merged with the new one. */
	private void load(String id) throws Exception {
		String url = "/entries/" + id + ".xml";
		EntryStore.put(id, url);
		if (cache.get(id) == null) {
			cache.load(id, new UriStreamSource(UriResolver.resolve(context, url)));
		} else {
			cache.remove(url);
			new EntryLoader(EntryStore.getInstance(), context, id).mergeEntries();
		}
		for (Object entry : cache.get(id)) {
			getMatcher((Entry) entry).match((Entry) entry, false);
		}
	}

	/** Saves the images of the first count entries of list id that lack one. */
	public void downloadIcons(final String id, final int count) {
		queue.post(new Runnable() {
			public void run() {
				ArrayList list = cache.get(id);
				for (int i = 0; list != null && i < list.size() && i < count; i++) {
					Entry entry = (Entry) list.get(i);
					if (!entry.imageIsExist(context)) {
						new EntryMatcherDown(context).match(entry, false);
					}
				}
				send(ACTION_ICONS_LOADED, id);
			}
		});
	}

	public EntryMatcher getMatcher(Entry entry) {
		String match = entry.getIntent().getMatch();
		if ("search".equals(match)) {
			return new EntryMatcherSearch(context);
		} else if ("searchapk".equals(match)) {
			return new EntryMatcherSearchApk(context);
		} else if ("pop".equals(match)) {
			return new EntryMatcherPop(context);
		} else if ("ad".equals(match)) {
			return new EntryMatcherAdSugar(context);
		} else if ("myads".equals(match)) {
			return new EntryMatcherMyAds(context);
		} else if ("down".equals(match)) {
			return new EntryMatcherDown(context);
		}
		return new DefaultEntryMatcher(context);
	}

	public void handleEntry(Entry entry) {
		getMatcher(entry).goTo(context, entry);
	}

	public void release() {
		cache.clear();
		EntryStore.clear();
		synchronized (EntryConfig.class) {
			instance = null;
		}
	}

	private void send(String action, String id) {
		context.sendBroadcast(new Intent(action).putExtra("uri", id));
	}
}
