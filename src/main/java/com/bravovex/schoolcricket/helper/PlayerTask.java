package com.bravovex.schoolcricket.helper;

/**
 * Delivers one player message on the UI thread if a listener is set and the session is connected.
 */
final class PlayerTask implements Runnable {
	final PlayerHandler handler;
	private final String message;

	PlayerTask(final PlayerHandler playerHandler, final String string) {
		handler = playerHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onBallResult(message);
	}
}
