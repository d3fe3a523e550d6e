package com.bravovex.schoolcricket.helper;

/**
 * Delivers one hand message on the UI thread if a listener is set and the session is connected.
 */
final class HandTask implements Runnable {
	final HandHandler handler;
	private final String message;

	HandTask(final HandHandler handHandler, final String string) {
		handler = handHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameCancelled(message);
	}
}
