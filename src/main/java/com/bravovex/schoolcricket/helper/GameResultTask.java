package com.bravovex.schoolcricket.helper;

/**
 * Passes the gameResult message to onMatchWon on the UI thread, if a listener is set and the
 * session is connected.
 */
final class GameResultTask implements Runnable {
	final GameResultHandler handler;
	private final String message;

	GameResultTask(final GameResultHandler gameResultHandler,
			final String string) {
		handler = gameResultHandler;
		message = string;
	}

	/**
	 * The listener and connection are read when the task runs on the UI thread, not when the hub
	 * delivered the result.
	 */
	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onMatchWon(message);
	}
}
