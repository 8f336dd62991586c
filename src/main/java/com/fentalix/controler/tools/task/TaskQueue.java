package com.fentalix.controler.tools.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs posted tasks one after another on a single named worker thread.
 */
public class TaskQueue {
	private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	public TaskQueue(String name) {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						// A task's RuntimeException is printed and the loop moves to the next
						// task.
						tasks.take().run();
					} catch (InterruptedException e) {
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, name);
		// A daemon thread, so it never keeps the process alive.
		worker.setDaemon(true);
		worker.start();
	}

	public void post(Runnable task) {
		// Never blocks: the queue is unbounded, and tasks run in the order posted.
		tasks.add(task);
	}
}
