package com.bravovex.schoolcricket.helper;

/**
 * Delivers one score message on the UI thread if a listener is set and the session is connected.
 */
final class ScoreTask implements Runnable {
	final ScoreHandler handler;
	private final String message;

	ScoreTask(final ScoreHandler scoreHandler, final String string) {
		handler = scoreHandler;
		message = string;
	}

	@Override
	public final void run() {
		if (handler.server.listener != null && GameSer.connected) {
			// The listener is switched to the score state before it gets the message, so onScore
			// sees that state.
			handler.server.listener.setState(GameSer.scoreState);
			handler.server.listener.onScore(message);
		}
	}
}
