package com.fast.photo.scan;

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
				fragment.getActivity().runOnUiThread(new FilterPreviewRunnable(this));
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	
	}
}
