/*
 * Error callback for the server connection that discards every error, so failures produce no
 * reaction here.
 */
package com.bravovex.schoolcricket.helper;

import com.link.server.client.ErrorCallback;

final class SilentErrorCallback implements ErrorCallback {
	final GameSer server;

	SilentErrorCallback(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void onError(final Throwable throwable) {
	}
}
