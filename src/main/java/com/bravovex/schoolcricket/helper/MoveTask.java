package com.bravovex.schoolcricket.helper;

/**
 * Delivers one move message on the UI thread if a listener is set and the session is connected.
 */
final class MoveTask implements Runnable {
	final MoveHandler handler;
	private final String message;

	MoveTask(final MoveHandler moveHandler, final String string) {
		handler = moveHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Moves that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onPlayerResigned(message);
	}
}
