/*
 * Runnable that keeps a GameSer reference; its run method does nothing.
 */
package com.bravovex.schoolcricket.helper;

final class ConnectionSlowCallback implements Runnable {
	final GameSer server;

	ConnectionSlowCallback(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run() {
	}
}
