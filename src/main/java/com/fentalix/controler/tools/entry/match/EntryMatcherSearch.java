/*
 * Opens a search entry as a web page. Entries carrying an ad_id go to EntryMatcherMyAds; the
 * others fill a search key into the intent's data Uri, open LFWebActivity with it and record the
 * resulting url.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.screensaver.view.content.search.SearchRecorder;

public class EntryMatcherSearch extends DefaultEntryMatcher {
    public EntryMatcherSearch(Context context) {
        super(context);
    }

    @Override
    public void toDo(Context context, Entry entry) {
        String adId = entry.getIntent().getStringExtra("ad_id");
        if (adId != null) {
            new EntryMatcherMyAds(mContext).goTo(context, entry);
        } else {
            String key = null;
            if (entry.getText() != null && !"".equals(entry.getText().trim())) {
                key = entry.getText();
            }
            // A search_key extra overrides the text, even when it is blank; with neither text nor
            // extra, nothing opens.
            if (entry.getIntent().getStringExtra("search_key") != null) {
                key = entry.getIntent().getStringExtra("search_key");
            }
            if (key != null) {
                Uri uri = entry.getIntent().getData();
                if (uri != null) {
                    String show = uri.toString();
                    if (!show.trim().equals("")) {
                        // Decoding first lets an encoded {search_key} placeholder match. For
                        // example, the template ...?q={search_key} with the key a b gives
                        // ...?q=a%20b.
                        show = Uri.decode(show).replace("{search_key}",
                                Uri.encode(key));
                        Intent webIntent = new Intent(entry.getIntent());
                        // The copy keeps the entry's extras and data, and the class name resolves
                        // in the calling context's package.
                        webIntent.setClassName(context,
                                "com.fentalix.tool.view.LFWebActivity");
                        webIntent.putExtra("showUri", show);
                        webIntent.putExtra("title",
                                entry.getIntent().getStringExtra("title") == null ? "快搜"
                                        : entry.getIntent()
                                                .getStringExtra("title"));
                        context.startActivity(webIntent);
                        SearchRecorder.getInstance(mContext).record(show);
                    }
                }
            }
        }
    }

}
