package com.fentalix.tool.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

public class AppRecommend extends Activity {
	private BroadcastReceiver receiver;
	GridView gridView;
	ArrayList appList;
	Context context;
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
			receiver = new AppRecommend$3(this);
			context.registerReceiver(receiver, filter);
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
		intent.putExtra("where", "app_recommend");
		super.startActivity(intent);
	}
}
