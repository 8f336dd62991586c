/*
 * Shows the local screensaver resources (group "-2") in a grid, marks the selected one, and opens
 * SPDetailActivity at the tapped position. The mark is "-1" when the lock_screen_random setting is
 * on; otherwise it is the id stored under choose_id_screen in the like_name preferences. onCreate
 * sets the mark and every later resume reads it again. A long press switches the adapter into edit
 * mode, and back or onStop switches it off, while LSLocalReceiver handles load and deletion
 * broadcasts.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.view.content.adapter.LocalResourceAdapter;
import com.fentalix.screensaver.view.content.adapter.ViewHolder;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

public class LSLocalActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private GridView gridView;
	LocalResourceAdapter adapter;
	private SharedPreferences prefs;
	/**
	 * The first onResume is skipped because onCreate has just set the selection.
	 */
	private boolean firstResume = true;
	private boolean editMode = false;

	private BroadcastReceiver receiver = new LSLocalReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_gridview_local"));
		IntentFilter filter = new IntentFilter();
		filter.addAction("screensaver_local_loaded");
		filter.addAction("screen_resource_deleted");
		registerReceiver(receiver, filter);

		prefs = getSharedPreferences("like_name", MODE_PRIVATE);
		gridView = (GridView) findViewById(ResourceUtil.getId(this, "pro_gd"));
		gridView.setPadding(10, 0, 10, 10);
		adapter = new LocalResourceAdapter(this, ScreenResources.getInstance(this).getGroupResources("-2"),
				getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		if (SettingsManager.getInstance(this).isEnabled("lock_screen_random")) {
			adapter.setSelectedId("-1");
		} else {
			adapter.setSelectedId(prefs.getString("choose_id_screen", null));
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Walks only the children currently attached to the grid, each of which must carry a
		// ViewHolder tag.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			if (gridView.getChildAt(i) == null)
				continue;
			ViewHolder holder = (ViewHolder) gridView.getChildAt(i).getTag();
			ImageView preview = holder.preview;
			if (preview != null && preview.getDrawable() != null) {
				// Recycles the bitmap only when the preview's tag is Boolean true. The first
				// preview that has a drawable but no true tag ends the loop, and later cells are
				// left alone.
				if (preview.getTag() != null && (Boolean) preview.getTag()) {
					Bitmap bitmap = ((BitmapDrawable) preview.getDrawable())
							.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} else {
					break;
				}
			}
		}
		// Unregistered after the bitmap cleanup; it pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SPDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("com.resource.position", position);// 点击小图后传递位置过去
		// The grid position maps directly to the item index, with no row-to-column arithmetic.
		bundle.putString("comResourceType", "-2");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The first long press enters edit mode and consumes the event. While already editing,
		// false is returned, so the press is not consumed.
		if (!editMode) {
			editMode = true;
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves edit mode and is consumed; outside edit mode false is returned. Menu
			// always opens the options menu and is consumed.
			if (editMode) {
				editMode = false;
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		if (!firstResume) {
			// Reads the selection again, so a change made elsewhere while this screen was paused
			// shows on return.
			if (SettingsManager.getInstance(this).isEnabled("lock_screen_random")) {
				adapter.setSelectedId("-1");
			} else {
				adapter.setSelectedId(prefs.getString("choose_id_screen", null));
			}
			((ArrayAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
		firstResume = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen drops edit mode, so the grid is back to normal when the user returns.
		if (editMode) {
			editMode = false;
			adapter.setEditMode(editMode);
			adapter.notifyDataSetChanged();
		}
	}
}
