package com.fentalix.screensaver.view.content.view;

import android.content.Context;

import com.fentalix.controler.tools.share.data.Builder;
import com.fentalix.tool.ResourceUtil;

/**
 * Builds the share content of a web page: the app's name, the string named by key with the page
 * address filled in, and the page address as the link.
 */
public class ShareContentFactory {
	private final Context context;

	public ShareContentFactory(Context context) {
		this.context = context;
	}

	public Builder createBuilder(String key, String url) {
		return new Builder()
				.setTitle(context.getString(ResourceUtil.getStringId(context, "app_name")))
				.setText(context.getString(ResourceUtil.getStringId(context, key), url))
				.setUrl(url);
	}
}
