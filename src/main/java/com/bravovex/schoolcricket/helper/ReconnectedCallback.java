/*
 * A reconnection callback holding its GameSer, which does nothing when run.
 */
package com.bravovex.schoolcricket.helper;

final class ReconnectedCallback implements Runnable {
	final GameSer server;

	ReconnectedCallback(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run() {
	}
}
