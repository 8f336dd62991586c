package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollect;
import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.entrance.view.EntranceDaActivity;

public class EntryMatcherMyAds extends DefaultEntryMatcher {

	public EntryMatcherMyAds(Context context) {
		super(context);
	}

	public void goToActivity(Context context, Entry entry) {
		Intent intent = new Intent(mContext, EntranceDaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		MyEntryAd entryAd = MyEntryAd.getInstance(mContext);
		String adId = entry.getIntent().getStringExtra("ad_id");
		String showType = entry.getIntent().getStringExtra("show_type");
		// A missing or blank show_type defaults to activity; a missing ad_id is still passed on
		// and counted as null_ggxq.
		if (showType == null || "".equals(showType.trim())) {
			showType = "activity";
		}
		entryAd.show(adId, showType);
		DataCollect.getInstance(mContext).collect("ggtj",
				adId + "_ggxq");
	}

	public void toDo(Context context, final Entry entry) {
		Intent intent = new Intent(mContext, EntranceDaActivity.class);
		// With flags 0, fillIn copies the entry intent's action, data, extras and flags but keeps
		// the explicit EntranceDaActivity class.
		intent.fillIn(entry.getIntent(), 0);
		context.startActivity(intent);
		MyEntryAd entryAd = MyEntryAd.getInstance(mContext);
		String adId = entry.getIntent().getStringExtra("ad_id");
		String showType = entry.getIntent().getStringExtra("show_type");
		if (showType == null || "".equals(showType.trim())) {
			showType = "activity";
		}
		entryAd.show(adId, showType);
		DataCollect.getInstance(mContext).collect("ggtj",
				adId + "_ggxq");
	}

}
