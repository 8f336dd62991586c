/*
 * Applies the broadcasts that LSClassActivity registers for to that activity's views and package
 * fields. Preview, zip and deletion events refresh the adapter. A preview event that arrives while
 * the list scrolls, is touched or has a request running is put off instead, by sending message 2
 * to the activity's handler after 3 seconds. No-more, server-error and download-error events act
 * only when their value extra equals the current resourceType. A group change rebuilds the adapter
 * and footer for the new group.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

class LSClassReceiver extends BroadcastReceiver {

		private LSClassActivity activity;
		LSClassReceiver(LSClassActivity activity) {
			this.activity = activity;
		}
			@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A refresh push reopens the list and asks for the next page.
			if (action.equals("screen_web_socket_refresh")) {
				activity.insideLayout.setVisibility(View.VISIBLE);
				activity.closedLayout.setVisibility(View.GONE);
				activity.loadPage();
			} else if (action.equals("screen_s_preview_loaded")) {
				if (activity.scrollIdle && !activity.requesting && activity.touchReleased) {
					activity.retryCount = 0;
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				} else {
					// 列表正在滑动或触摸中，延迟刷新
					activity.retryCount++;
					Message msg = activity.handler.obtainMessage();
					msg.what = 2;
					activity.handler.sendMessageDelayed(msg, 3000L);
				}
			} else if (action.equals("screen_resource_zip_loaded")) {
				activity.retryCount = 0;
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			} else if (action.equals("screen_resource_deleted")) {
				activity.retryCount = 0;
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			} else if ("screen_resource_nomore".equals(action)) {
				// Expects a value extra naming the group; broadcasts about other groups are
				// ignored.
				if (intent.getExtras().getString("value")
						.equals(activity.resourceType)) {
					try {
						activity.requesting = false;
						if (activity.adapter != null) {
							activity.retryCount = 0;
							activity.adapter.notifyDataSetChanged();
						}
						activity.toast.show(
								context,
								activity.getResources().getString(
										ResourceUtil
												.getStringId(context,
														"toast_resource_hasnot_resource")),
								Toast.LENGTH_LONG);
						// The footer stays removed on this screen until a group change adds it
						// back.
						activity.listView.removeFooterView(activity.footerView);
						activity.progressBar.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if ("screen_resource_type_change"
					.equals(action)) {
				String typeId = intent.getExtras().getString("key_id");
				String name = intent.getExtras().getString("key_name");
				// A broadcast naming the current group changes nothing, and the popup is left
				// open.
				if (!activity.resourceType.equals(typeId)) {
					activity.resourceType = typeId;
					((TextView) activity.findViewById(ResourceUtil.getId(context,
							"class_text_title"))).setText(name);
					try {
						activity.listView.removeFooterView(activity.footerView);
					} catch (Exception e) {
					}
					try {
						activity.listView.removeAllViews();
					} catch (Exception e) {
					}
					List resourceList = ScreenResources.getInstance(context)
							.getGroupResources(activity.resourceType);
					// An empty list for the new group starts page 1; the adapter is built either
					// way.
					if (resourceList != null && resourceList.size() == 0) {
						ScreenResources.getInstance(context).loadPreviewInto(activity.resourceType, 1, 18, null, activity.loadCallback);
					}
					activity.adapter = new ResourceAdapter(context, activity.screenWidth, activity.screenHeight,
							ScreenResources.getInstance(context).getGroupResources(activity.resourceType));
					// The footer is added back before setAdapter, matching the order used in
					// onCreate.
					activity.listView.addFooterView(activity.footerView);
					activity.listView.setAdapter(activity.adapter);
					// Both flags are cleared so the new group can start paging at once.
					activity.loading = false;
					activity.requesting = false;
					activity.typePopup.dismiss();
				}
			} else if ("server_err".equals(action)) {
				// Checking getStringExtra first avoids calling equals on a missing value.
				if (intent.getStringExtra("value") != null
						&& intent.getExtras().getString("value")
								.equals(activity.resourceType)) {
					activity.closedLayout.setVisibility(View.GONE);
					activity.errorText.setVisibility(View.VISIBLE);
					activity.insideLayout.setVisibility(View.GONE);
				}
			} else if ("download_err".equals(action)) {
				if (intent.getStringExtra("value") != null
						&& intent.getExtras().getString("value")
								.equals(activity.resourceType)) {
					// With items already shown, the footer switches to its retry text. With none,
					// the closed layout replaces the list until onResume finds a network.
					if (activity.adapter != null && activity.adapter.getCount() != 0) {
						activity.loadFailText.setVisibility(View.VISIBLE);
						activity.footerLoadingView.setVisibility(View.GONE);
					} else {
						activity.closedLayout.setVisibility(View.VISIBLE);
						activity.insideLayout.setVisibility(View.GONE);
						activity.errorText.setVisibility(View.GONE);
					}
				}
			}
		}
	}
