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
			// The clock is started (scoreState ms) before the toss-number prompt is shown.
			handler.server.listener.onRemoteNumber(GameSer.scoreState);
			handler.server.listener.onTossWaiting(message);
		}
	}
}
