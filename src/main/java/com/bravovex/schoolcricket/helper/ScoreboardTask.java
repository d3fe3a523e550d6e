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
			// The clock is started (scoreboardState ms) before the toss-decision prompt is shown.
			handler.server.listener.onRemoteNumber(GameSer.scoreboardState);
			handler.server.listener.onDecisionWait(message);
		}
	}
}
