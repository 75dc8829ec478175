package com.fast.photo.scan;

import android.app.Activity;

class HideTimerThread extends Thread{

	final ScanFragment fragment;
	
	HideTimerThread(ScanFragment scanFragment){
		fragment=scanFragment;
	}
	
	@Override
	public void run() {
		try {
			// running is cleared after the first one-second sleep, so this loop makes one pass
			// unless something sets running again.
			while (fragment.running) {
				sleep(1000);			
				fragment.running = false;				
				// After a Back within the sleep the fragment has no activity to show the preview on.
				Activity activity = fragment.getActivity();
				if (activity != null) {
					activity.runOnUiThread(new FilterPreviewRunnable(this));
				}
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	
	}
}
