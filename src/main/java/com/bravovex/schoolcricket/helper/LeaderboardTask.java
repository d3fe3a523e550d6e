package com.bravovex.schoolcricket.helper;

/**
 * Delivers one leaderboard message on the UI thread if a listener is set and the session is
 * connected.
 */
final class LeaderboardTask implements Runnable {
	final LeaderboardHandler handler;
	private final String message;

	LeaderboardTask(final LeaderboardHandler leaderboardHandler,
			final String string) {
		handler = leaderboardHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onMatchWon(message);
	}
}
