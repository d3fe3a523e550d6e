package com.bravovex.schoolcricket.helper;

import com.link.server.client.hubs.SubscriptionHandler1;

/**
 * Receives a leaderboard push from the hub and hands the text to the UI thread.
 */
final class LeaderboardHandler implements SubscriptionHandler1 {
	final GameSer server;

	LeaderboardHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		final String string = (String) obj;
		// Listener callbacks touch views, so delivery is moved onto the UI thread.
		GameSer.activity.runOnUiThread(new LeaderboardTask(this, string));
	}
}
