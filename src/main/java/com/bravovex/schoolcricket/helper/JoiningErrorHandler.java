package com.bravovex.schoolcricket.helper;

import com.link.server.client.hubs.SubscriptionHandler1;

/**
 * Receives the hub's "joiningError" event and posts a task to the UI thread, ignoring the payload.
 */
final class JoiningErrorHandler implements SubscriptionHandler1 {
	final GameSer server;

	JoiningErrorHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		// The payload is not cast or read, so any payload type is accepted.
		GameSer.activity.runOnUiThread(new JoiningErrorTask(this));
	}
}
