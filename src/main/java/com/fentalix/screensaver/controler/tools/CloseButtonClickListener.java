/*
 * Click listener that dismisses the ToastManager's toast; ToastHelper attaches it to the button of
 * the close-system toast.
 */
package com.fentalix.screensaver.controler.tools;

import android.view.View;

/**
 * 关闭按钮点击事件
 */
final class CloseButtonClickListener implements View.OnClickListener
{
	private final ToastManager controller;
	
	CloseButtonClickListener(ToastManager controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v)
	{
		controller.dismiss();
	}
}
