package com.bravovex.schoolcricket;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.bravovex.schoolcricket.helper.AppUtil;

/**
 * The launcher: records the screen size and the key hash, then hands over to the login screen
 * through StartupRedirect a moment later.
 */
public class StartupActivity extends Activity {

	/**
	 * Set only after the screen size and key hash are stored. Nothing here resets it.
	 */
	static boolean ready = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);

		// Every screen is landscape, so the wider side is the width.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppUtil.screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		AppUtil.screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		AppUtil.loadKeyHash(this);
		ready = true;

		// The Handler binds to this thread's looper, so StartupRedirect runs on the UI thread 1000
		// ms later.
		new Handler().postDelayed(new StartupRedirect(this), 1000);
	}
}
