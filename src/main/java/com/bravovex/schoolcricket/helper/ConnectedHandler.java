package com.bravovex.schoolcricket.helper;

import com.link.server.client.ConnectionState;
import com.link.server.client.hubs.SubscriptionHandler1;

/**
 * Runs when the hub confirms the connection, then starts the action picked by the pending game
 * mode.
 */
final class ConnectedHandler implements SubscriptionHandler1 {
	final GameSer server;

	ConnectedHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		// Both flags are set before any action starts, because the tasks and the mode actions may
		// read them.
		GameSer.connected = true;
		GameSer.connectionState = ConnectionState.Connected;
		// mode holds a GameMode code
		if (GameSer.gameMode == 1) {
			// Each mode triggers only one action; Watch (3) and other values start nothing.
			GameSer.hostGame();
		} else if (GameSer.gameMode == 4) {
			GameSer.quickPlay();
		} else if (GameSer.gameMode == 2) {
			GameSer.joinGame();
		} else if (GameSer.gameMode == 5) {
			GameSer.challengeGame();
		} else if (GameSer.gameMode == 6) {
			GameSer.joinGame();
		}
	}
}
