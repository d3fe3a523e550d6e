package com.bravovex.schoolcricket.helper;

/**
 * Delivers the started game on the UI thread if a listener is set and the session is connected.
 */
final class GameStartedTask implements Runnable {
	final GameStartedHandler handler;
	private final String message;

	GameStartedTask(final GameStartedHandler gameStartedHandler, final String string) {
		handler = gameStartedHandler;
		message = string;
	}

	/**
	 * The listener and connection are read when the task runs on the UI thread, not when the hub
	 * delivered the event.
	 */
	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameStarted(message);
	}
}
