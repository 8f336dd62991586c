/*
 * Runnable that dismisses the ToastManager's toast; scheduleHide runs it on the manager's
 * scheduler thread after the delay.
 */
package com.fentalix.screensaver.controler.tools;

final class ToastHideTask implements Runnable
{
	private ToastManager controller;
	
	ToastHideTask(ToastManager controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void run()
	{
		controller.dismiss();
	}
}
