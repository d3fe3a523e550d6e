package com.bravovex.schoolcricket.helper;

import com.link.server.client.hubs.SubscriptionHandler1;

/**
 * Receives the hub's reply to a challenge sent to a friend and hands it to the UI thread.
 */
final class UserChallengedGameHandler implements SubscriptionHandler1 {
	final GameSer server;

	UserChallengedGameHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		// A payload that is not a String throws ClassCastException here, before anything is posted
		// to the UI.
		final String string = (String) obj;
		// Listener callbacks touch views, so delivery is moved onto the UI thread.
		GameSer.activity.runOnUiThread(new UserChallengedGameTask(this, string));
	}
}
