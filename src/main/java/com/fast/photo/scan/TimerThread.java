/*
 * Background thread that, while activity.ready is true, sleeps two seconds, clears ready and posts
 * ImageUpdateRunnable, so it normally posts one update.
 */
package com.fast.photo.scan;

class TimerThread extends Thread {
	final ImageCut activity;

	TimerThread(ImageCut activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.ready) {
				Thread.sleep(2000);
				activity.ready = false;
				activity.runOnUiThread(new ImageUpdateRunnable(this));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
