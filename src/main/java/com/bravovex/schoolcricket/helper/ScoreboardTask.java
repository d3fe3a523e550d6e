package com.bravovex.schoolcricket.helper;

/**
 * Delivers one scoreboard message on the UI thread if a listener is set and the session is
 * connected.
 */
final class ScoreboardTask implements Runnable {
	final ScoreboardHandler handler;
	private final String message;

	ScoreboardTask(final ScoreboardHandler scoreboardHandler,
			final String string) {
		handler = scoreboardHandler;
		message = string;
	}

	@Override
	public final void run() {
		if (handler.server.listener != null && GameSer.connected) {
			// The state is set before onScoreboard, so the listener handles the message in the
			// scoreboard state.
			handler.server.listener.setState(GameSer.scoreboardState);
			handler.server.listener.onScoreboard(message);
		}
	}
}
