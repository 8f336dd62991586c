/*
 * Builds the "more" screen: six buttons plus a class list, whose rows come from ScreenResources
 * and are rebuilt on each "screen_group_loaded" broadcast. onCreate sets this activity as the
 * click listener for every button and the item listener for the list, registers the receiver, and
 * fills the list once from what is already loaded. Button clicks go through onClick and list taps
 * through onItemClick. Both end in open, which starts LSClassActivity with a type id and name. The
 * groups field is shared by showGroups and onItemClick, and the receiver registered in onCreate is
 * released in onDestroy.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.AppRecommend;

import java.util.List;

/**
 * The "more" screen ("com.open.class" "tab_combain_resource"): buttons for the new ("-3"), hot
 * ("-4") and local lists, and the server's classes, each opening its list; buttons for feedback,
 * help and app recommendations. The class list is requested here and filled in on
 * "screen_group_loaded".
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ArrayAdapter classAdapter;
	/**
	 * The last list read by showGroups; row i of classAdapter holds the name of element i, so
	 * onItemClick can index it by position.
	 */
	private List groups;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for every "screen_group_loaded" broadcast and rebuilds both groups and the
			// adapter from the current resources.
			showGroups();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_main"));
		findViewById(ResourceUtil.getId(this, "main_btn_new")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "main_btn_hot")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "main_btn_local")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "main_btn_feedback")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "main_btn_help")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "main_btn_recommend")).setOnClickListener(this);
		ListView classList = (ListView) findViewById(ResourceUtil.getId(this, "main_list_class"));
		classAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		classList.setAdapter(classAdapter);
		classList.setOnItemClickListener(this);
		// Registered before the first showGroups, so a group load that finishes afterwards still
		// updates the list; onDestroy must unregister it.
		registerReceiver(receiver, new IntentFilter("screen_group_loaded"));
		// Shows the groups known so far; the list may be empty until the broadcast arrives.
		showGroups();
		ScreenResources.getInstance(this).clearCache();
	}

	private void showGroups() {
		groups = ScreenResources.getInstance(this).getAllResources();
		// Cleared first so repeated broadcasts replace the rows instead of appending duplicates.
		classAdapter.clear();
		for (Object group : groups) {
			classAdapter.add(((ScreenGroup) group).getTypeName());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "main_btn_local")) {
			startActivity(new Intent(this, LSLocalActivity.class));
		} else if (v.getId() == ResourceUtil.getId(this, "main_btn_feedback")) {
			startActivity(new Intent(this, FeedbackActivity.class));
		} else if (v.getId() == ResourceUtil.getId(this, "main_btn_help")) {
			startActivity(new Intent(this, HelpProject.class));
		} else if (v.getId() == ResourceUtil.getId(this, "main_btn_recommend")) {
			startActivity(new Intent(this, AppRecommend.class));
		} else {
			// Only the new and hot buttons reach this branch among those wired in onCreate: new
			// opens type "-3", anything else "-4", both with a null name.
			open(v.getId() == ResourceUtil.getId(this, "main_btn_new") ? "-3" : "-4", null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into groups; this holds only because
		// showGroups adds exactly one row per group, in order.
		ScreenGroup group = (ScreenGroup) groups.get(position);
		open(group.getTypeId(), group.getTypeName());
	}

	private void open(String type, String name) {
		Intent intent = new Intent(this, LSClassActivity.class);
		intent.putExtra("comResourceType", type);
		// The name is null when opened from the new or hot buttons.
		intent.putExtra("comResourceName", name);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate; without it the activity's receiver would
		// stay registered after destruction.
		unregisterReceiver(receiver);
	}
}
