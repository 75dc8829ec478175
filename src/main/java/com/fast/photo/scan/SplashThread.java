/*
 * Keeps the splash screen up for three seconds, then starts MainActivity from it; the finally
 * block starts it even when the sleep is interrupted.
 */
package com.fast.photo.scan;

import android.content.Intent;

class SplashThread extends Thread {

	final SplashScreen splashScreen;

	SplashThread(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void run() {
		try {
			sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			Intent i = new Intent(splashScreen, MainActivity.class);
			splashScreen.startActivity(i);
		}
	}
}
