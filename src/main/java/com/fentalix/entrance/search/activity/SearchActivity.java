/*
 * onCreate reads the for_what extra once. Each click on the search button trims the typed word and
 * ignores it when empty. Otherwise the click builds a new open Entry whose intent data is the
 * resolved search address, then opens it through EntryMatcherSearch.
 */
package com.fentalix.entrance.search.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentalix.controler.tools.entry.ParseableIntent;
import com.fentalix.controler.tools.entry.UriResolver;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.match.EntryMatcherSearch;
import com.fentalix.tool.ResourceUtil;

import java.net.URISyntaxException;

/**
 * Search box: the word goes as a search entry ("for_what" picks what is searched, e.g. "app")
 * through EntryMatcherSearch to the search page in LFWebActivity.
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private String forWhat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "mobi_h_search_activity"));
		// A missing extra leaves forWhat null, which string concatenation writes as "null" in the
		// id and in the address.
		forWhat = getIntent().getStringExtra("for_what");
		editText = (EditText) findViewById(ResourceUtil.getViewId(this, "search_edit"));
		findViewById(ResourceUtil.getViewId(this, "search_button")).setOnClickListener(this);
	}

	public void onClick(View v) {
		String word = editText.getText().toString().trim();
		if (word.length() == 0) {
			return;
		}
		Entry entry = new Entry();
		// The id depends only on forWhat, e.g. "search_app", never on the word.
		entry.setId("search_" + forWhat);
		entry.setText(word);
		entry.setStatus(Entry.STATUS_OPEN);
		try {
			// The word travels only as the entry text; the key stays as the percent-encoded
			// {search_key} placeholder. The "#Intent;end" suffix makes the text intent-URI syntax
			// that ParseableIntent parses.
			entry.setIntent(new ParseableIntent("search", UriResolver.resolve(this,
					"/entries/search?for=" + forWhat + "&key=%7Bsearch_key%7D") + "#Intent;end"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return;
		}
		new EntryMatcherSearch(this).goTo(this, entry);
	}
}
