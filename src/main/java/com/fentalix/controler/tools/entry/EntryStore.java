/*
 * Keeps one static ConcurrentHashMap from keys to url strings, which EntryLoader reads directly.
 * The map exists only after getInstance has built the instance, and clear empties it and drops the
 * instance.
 */
package com.fentalix.controler.tools.entry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * entry数据缓存
 * 
 */
final class EntryStore {
	@SuppressWarnings("unchecked")
	static Map cache;
	private static EntryStore instance;

	@SuppressWarnings("unchecked")
	private EntryStore() {
		cache = new ConcurrentHashMap();
	}

	public static EntryStore getInstance() {
		if (instance == null) {
			instance = new EntryStore();
		}
		return instance;
	}

	public static void put(String key, String value) {
		cache.put(key, value);
	}

	public static void clear() {
		cache.clear();
		instance = null;
	}

}
