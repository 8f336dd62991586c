/*
 * Runnable that shows the manager's toast and reposts the shared showTask three seconds later,
 * repeating until dismiss removes it.
 */
package com.fentalix.screensaver.controler.tools;

/**
 * 显示Toast
 */
final class ToastShowTask implements Runnable
{
	private ToastManager controller;
	
	ToastShowTask(ToastManager controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run()
	{
		controller.toast.show();
		controller.handler.postDelayed(controller.showTask, 3000);
	}
}
