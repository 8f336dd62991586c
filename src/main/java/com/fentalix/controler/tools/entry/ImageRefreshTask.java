package com.fentalix.controler.tools.entry;

/**
 * Merges a loader's entries again once the list it waits for has finished loading, so the new
 * entries take over the images already saved.
 */
class ImageRefreshTask extends Thread {
	private final EntryLoader loader;

	ImageRefreshTask(EntryLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			for (int i = 0; i < 300 && loader.cache.isLoading(loader.url); i++) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			return;
		}
		if (loader.cache.get(loader.url) != null && !loader.cache.isLoading(loader.url)) {
			loader.mergeEntries();
		}
	}
}
