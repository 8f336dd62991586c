package com.fentalix.tool.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.entrance.tools.EntryGridAdapter;

class AppRecommend$3 extends BroadcastReceiver {
	private AppRecommend recommend;
	

	AppRecommend$3(AppRecommend recommend) {
		this.recommend = recommend;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String acionString = intent.getAction();
		if (acionString.equals(EntryConfig.ACTION_ENTRIES_LOADED)) {
			String uri = intent.getStringExtra("uri");
			if (uri.equals("24".toString())) {
				recommend.progressBar.setVisibility(View.GONE);
				recommend.appList=EntryConfig.getInstance(context).getEntries("24", 1);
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
		} else if (acionString.equals(EntryConfig.ACTION_SOCKET_ERROR)) {
			recommend.contentLayout.removeAllViews();
			recommend.progressBar.setVisibility(View.GONE);
			WebSocketView webSocketView=new WebSocketView(recommend.context);
			recommend.contentLayout.addView(webSocketView);
		} else if (acionString.equals(EntryConfig.ACTION_ICONS_LOADED)) {
			recommend.adapter.notifyDataSetChanged();
		} else if (acionString.equals(EntryConfig.ACTION_DISCONNECTED)) {
			recommend.contentLayout.removeAllViews();
			recommend.progressBar.setVisibility(View.GONE);
			WebDisconnectView webDisconnectView=new WebDisconnectView(recommend.context,true);
			recommend.contentLayout.addView(webDisconnectView);
		} else if (acionString.equals("com.fentalix.entrance.data.reflase")) {
			recommend.contentLayout.removeAllViews();
			recommend.progressBar.setVisibility(View.VISIBLE);
			EntryConfig.getInstance(recommend.context)
			.requestEntries("24");
		} else if (acionString
				.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (NetworkChecker
					.getNetworkType(recommend.context) == 2) {
				if(recommend.adapter!=null){
				EntryConfig.getInstance(
						recommend.context).downloadIcons("24",
						6);}
			}
		}else if(acionString.endsWith("com.fentalix.entrance.appRecommend.reflash")){
			recommend.contentLayout.removeAllViews();
			recommend.progressBar.setVisibility(View.VISIBLE);
			EntryConfig.getInstance(recommend.context)
			.requestEntries("24");
		}
	}
}
