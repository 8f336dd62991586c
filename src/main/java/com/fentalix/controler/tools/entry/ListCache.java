/*
 * Loads entry lists from an XML entries file and keeps them by key, marking a key as loading while
 * its parse runs so other threads (such as ImageRefreshTask) can poll isLoading. load opens the
 * stream through UriStreamSource and walks start tags with a pull parser. parseEntry turns each
 * entry tag into an Entry, with the id of the latest entries tag as its parent id. A list is
 * stored only after the whole document parses, and clear releases every cached Entry before
 * dropping the lists.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.entry.match.Entry;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry lists by key (a list id or its address), each loaded from an entries file:
 * &lt;entries id="24"&gt;&lt;entry id status text image match intent/&gt;...&lt;/entries&gt;, where
 * intent is intent-URI text and relative addresses lie on the entry server.
 */
public class ListCache {
	/**
	 * Raw lists that hold Entry objects; a concurrent map lets other threads call get while a load
	 * stores a finished list.
	 */
	private final Map<String, ArrayList> lists = new ConcurrentHashMap<String, ArrayList>();
	/**
	 * Keys whose load is running; a concurrent set because pollers read it from other threads.
	 */
	private final Set<String> loading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Context context;

	ListCache(Context context) {
		this.context = context;
	}

	public ArrayList get(String key) {
		return lists.get(key);
	}

	public boolean canLoad(String key) {
		return !loading.contains(key);
	}

	public boolean isLoading(String key) {
		return loading.contains(key);
	}

	void put(String key, ArrayList list) {
		lists.put(key, list);
	}

	void remove(String key) {
		lists.remove(key);
	}

	void clear() {
		// Each Entry is released before the map is emptied; a list put with non-Entry items would
		// throw ClassCastException here.
		for (ArrayList list : lists.values()) {
			for (Object entry : list) {
				((Entry) entry).release();
			}
		}
		lists.clear();
	}

	/** Reads the entries file behind source and keeps its entries under key. */
	public void load(String key, UriStreamSource source) throws Exception {
		// The key is marked before the stream opens, so pollers also wait through the network
		// time.
		loading.add(key);
		InputStream in = null;
		try {
			in = source.openStream(context);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			ArrayList list = new ArrayList();
			String parentId = null;
			// Only start tags matter. An entry before any entries tag gets a null parent id, and
			// with several entries tags each entry takes the id of the nearest one before it.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("entries".equals(parser.getName())) {
					parentId = parser.getAttributeValue(null, "id");
				} else if ("entry".equals(parser.getName())) {
					list.add(parseEntry(parser, parentId));
				}
			}
			// The list is stored only on reaching the end of the document; on a stream or parse
			// exception the earlier list under key stays and the exception propagates.
			lists.put(key, list);
		} finally {
			// Cleared in finally so a failed load never leaves the key marked; ImageRefreshTask
			// would otherwise poll it for its full 300 × 100 ms.
			loading.remove(key);
			if (in != null) {
				in.close();
			}
		}
	}

	private Entry parseEntry(XmlPullParser parser, String parentId) throws Exception {
		Entry entry = new Entry();
		entry.setId(parser.getAttributeValue(null, "id"));
		entry.setParentId(parentId);
		entry.setText(parser.getAttributeValue(null, "text"));
		// A missing or non-numeric status throws NumberFormatException, which aborts the whole
		// load.
		entry.setStatus(Integer.parseInt(parser.getAttributeValue(null, "status")));
		String image = parser.getAttributeValue(null, "image");
		if (image != null) {
			// A relative image path is resolved against the entry server; the resolved text is
			// kept both as a string and as a Uri.
			entry.setHttpImage(UriResolver.resolve(context, image).toString());
			entry.setImage(Uri.parse(entry.getHttpImage()));
		}
		ParseableIntent intent = new ParseableIntent(parser.getAttributeValue(null, "match"),
				parser.getAttributeValue(null, "intent"));
		// Relative intent data is resolved the same way, e.g. "/a/b" becomes the server address
		// followed by "/a/b".
		if (intent.getData() != null) {
			intent.setData(UriResolver.resolve(context, intent.getDataString()));
		}
		entry.setIntent(intent);
		return entry;
	}
}
