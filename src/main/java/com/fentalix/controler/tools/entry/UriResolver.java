package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import com.fentalix.screensaver.controler.content.UpdateConfig;

/**
 * Makes a Uri of an entry address: one with a scheme stands as it is, a path without one lies on
 * the entry server.
 */
public final class UriResolver {
	static final String SERVER = "http://203.0.113.10";

	private UriResolver() {
	}

	public static Uri resolve(Context context, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme() != null) {
			return uri;
		}
		return Uri.parse(UpdateConfig.server(SERVER) + (url.startsWith("/") ? "" : "/") + url);
	}
}
