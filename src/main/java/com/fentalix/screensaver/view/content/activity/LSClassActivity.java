/*
 * Shows one group of screensaver resource previews in a list whose rows hold three items each,
 * loads more of them 18 at a time from ScreenResources, and opens SPDetailActivity for a tapped
 * item. The group id comes in the comResourceType extra. Groups "-4" and "-3" hide the header and
 * may add a rotating entrance entry from ScreenCache to the adapter; any other group gets a title
 * and a popup for switching group. Loading state lives in package fields (loading, requesting,
 * scrollIdle, touchReleased, retryCount). LSClassReceiver reads and writes these fields as
 * broadcasts arrive, and loadPage and finishLoading open and close each request.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.entrance.view.freedom.FreedomEntranceView;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.controler.content.ScreenCache;
import com.fentalix.screensaver.controler.tools.DownloadListener;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.screensaver.view.content.adapter.ResourceTypeAdapter;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * Listens to its own list for touches, scrolls and item clicks; the touch listener only records
 * the x position that the item click handler needs to pick a column.
 */
public class LSClassActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ImageView settingsButton;
	private ImageView backButton;

	TextView errorText;
	ProgressBar progressBar;
	TextView loadFailText;
	ListView listView;
	View footerView;
	View footerLoadingView; // 嵌套读取的view

	PopupWindow typePopup;// 选择类别界面
	/**
	 * Last x coordinate seen by onTouch, relative to the list; onItemClick compares it with thirds
	 * of screenWidth.
	 */
	private int touchX;
	int screenWidth;
	int screenHeight;
	View closedLayout;
	View insideLayout;

	ToastHelper toast;
	private SharedPreferences prefs;
	/**
	 * Package-visible because LSClassReceiver compares broadcast value extras with it and replaces
	 * it when the group changes.
	 */
	String resourceType;// 所获取资源
	ResourceAdapter adapter = null;
	boolean loading = false;// 正在读取更多内容，不再请求
	boolean scrollIdle = true;
	/**
	 * Set by loadPage and cleared by finishLoading, a no-more broadcast or a group change; while
	 * it is true, idle-scroll and preview-loaded refreshes are held back.
	 */
	boolean requesting = false;
	/**
	 * False between ACTION_DOWN and ACTION_UP, so a finger resting on the list delays adapter
	 * refreshes.
	 */
	boolean touchReleased = true;

	/**
	 * Counts preview-loaded broadcasts that were deferred while the list was busy; every adapter
	 * refresh resets it to 0.
	 */
	int retryCount = 0;
	/**
	 * LSClassReceiver sends delayed message 2 to this handler when it has to postpone a refresh.
	 */
	Handler handler = new LSClassHandler(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new LSClassReceiver(this);

	/**
	 * The current group's list comes from ScreenResources on every call, so sizes reflect whatever
	 * has loaded so far.
	 */
	private List getResourceList() {
		return ScreenResources.getInstance(this).getGroupResources(resourceType);
	}

	/**
	 * Adds 0.5 before truncating, so the result rounds to the nearest pixel: at density 1.5, 15dp
	 * gives 22.5 + 0.5 = 23.
	 */
	public int Dp2Px(float dp) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// loadFailText appears in the footer only after a download error; tapping it shows the
		// spinner again and retries the next page.
		if (v == settingsButton) {
			startActivity(new Intent(this, SettingsActivity.class));
		} else if (backButton == v) {
			finish();
		} else if (loadFailText == v) {
			footerLoadingView.setVisibility(View.VISIBLE);
			loadFailText.setVisibility(View.GONE);
			loadPage();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_class"));
		// Display size in pixels. It is passed to the adapter, and the width also drives the
		// column hit test in onItemClick.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		closedLayout = findViewById(ResourceUtil
				.getId(this, "class_layout_web_closed"));

		// The launching intent must carry extras with comResourceType, since every branch below
		// depends on it.
		resourceType = getIntent().getExtras().getString("comResourceType");
		errorText = (TextView) findViewById(ResourceUtil.getId(this, "class_text_service_err"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(this, "class_image_back"));
		backButton.setOnClickListener(this);
		insideLayout = findViewById(ResourceUtil.getId(this, "calss_layout_inside"));
		listView = (ListView) findViewById(ResourceUtil.getId(this, "class_list_resource"));
		listView.setPadding(10, 0, 10, 10);

		progressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, "class_progress_wait"));
		settingsButton = (ImageView) findViewById(ResourceUtil.getId(this, "class_image_settings"));
		settingsButton.setOnClickListener(this);

		prefs = this.getSharedPreferences("bgs_choose_xml", MODE_PRIVATE);
		// The filter starts empty, and only ordinary groups add the group-change action, so the
		// "-4" and "-3" screens never react to it.
		IntentFilter filter = new IntentFilter();
		if (resourceType.equals("-4")) {
			findViewById(ResourceUtil.getId(this, "class_layout_header")).setVisibility(
					View.GONE);
			List resourceList = ScreenResources.getInstance(this).getGroupResources("-4");
			// An empty cached list starts page 1 (18 items) with loadCallback. A non-empty list
			// shows at once and the spinner is hidden. A null list does neither.
			if (resourceList != null && resourceList.size() == 0) {
				ScreenResources.getInstance(this).loadPreviewInto("-4", 1, 18,
						null, loadCallback);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			adapter = new ResourceAdapter(this, screenWidth, screenHeight,
					resourceList);
			try {
				// Any failure in the entrance lookup falls into the empty catch below and leaves
				// the adapter without an entrance.
				List entries = ScreenCache.queryEntries(getApplicationContext(), "777");
				if (entries != null && entries.size() > 0) {
					// 轮换显示入口
					int index = prefs.getInt("entrance_new_view_id", -1);
					// Advances the saved position and wraps it: with 3 entries, a stored -1 (first
					// visit) gives 0, 1 gives 2, and 2 or any stale larger value gives 0.
					if (index < entries.size() - 1) {
						index = index + 1;
					} else {
						index = 0;
					}
					Entry entry = (Entry) ScreenCache.queryEntries(getApplicationContext(), "777").get(index);
					FreedomEntranceView view = new FreedomEntranceView(this, entry);
					adapter.setEntranceView(view, entry);
					String entranceIndex = entry.getIntent().getStringExtra("index");
					// An index of "-1" becomes a random slot. Math.random()*100 lies in [0,100), %
					// 15 brings it into [0,15), and +3 then truncation gives 3 to 17; for example
					// 47.2 → 2.2 → 5.2 → 5.
					if (entranceIndex != null && entranceIndex.equals("-1")) {
						entranceIndex = String.valueOf((int) (Math.random() * 100 % 15 + 3));
					}
					adapter.setEntranceIndex(entranceIndex);

					// Saving the chosen position makes the next visit show the following entry.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("entrance_new_view_id", index);
					editor.commit();
				}
			} catch (Exception e) {
			}
		} else if (resourceType.equals("-3")) {
			findViewById(ResourceUtil.getId(this, "class_layout_header")).setVisibility(
					View.GONE);
			List resourceList = ScreenResources.getInstance(this).getGroupResources("-3");
			if (resourceList != null && resourceList.size() == 0) {
				ScreenResources.getInstance(this).loadPreviewInto("-3", 1, 18,
						null, loadCallback);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			adapter = new ResourceAdapter(this, screenWidth, screenHeight,
					resourceList);
			try {
				// Same rotation as the "-4" branch, but using entry group "999" and the key
				// entrance_hot_view_id.
				List entries = ScreenCache.queryEntries(getApplicationContext(), "999");
				if (entries != null && entries.size() > 0) {
					// 轮换显示入口
					int index = prefs.getInt("entrance_hot_view_id", -1);
					if (index < entries.size() - 1) {
						index = index + 1;
					} else {
						index = 0;
					}
					Entry entry = (Entry) ScreenCache.queryEntries(getApplicationContext(), "999").get(index);
					FreedomEntranceView view = new FreedomEntranceView(this, entry);
					adapter.setEntranceView(view, entry);
					String entranceIndex = entry.getIntent().getStringExtra("index");
					if (entranceIndex != null && entranceIndex.equals("-1")) {
						entranceIndex = String.valueOf((int) (Math.random() * 100 % 15 + 3));
					}
					adapter.setEntranceIndex(entranceIndex);

					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("entrance_hot_view_id", index);
					editor.commit();
				}
			} catch (Exception e) {
			}
		} else {
			// Only ordinary groups can switch group in place, so only they listen for the change
			// broadcast.
			filter.addAction("screen_resource_type_change");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);

			TextView titleTextView = (TextView) findViewById(ResourceUtil.getId(this, "class_text_title"));
			titleTextView.setText(getIntent().getExtras().getString(
					"comResourceName"));// 跳转到其他界面时动态获取名字赋值到title
			List resourceList = ScreenResources.getInstance(this).getGroupResources(resourceType);
			if (resourceList != null && resourceList.size() == 0) {
				// For ordinary groups the first page also goes through loadCallback here; loadPage
				// uses pageCallback for them instead.
				ScreenResources.getInstance(this).loadPreviewInto(resourceType, 1, 18, null, loadCallback);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			adapter = new ResourceAdapter(this, screenWidth, screenHeight,
					ScreenResources.getInstance(this).getGroupResources(resourceType));
			findViewById(ResourceUtil.getId(this, "class_layout_title")).setOnClickListener(
					new LSClassClickListener(this));// 点击进入选择种类界面

			View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_resource_type"), null);
			view.setBackgroundResource(ResourceUtil.getDrawableId(this, "view_7_bg"));

			ListView typeList = (ListView) view.findViewById(ResourceUtil.getId(this, "resource_type_list"));
			// The popup lists every group returned by getAllResources.
			typeList.setAdapter(new ResourceTypeAdapter(this, 0, ScreenResources.getInstance(this).getAllResources()));

			view.setBackgroundResource(ResourceUtil.getDrawableId(this, "view_7_bg"));
			typePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			typePopup.setOnDismissListener(new ResourceTypeDismissListener(this));
			// The transparent background, together with outside-touchable and focusable, lets a
			// tap outside the popup or a back press dismiss it, which then runs
			// ResourceTypeDismissListener.
			typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			typePopup.setOutsideTouchable(true);
			typePopup.setFocusable(true);
		}

		// These actions apply to every group. LSClassReceiver acts on the error and no-more
		// actions only when their value extra matches resourceType.
		filter.addAction("screen_s_preview_loaded");
		filter.addAction("screen_resource_deleted");
		filter.addAction("screen_resource_zip_loaded");
		filter.addAction("server_err");
		filter.addAction("download_err");// 在列表中没数据的时候，提示打开网络后点击读取
		filter.addAction("screen_resource_nomore");
		filter.addAction("screen_web_socket_refresh");

		registerReceiver(receiver, filter);

		// The footer holds a loading row and a retry text. It is added before setAdapter, because
		// older ListView versions accept footers only before an adapter is set.
		footerView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "layout_footerview"), null);
		footerLoadingView = footerView.findViewById(ResourceUtil.getId(this, "footview_layout_loading"));
		loadFailText = (TextView) footerView.findViewById(ResourceUtil.getId(this, "footview_load_fail"));
		loadFailText.setOnClickListener(this);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// Nine items or fewer (three full rows) hide the footer. The check counts items, not rows.
		if (getResourceList().size() <= 9) {
			footerView.setVisibility(View.GONE);
		}
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		toast = new ToastHelper();
	}

	// 每页18条，已有数据时请求下一页
	final void loadPage() {
		// onScrollStateChanged checks loading before paging, and the refresh paths check
		// requesting.
		loading = true;
		requesting = true;
		if (resourceType.equals("-3")) {
			if (getResourceList().size() != 0) {
				// The next 1-based page number comes from the item count: 18 items give 17/18 + 2
				// = 2, and 36 give 35/18 + 2 = 3.
				ScreenResources.getInstance(this).loadPreviewInto("-3", (getResourceList().size() - 1) / 18 + 2, 18,
						null, pageCallback);
			} else {
				ScreenResources.getInstance(this).loadPreviewInto("-3", 1, 18, null,
						loadCallback);
			}
		} else if (resourceType.equals("-4")) {
			if (getResourceList().size() != 0) {
				ScreenResources.getInstance(this).loadPreviewInto("-4",
						(getResourceList().size() - 1) / 18 + 2, 18, null,
						pageCallback);
			} else {
				ScreenResources.getInstance(this).loadPreviewInto("-4", 1, 18, null,
						loadCallback);
			}
		} else {
			if (getResourceList().size() != 0) {
				ScreenResources.getInstance(this).loadPreviewInto(resourceType,
						(getResourceList().size() - 1) / 18 + 2, 18, null,
						pageCallback);
			} else {
				// Here an empty list also goes through pageCallback, unlike the two special
				// groups, which use loadCallback.
				ScreenResources.getInstance(this).loadPreviewInto(resourceType, 1, 18, null,
						pageCallback);
			}
		}
	}

	// 弹出选择类别界面，并旋转类别图标
	void showTypePopup(View view) {
		// Skipped while the popup is already open, so the icon animation does not restart.
		if (!typePopup.isShowing()) {
			View typeIcon = findViewById(ResourceUtil.getId(this, "ls_resource_type"));
			RotateAnimation animation = new RotateAnimation(0.0f, 90.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(400L);
			// setFillAfter keeps the icon turned 90 degrees after the 400 ms rotation ends.
			animation.setFillAfter(true);
			typeIcon.startAnimation(animation);
			// Placed horizontally centered, 60dp below the top of the window that holds the anchor
			// view.
			typePopup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Dp2Px(60.0f));
		}
	}

	/**
	 * Only hides the footer and never shows it; showLoadedContent shows it again before calling
	 * here.
	 */
	final void finishLoading() {
		if (getResourceList().size() <= 9) {
			footerView.setVisibility(View.GONE);
		}
		// Clears the retry count and both flags and re-enables the list, so the next scroll to the
		// bottom can start another page.
		retryCount = 0;
		requesting = false;
		adapter.notifyDataSetChanged();
		listView.setEnabled(true);
		loading = false;
	}

	/**
	 * Switches from the closed or error state to the list, then runs finishLoading, whose
	 * nine-item check can hide the footer shown just before.
	 */
	void showLoadedContent() {
		closedLayout.setVisibility(View.GONE);
		insideLayout.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		finishLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered unconditionally in onCreate, so it is unregistered here
		// without a check. Footer removal failures are ignored.
		unregisterReceiver(receiver);
		if (listView != null) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// 每行三列，根据触摸位置确定点击的列
		int which;
		// With a screenWidth of 1080, x below 360 is column 0, x above 720 (360 << 1) is column 2,
		// and anything else is column 1.
		if (touchX < screenWidth / 3) {
			which = 0;
		} else if (touchX > (screenWidth / 3) << 1) {
			which = 2;
		} else {
			which = 1;
		}
		// Row times three plus column gives the item index, e.g. row 2, column 1 → 7. A cell past
		// the end of the list, in a short last row or in the footer row, opens nothing.
		if (position * 3 + which < getResourceList().size()) {
			bundle.putInt("com.resource.position", position * 3 + which);
			bundle.putString("comResourceType", resourceType);
			Intent intent = new Intent(this, SPDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// For the "-4" and "-3" groups both keys are reported as unhandled. For other groups
			// back finishes the activity and menu is consumed.
			if (resourceType.equals("-4") || resourceType.equals("-3")) {
				return false;
			}
			finish();
			break;
		case KeyEvent.KEYCODE_MENU:
			if (resourceType.equals("-4") || resourceType.equals("-3")) {
				return false;
			}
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
		// TCAgent's onResume call pairs with the onPause call above.
		TCAgent.onResume(this);
		// insideLayout is hidden after a download error on an empty list; returning with a network
		// reopens the list and retries the load.
		if (insideLayout != null) {
			if (insideLayout.getVisibility() != View.VISIBLE) {
				if (NetworkChecker.isNetworkAvailable(this)) {
					closedLayout.setVisibility(View.GONE);
					insideLayout.setVisibility(View.VISIBLE);
					errorText.setVisibility(View.GONE);
					loadPage();
				}
			}
		}
	}

    /**
     * Left empty; paging is driven from onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the first-page spinner is showing, scrolling triggers nothing.
		if (progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		// Reaching the last adapter position (the footer, when present) with no load running
		// requests the next page.
		if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
			loadPage();
			scrollIdle = true;
		} else {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				scrollIdle = true;
				// An idle list refreshes only when no request is pending and no finger is down, so
				// previews that arrived during a scroll show up then.
				if (adapter != null && !requesting && touchReleased) {
					retryCount = 0;
					adapter.notifyDataSetChanged();
				}
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				scrollIdle = false;
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				scrollIdle = false;
			}
		}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchReleased = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchReleased = true;
        }
        touchX = (int) event.getX();
        // Returning false leaves scrolling and item clicks to the list itself.
        return false;
    }

	/**
	 * Field initializers run at construction, before onCreate hands these callbacks to
	 * loadPreviewInto. loadCallback is package-visible because LSClassReceiver uses it on a group
	 * switch.
	 */
	DownloadListener loadCallback = new LSClassResetListener(this);
	private DownloadListener pageCallback = new LSClassStateListener(this);

}
