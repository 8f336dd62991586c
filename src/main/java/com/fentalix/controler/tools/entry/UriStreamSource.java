/*
 * Holds one Uri and opens a new stream for it on each openStream call; the caller owns the
 * returned stream and must close it.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the stream behind a Uri: http(s) over the network, file from disk, other schemes
 * (content, android.resource) through the content resolver.
 */
public class UriStreamSource {
	private final Uri uri;

	public UriStreamSource(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	public InputStream openStream(Context context) throws IOException {
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)) {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			// Waits 10 s to connect and 20 s per read; a timeout surfaces as an IOException, as
			// does an HTTP error status when getInputStream runs.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			return connection.getInputStream();
		}
		if ("file".equals(scheme)) {
			return new FileInputStream(uri.getPath());
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		// The resolver can return null; that case is turned into an IOException, so callers handle
		// a single failure type.
		if (in == null) {
			throw new IOException("no stream for " + uri);
		}
		return in;
	}
}
