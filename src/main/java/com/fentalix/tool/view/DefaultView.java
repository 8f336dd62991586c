/*
 * Inflates a screen-save entrance layout and puts a music panel's view inside it. Both
 * constructors build the views and then add the inflated layout at fill-parent size. When the view
 * leaves its window, the panel is released and the view references are dropped.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.screensaver.tools.music.MusicPanel;
import com.fentalix.tool.ResourceUtil;

public class DefaultView extends LinearLayout {

	private LinearLayout.LayoutParams	layoutParams;
	private View						contentView;
	private LinearLayout							adjustLayout;
	private MusicPanel							musicView;
	

	public DefaultView(Context context) {
		super(context);
		initViews();
		addView(contentView, layoutParams);
	}

	public DefaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		addView(contentView, layoutParams);
	}

	/**
	 * Must run before addView in both constructors, since it creates contentView and layoutParams;
	 * the same layoutParams object also sizes the music panel.
	 */
	private void initViews() {
		
		contentView = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(),"mobi_h_screen_save_entrance"), null);
		
		adjustLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getViewId(getContext(),"layout_adjust"));

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		musicView=new MusicPanel(getContext());
		adjustLayout.addView(musicView.getView(), layoutParams);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	
	}


	@Override
	protected void onDetachedFromWindow() {
		// Releases the panel and nulls the view fields; they are only ever built from the
		// constructors, never on attach.
		musicView.release();
		contentView = null;
		adjustLayout = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
}
