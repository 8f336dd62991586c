package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * The views of one theme cell (layout_resource_item), kept as the cell's tag.
 */
public class ViewHolder {
	public ImageView preview;
	public TextView title;
	public ImageView mark;
	public ImageView delete;

	/** Finds the cell's views and stores the holder as its tag. */
	static ViewHolder of(View cell) {
		ViewHolder holder = new ViewHolder();
		Context c = cell.getContext();
		holder.preview = (ImageView) cell.findViewById(ResourceUtil.getId(c, "resource_item_preview"));
		holder.title = (TextView) cell.findViewById(ResourceUtil.getId(c, "resource_item_title"));
		holder.mark = (ImageView) cell.findViewById(ResourceUtil.getId(c, "resource_item_mark"));
		holder.delete = (ImageView) cell.findViewById(ResourceUtil.getId(c, "resource_item_delete"));
		cell.setTag(holder);
		return holder;
	}
}
