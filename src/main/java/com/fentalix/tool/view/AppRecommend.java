/*
 * Shows a grid of entries requested under the key "24", swapping the progress bar for the grid
 * once a broadcast says they loaded. onCreate registers one receiver for entry, icon, error,
 * disconnect, connectivity and two refresh actions, then makes the first request. The receiver
 * fills the grid, replaces the content with an error or disconnect view, or clears it and requests
 * again. It reaches the activity's package-private fields directly, which are all set in onCreate
 * before registration. Every activity started from here carries a "where" extra.
 */
package com.fentalix.tool.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.entrance.tools.EntryGridAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

public class AppRecommend extends Activity {
	private BroadcastReceiver receiver;
	GridView gridView;
	/**
	 * Raw list from getEntries for key "24"; it stays null until the first matching entries-loaded
	 * broadcast.
	 */
	ArrayList appList;
	Context context;
	/**
	 * Created only when a load returns at least one entry, so it stays null after an empty or null
	 * result.
	 */
	com.fentalix.entrance.tools.EntryGridAdapter adapter;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
	
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(ResourceUtil.getLayoutId(this,
				"mobi_h_das_activity"));
		context = this;
		gridView = (GridView) findViewById(ResourceUtil.getViewId(this, "das_gridview"));
		contentLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(context,"das_content"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getViewId(context,"das_progress"));
		IntentFilter filter = new IntentFilter(EntryConfig.ACTION_ENTRIES_LOADED);
			filter.addAction(EntryConfig.ACTION_SOCKET_ERROR);
			filter.addAction(EntryConfig.ACTION_ICONS_LOADED);
			filter.addAction(EntryConfig.ACTION_DISCONNECTED);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("com.fentalix.entrance.data.reflase");
			filter.addAction("com.fentalix.entrance.appRecommend.reflash");
			// Registered on the activity and unregistered in onDestroy, so it is tied to this
			// activity's lifetime.
			receiver = new EntryEventReceiver(this);
			context.registerReceiver(receiver, filter);
		// The receiver handles the reply when ACTION_ENTRIES_LOADED carries uri "24".
		EntryConfig.getInstance(context).requestEntries("24");
		
		findViewById(ResourceUtil.getViewId(this,"das_dialog_close")).setOnClickListener(new CloseClickListener(this));
		findViewById(ResourceUtil.getViewId(this,"ad_dialog_appsearch")).setOnClickListener(new SearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		// Each intent started through this activity gets "where"="app_recommend";
		// SearchClickListener relies on this by calling recommend.startActivity.
		intent.putExtra("where", "app_recommend");
		super.startActivity(intent);
	}

	/**
	 * Nested static class that holds an explicit activity reference to reach its fields.
	 */
	private static class EntryEventReceiver extends BroadcastReceiver {
		private AppRecommend recommend;
	

		EntryEventReceiver(AppRecommend recommend) {
			this.recommend = recommend;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(EntryConfig.ACTION_ENTRIES_LOADED)) {
				String uri = intent.getStringExtra("uri");
				// Loads for other uris are ignored; the "uri" extra must be present, since equals
				// is called on it.
				if (uri.equals("24")) {
					recommend.progressBar.setVisibility(View.GONE);
					recommend.appList=EntryConfig.getInstance(context).getEntries("24", Entry.STATUS_OPEN);
					// A null or empty list leaves the grid without an adapter, and icons are
					// fetched only when getNetworkType returns 2.
					if (recommend.appList != null && recommend.appList.size() > 0) {
						recommend.adapter = new EntryGridAdapter(recommend.appList,
								recommend.context);
						recommend.gridView.setAdapter(recommend.adapter);
						if (NetworkChecker.getNetworkType(recommend.context) == 2) {
							EntryConfig.getInstance(recommend.context)
									.downloadIcons("24",
											6);
						}
					}
				}					
			} else if (action.equals(EntryConfig.ACTION_SOCKET_ERROR)) {
				// The error and disconnect states both clear the content layout and show a
				// replacement view in its place.
				recommend.contentLayout.removeAllViews();
				recommend.progressBar.setVisibility(View.GONE);
				WebSocketView webSocketView=new WebSocketView(recommend.context);
				recommend.contentLayout.addView(webSocketView);
			} else if (action.equals(EntryConfig.ACTION_ICONS_LOADED)) {
				recommend.adapter.notifyDataSetChanged();
			} else if (action.equals(EntryConfig.ACTION_DISCONNECTED)) {
				recommend.contentLayout.removeAllViews();
				recommend.progressBar.setVisibility(View.GONE);
				WebDisconnectView webDisconnectView=new WebDisconnectView(recommend.context,true);
				recommend.contentLayout.addView(webDisconnectView);
			} else if (action.equals("com.fentalix.entrance.data.reflase")) {
				// Clears the content, shows the progress bar again and repeats the request from
				// onCreate; the next entries-loaded broadcast hides the bar.
				recommend.contentLayout.removeAllViews();
				recommend.progressBar.setVisibility(View.VISIBLE);
				EntryConfig.getInstance(recommend.context)
				.requestEntries("24");
			} else if (action
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (NetworkChecker
						.getNetworkType(recommend.context) == 2) {
					// Icons are refetched only after a non-empty load has created the adapter, and
					// only when the network type is 2.
					if(recommend.adapter!=null){
					EntryConfig.getInstance(
							recommend.context).downloadIcons("24",
							6);}
				}
			}else if(action.endsWith("com.fentalix.entrance.appRecommend.reflash")){
				// Same reload sequence as the other refresh action.
				recommend.contentLayout.removeAllViews();
				recommend.progressBar.setVisibility(View.VISIBLE);
				EntryConfig.getInstance(recommend.context)
				.requestEntries("24");
			}
		}
	}
}
