/*
 * Each list row is a vertical LinearLayout holding a banner FrameLayout and a horizontal strip of
 * three inflated cells, each tagged with a ViewHolder. getView fills indexes position*3 to
 * position*3+2 and hides the cells past the end. It also moves the single entrance view into the
 * banner of row entranceIndex/3. With 7 resources there are 3 rows, and the last shows one cell
 * and two invisible ones.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

/**
 * Rows of three theme previews for LSClassActivity (item index = row * 3 + column). An entrance
 * view, when set, shows as a banner above the row that holds the item at the entrance index.
 * Previews come from ScreenResources.loadBitmap; a missing one shows a placeholder until
 * "screen_s_preview_loaded" refreshes the list.
 */
public class ResourceAdapter extends BaseAdapter {

	private final Context context;
	private final int cellWidth;
	private final int cellHeight;
	private final List resources;
	private View entranceView;
	private int entranceIndex = 0;

	public ResourceAdapter(Context context, int width, int height, List resources) {
		this.context = context;
		this.cellWidth = width / 3;
		this.cellHeight = height / 3;
		this.resources = resources;
	}

	public void setEntranceView(View view, Entry entry) {
		entranceView = view;
	}

	/** A null index puts the banner above the first row. */
	public void setEntranceIndex(String index) {
		// A string that is not an integer makes Integer.parseInt throw NumberFormatException.
		entranceIndex = index == null ? 0 : Integer.parseInt(index);
	}

	@Override
	public int getCount() {
		// Rounds up: 0 resources give 0 rows, 3 give 1, and 4 give 2.
		return (resources.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first resource of the row, not every item in it.
		return resources.get(position * 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// Child 0 is the banner slot and child 1 the cell strip; getView reads them back by
			// these indexes.
			row.addView(new FrameLayout(context));
			LinearLayout cells = new LinearLayout(context);
			for (int i = 0; i < 3; i++) {
				View cell = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(context, "layout_resource_item"), cells, false);
				// The holder is kept only as the cell's tag, where getView fetches it.
				ViewHolder.of(cell);
				// Width 0 with weight 1 gives each of the three cells an equal third of the row.
				cells.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
			}
			row.addView(cells);
		}
		FrameLayout banner = (FrameLayout) row.getChildAt(0);
		// Emptied on every bind because a recycled row may still hold the banner from another
		// position.
		banner.removeAllViews();
		// For example, entranceIndex 7 puts the banner on row 2, the row holding items 6 to 8.
		if (entranceView != null && position == entranceIndex / 3) {
			// A view may have only one parent; Android throws if it is added while still attached
			// to an earlier row.
			if (entranceView.getParent() != null) {
				((ViewGroup) entranceView.getParent()).removeView(entranceView);
			}
			banner.addView(entranceView);
		}
		LinearLayout cells = (LinearLayout) row.getChildAt(1);
		for (int i = 0; i < 3; i++) {
			View cell = cells.getChildAt(i);
			int index = position * 3 + i;
			if (index >= resources.size()) {
				// INVISIBLE rather than GONE, so the remaining cells keep their one-third width.
				cell.setVisibility(View.INVISIBLE);
				continue;
			}
			cell.setVisibility(View.VISIBLE);
			ViewHolder holder = (ViewHolder) cell.getTag();
			CommonResource resource = (CommonResource) resources.get(index);
			holder.title.setText(resource.getResourceTitle());
			// A null result shows the placeholder; the list is refreshed later by the
			// "screen_s_preview_loaded" path.
			Bitmap bitmap = ScreenResources.getInstance(context).loadBitmap(resource, cellWidth, cellHeight);
			if (bitmap != null) {
				holder.preview.setImageBitmap(bitmap);
			} else {
				holder.preview.setImageResource(ResourceUtil.getDrawableId(context, "image_preview_default"));
			}
		}
		return row;
	}
}
