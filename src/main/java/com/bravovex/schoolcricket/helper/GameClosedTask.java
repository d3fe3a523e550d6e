package com.bravovex.schoolcricket.helper;

/**
 * Signals gameClosed on the UI thread; the text is held but not passed to onGameClosed.
 */
final class GameClosedTask implements Runnable {
	final GameClosedHandler handler;
	private final String message;

	GameClosedTask(final GameClosedHandler gameClosedHandler, final String string) {
		handler = gameClosedHandler;
		message = string;
	}

	/**
	 * Checked when the task runs, so a close that arrives before a disconnect but runs after it is
	 * dropped.
	 */
	@Override
	public final void run() {
		// Notices that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameClosed();
	}
}
