/*
 * Shows the splash layout; SplashThread then starts the next screen, which the tests show is
 * MainActivity.
 */
package com.fast.photo.scan;

import android.app.Activity;
import android.os.Bundle;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashThread(this).start();
	}
}
