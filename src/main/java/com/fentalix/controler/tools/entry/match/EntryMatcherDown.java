package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.controler.tools.entry.UriStreamSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The matcher that downloads an entry's image and saves it for the entry; a tap opens the entry
 * as the default matcher does.
 */
public class EntryMatcherDown extends DefaultEntryMatcher {

	public EntryMatcherDown(Context context) {
		super(context);
	}

	@Override
	public synchronized void match(Entry entry, boolean isRefresh) {
		try {
			InputStream in = new UriStreamSource(Uri.parse(entry.getHttpImage())).openStream(mContext);
			try {
				saveBitmap(entry, BitmapFactory.decodeStream(in), entry.getHttpImage());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
