package com.bravovex.schoolcricket.helper;

/**
 * Passes the userDeclared message to onPlayerResigned on the UI thread, if a listener is set and
 * the session is connected.
 */
final class UserDeclaredTask implements Runnable {
	final UserDeclaredHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onPlayerResigned as null.
	 */
	private final String message;

	UserDeclaredTask(final UserDeclaredHandler userDeclaredHandler, final String string) {
		handler = userDeclaredHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Moves that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onPlayerResigned(message);
	}
}
