package com.bravovex.schoolcricket.helper;

/**
 * Delivers one message on the UI thread if a listener is set and the session is connected.
 */
final class MessageTask implements Runnable {
	final MessageHandler handler;
	private final String message;

	MessageTask(final MessageHandler messageHandler, final String string) {
		handler = messageHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameJoined(message);
	}
}
