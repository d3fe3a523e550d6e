package com.bravovex.schoolcricket.helper;

/**
 * Delivers the toss-call request on the UI thread if a listener is set and the session is
 * connected.
 */
final class AskTossCallTask implements Runnable {
	final AskTossCallHandler handler;
	private final String message;

	AskTossCallTask(final AskTossCallHandler askTossCallHandler, final String string) {
		handler = askTossCallHandler;
		message = string;
	}

	/**
	 * The listener and connection are checked when the task runs, not when the event arrived, so a
	 * disconnect in between drops it.
	 */
	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onAskTossCall(message);
	}
}
