package com.fentalix.controler.tools.entry;

import android.content.Intent;

import java.net.URISyntaxException;

/**
 * An entry's intent, parsed from its intent-URI text, with the match type that picks the
 * matcher acting on the entry.
 */
public class ParseableIntent extends Intent {
	private final String match;

	public ParseableIntent(String match, String intentUri) throws URISyntaxException {
		super(Intent.parseUri(intentUri, 0));
		this.match = match == null ? "" : match;
	}

	public String getMatch() {
		return match;
	}
}
