package com.bravovex.schoolcricket.helper;

/**
 * A runnable that does nothing when run.
 */
final class IdleTaskTwo implements Runnable {
	final GameSer server;

	IdleTaskTwo(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run() {
	}
}
