package com.fentalix.entrance.view.freedom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.match.Entry;

/**
 * A banner for one entry placed among the themes of a list ("777" hot, "999" new): the entry's
 * picture and text; a tap hands the entry to the entry system, which acts on it by its match.
 */
public class FreedomEntranceView extends TextView implements View.OnClickListener {

	private final Entry entry;

	public FreedomEntranceView(Context context, Entry entry) {
		super(context);
		this.entry = entry;
		setText(entry.getText());
		setGravity(Gravity.CENTER);
		setPadding(10, 10, 10, 10);
		Bitmap image = entry.getRealImage(context);
		if (image != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), image), null, null);
		}
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EntryConfig.getInstance(getContext()).handleEntry(entry);
	}
}
