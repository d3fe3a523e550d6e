package com.bravovex.schoolcricket.helper;

/**
 * Delivers one timer update on the UI thread if a listener is set and the session is connected.
 */
final class TimerUpdateTask implements Runnable {
	final TimerHandler handler;
	private final String message;

	TimerUpdateTask(final TimerHandler timerHandler, final String string) {
		handler = timerHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Updates that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onBatBowlChoice(message);
	}
}
