package com.bravovex.schoolcricket.helper;

/**
 * A runnable that does nothing when run.
 */
final class IdleTask implements Runnable {
	final GameSer server;

	IdleTask(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run() {
	}
}
