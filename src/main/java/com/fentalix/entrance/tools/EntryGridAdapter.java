/*
 * Backs a grid of entries: each cell shows the entry's saved image, or the "icon" drawable when
 * none exists, plus its text, and a tap asks EntryConfig for the entry's matcher and calls goTo on
 * it.
 */
package com.fentalix.entrance.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * Grid of entries: icon (the app icon until the entry's image is saved) and text; a tap hands
 * the entry to its matcher.
 */
public class EntryGridAdapter extends BaseAdapter {
	private final List entries;
	private final Context context;

	public EntryGridAdapter(List entries, Context context) {
		this.entries = entries;
		this.context = context;
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are inflated only when there is no view to reuse. Everything below is set on
			// every bind, so a reused cell never keeps an earlier entry's image, text or click
			// target.
			convertView = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_das_grid_item"), null);
		}
		// The raw list must hold Entry objects; anything else fails this cast.
		final Entry entry = (Entry) entries.get(position);
		ImageView icon = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context, "das_item_icon"));
		Bitmap image = entry.getExistImage(context);
		if (image != null) {
			icon.setImageBitmap(image);
		} else {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "icon"));
		}
		((TextView) convertView.findViewById(ResourceUtil.getViewId(context, "das_item_text"))).setText(entry.getText());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EntryConfig.getInstance(context).getMatcher(entry).goTo(context, entry);
			}
		});
		return convertView;
	}
}
