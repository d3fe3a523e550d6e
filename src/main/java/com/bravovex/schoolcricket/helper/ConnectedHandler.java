/*
 * Callback run when the server connection succeeds: it marks GameSer as connected, then starts the
 * single action that matches the stored game mode.
 */
package com.bravovex.schoolcricket.helper;

import com.link.server.client.ConnectionState;
import com.link.server.client.hubs.SubscriptionHandler1;

final class ConnectedHandler implements SubscriptionHandler1 {
	final GameSer server;

	ConnectedHandler(final GameSer gameSer) {
		server = gameSer;
	}

	@Override
	public final void run(final Object obj) {
		// The payload argument is ignored, and only static GameSer state is read and written, not
		// the stored server reference.
		GameSer.connected = true;
		GameSer.connectionState = ConnectionState.Connected;
		// mode holds a GameMode code
		if (GameSer.gameMode == GameMode.Host.getValue()) {
			// Each mode triggers only one action; Watch and other values start nothing.
			GameSer.hostGame();
		} else if (GameSer.gameMode == GameMode.QuickPlay.getValue()) {
			GameSer.quickPlay();
		} else if (GameSer.gameMode == GameMode.Join.getValue()) {
			GameSer.joinGame();
		} else if (GameSer.gameMode == GameMode.Challege.getValue()) {
			GameSer.challengeGame();
		} else if (GameSer.gameMode == GameMode.AcceptChallege.getValue()) {
			// Accepting a challenge reuses the plain join path.
			GameSer.joinGame();
		}
	}
}
