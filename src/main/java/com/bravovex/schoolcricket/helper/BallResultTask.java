package com.bravovex.schoolcricket.helper;

/**
 * Passes the ballResult message to onBallResult on the UI thread, if a listener is set and the
 * session is connected.
 */
final class BallResultTask implements Runnable {
	final BallResultHandler handler;
	private final String message;

	BallResultTask(final BallResultHandler ballResultHandler, final String string) {
		handler = ballResultHandler;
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
			handler.server.listener.onBallResult(message);
	}
}
