// Stand-in for the Facebook SDK's UiLifecycleHelper: registers the activity's StatusCallback on the
// active session (creating one if none) so the stand-in LoginButton's click reaches it. The
// lifecycle methods do nothing, except onDestroy, which unregisters the callback so a finished
// activity is not told about a later login.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session session;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
		session = Session.getActiveSession();
		this.callback = callback;
		session.addCallback(callback);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * Does nothing here. The SDK passes the result on to the active Session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		session.removeCallback(callback);
	}
}
