package com.bravovex.schoolcricket.helper;

/**
 * Passes the userCancelled message to onGameCancelled on the UI thread, if a listener is set and
 * the session is connected.
 */
final class UserCancelledTask implements Runnable {
	final UserCancelledHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onGameCancelled as null.
	 */
	private final String message;

	UserCancelledTask(final UserCancelledHandler userCancelledHandler, final String string) {
		handler = userCancelledHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameCancelled(message);
	}
}
