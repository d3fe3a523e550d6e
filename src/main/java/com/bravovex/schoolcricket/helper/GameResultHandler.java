package com.bravovex.schoolcricket.helper;

import com.link.server.client.hubs.SubscriptionHandler1;

/**
 * Receives the hub's "gameResult" event and hands it to the UI thread.
 */
final class GameResultHandler implements SubscriptionHandler1 {
	final GameSer server;

	GameResultHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		// The payload must be a String; anything else throws ClassCastException here, before any
		// task is posted.
		final String string = (String) obj;
		// Listener callbacks touch views, so delivery is moved onto the UI thread.
		GameSer.activity.runOnUiThread(new GameResultTask(this, string));
	}
}
