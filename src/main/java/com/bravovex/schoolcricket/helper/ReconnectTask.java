package com.bravovex.schoolcricket.helper;

/**
 * A UI-thread task for a reconnect event that does nothing when run.
 */
final class ReconnectTask implements Runnable {
	final ReconnectHandler handler;

	ReconnectTask(final ReconnectHandler reconnectHandler) {
		handler = reconnectHandler;
	}

	@Override
	public final void run() {
	}
}
