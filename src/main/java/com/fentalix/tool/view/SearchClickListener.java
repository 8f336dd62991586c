/*
 * Opens SearchActivity with "for_what" set to "app"; because it starts through AppRecommend, that
 * activity's override also adds the "where" extra.
 */
package com.fentalix.tool.view;

import android.content.Intent;
import android.view.View;

import com.fentalix.entrance.search.activity.SearchActivity;

final class SearchClickListener implements View.OnClickListener {
	private AppRecommend recommend;

	SearchClickListener(AppRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(recommend.context,
				SearchActivity.class);
		intent.putExtra("for_what", "app");
		recommend.startActivity(intent);
	}
}
