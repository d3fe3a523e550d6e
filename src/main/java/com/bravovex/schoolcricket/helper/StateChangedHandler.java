package com.bravovex.schoolcricket.helper;

import com.link.server.client.ConnectionState;
import com.link.server.client.StateChangedCallback;

/**
 * Keeps GameSer's connection state in step with the hub connection.
 */
final class StateChangedHandler implements StateChangedCallback {
	final GameSer server;

	StateChangedHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void stateChanged(final ConnectionState oldState, final ConnectionState newState) {
		// Stored on every change, Disconnected included, so connectionState always holds the hub's
		// latest state.
		GameSer.connectionState = newState;
		// A dropped connection makes the next startGame open a new one.
		if (newState == ConnectionState.Disconnected) {
			GameSer.connected = false;
		}
	}
}
