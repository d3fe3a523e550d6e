package com.bravovex.schoolcricket.helper;

/**
 * Switches the listener to the chat state and signals it; the chat text is not passed on.
 */
final class ChatTask implements Runnable {
	final ChatHandler handler;
	private final String message;

	ChatTask(final ChatHandler chatHandler, final String string) {
		handler = chatHandler;
		message = string;
	}

	@Override
	public final void run() {
		if (handler.server.listener != null && GameSer.connected) {
			// The clock is started first (chatState ms), then the next ball is offered.
			handler.server.listener.onRemoteNumber(GameSer.chatState);
			handler.server.listener.onGameReady();
		}
	}
}
