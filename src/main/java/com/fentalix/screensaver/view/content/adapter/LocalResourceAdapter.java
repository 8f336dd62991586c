package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.view.content.view.ToastHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.utils.DefineBroadcast;

import java.util.List;

/**
 * Grid cells of the downloaded themes (group "-2"). The selected theme carries a mark; in edit
 * mode each cell shows a delete button, which refuses bundled themes and the one in use.
 * Previews are decoded here from the theme's small picture, and such image views are tagged true
 * so that LSLocalActivity may recycle their bitmaps.
 */
public class LocalResourceAdapter extends ArrayAdapter {

	private final int cellWidth;
	private final int cellHeight;
	private String selectedId;
	private boolean editMode;
	private final ToastHelper toast = new ToastHelper();

	public LocalResourceAdapter(Context context, List resources, int width, int height) {
		super(context, 0, resources);
		this.cellWidth = width / 3;
		this.cellHeight = height / 3;
	}

	public void setSelectedId(String id) {
		selectedId = id;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		ViewHolder holder;
		if (cell == null) {
			cell = LayoutInflater.from(getContext()).inflate(
					ResourceUtil.getLayoutId(getContext(), "layout_resource_item"), parent, false);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
			holder = ViewHolder.of(cell);
		} else {
			holder = (ViewHolder) cell.getTag();
		}
		final CommonResource resource = (CommonResource) getItem(position);
		holder.title.setText(resource.getResourceTitle());
		Bitmap bitmap = DefineBroadcast.decodeBitmap(resource.getResourceSmallPath(), cellWidth, cellHeight);
		if (bitmap != null) {
			holder.preview.setImageBitmap(bitmap);
		} else {
			holder.preview.setImageResource(ResourceUtil.getDrawableId(getContext(), "image_preview_default"));
		}
		holder.preview.setTag(bitmap != null);
		holder.mark.setVisibility(resource.getResourceId().equals(selectedId) ? View.VISIBLE : View.GONE);
		holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(resource);
			}
		});
		return cell;
	}

	/** The delete rules of the detail screen: bundled and in-use themes stay. */
	private void delete(CommonResource resource) {
		if (resource.isIsAssets()) {
			toast.show(getContext(), getContext().getString(
					ResourceUtil.getStringId(getContext(), "toast_del_resource_inside")), Toast.LENGTH_LONG);
		} else if (resource.getResourceId().equals(selectedId)) {
			toast.show(getContext(), getContext().getString(
					ResourceUtil.getStringId(getContext(), "toast_del_resource_using")), Toast.LENGTH_LONG);
		} else {
			ScreenResources.getInstance(getContext()).isDownloaded(resource);
		}
	}
}
