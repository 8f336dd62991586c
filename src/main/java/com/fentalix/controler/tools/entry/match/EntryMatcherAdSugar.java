/*
 * Opens an ad entry by its ad_id extra. An installed app for the ad's package is launched first,
 * then the ad loader's own display is tried, and EntryMatcherMyAds.goToActivity is the last
 * resort.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.ads.AdInfo;
import com.fentalix.controler.tools.entry.ads.AdLoader;
import com.fentalix.screensaver.tools.music.AppLauncher;

public class EntryMatcherAdSugar extends DefaultEntryMatcher {

	public EntryMatcherAdSugar(Context context) {
		super(context);
	}

	@Override
	protected void toDo(Context context, final Entry entry) {
		String adId = entry.getIntent().getExtras().getString("ad_id");
		// Without an ad_id in the extras, a tap does nothing here.
		if (adId != null) {
			AdLoader loader = new AdLoader(mContext);
			loader.setAdId(adId);
			AdInfo adinfo = loader.getAd();
			// When there is no ad info, the intent's own package is launched if it has a launch
			// intent.
			if (adinfo == null) {
				String pkg = entry.getIntent().getPackage();
				if (pkg != null && !"".equals(pkg.trim())) {
					Intent intent = AppLauncher.getLaunchIntent(mContext, pkg);
					if (intent == null) {
						new EntryMatcherMyAds(mContext).goToActivity(context,
								entry);
					} else {
						context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				} else {
					new EntryMatcherMyAds(context).goToActivity(context, entry);
				}
			} else {
				Intent intent = AppLauncher.getLaunchIntent(mContext,
						adinfo.getPackage());
				if (intent != null) {
					context.startActivity(intent);
				} else {
					if (loader.isReady(mContext)) {
						loader.open(mContext);
					} else {
						new EntryMatcherMyAds(mContext).goToActivity(mContext,
								entry);
					}
				}
			}
		}
	}
}
