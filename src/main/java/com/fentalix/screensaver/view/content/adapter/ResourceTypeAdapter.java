/*
 * Each row is a TextView inflated from layout_resource_type_item, or reused from convertView, and
 * shows one group's name. Taps do nothing locally beyond sending the "screen_resource_type_change"
 * broadcast; whoever registered for that action does the switching.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * Rows of the class popup, one per ScreenGroup. A tap broadcasts "screen_resource_type_change"
 * with the group's "key_id" and "key_name".
 */
public class ResourceTypeAdapter extends ArrayAdapter {

	public ResourceTypeAdapter(Context context, int resource, List groups) {
		super(context, resource, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "layout_resource_type_item"), parent, false);
		}
		final ScreenGroup group = (ScreenGroup) getItem(position);
		row.setText(group.getTypeName());
		// Replaced on every bind so a recycled row sends the id and name of the group now at its
		// position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("screen_resource_type_change");
				intent.putExtra("key_id", group.getTypeId());
				intent.putExtra("key_name", group.getTypeName());
				getContext().sendBroadcast(intent);
			}
		});
		return row;
	}
}
