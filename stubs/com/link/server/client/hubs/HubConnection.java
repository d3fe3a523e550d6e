// Stand-in for the hub client's HubConnection: no network. start() connects at once (a completed
// future; Connecting -> Connected goes to the stateChanged callback if one is already set), and
// stop() tells the callback Connected -> Disconnected. The slow/reconnected/error callbacks are
// never called, since nothing goes wrong locally.
package com.link.server.client.hubs;

import com.link.server.client.ConnectionState;
import com.link.server.client.ErrorCallback;
import com.link.server.client.SignalRFuture;
import com.link.server.client.StateChangedCallback;

public class HubConnection {
	private StateChangedCallback stateChangedCallback;

	public HubConnection(String url) {
	}

	public HubProxy createHubProxy(String hubName) {
		return new HubProxy();
	}

	public SignalRFuture<Void> start() {
		if (stateChangedCallback != null) {
			stateChangedCallback.stateChanged(ConnectionState.Disconnected, ConnectionState.Connecting);
			stateChangedCallback.stateChanged(ConnectionState.Connecting, ConnectionState.Connected);
		}
		return new SignalRFuture<Void>(null);
	}

	public void stop() {
		if (stateChangedCallback != null) {
			stateChangedCallback.stateChanged(ConnectionState.Connected, ConnectionState.Disconnected);
		}
	}

	public void stateChanged(StateChangedCallback callback) {
		stateChangedCallback = callback;
	}

	public void connectionSlow(Runnable handler) {
	}

	public void reconnected(Runnable handler) {
	}

	public void error(ErrorCallback handler) {
	}
}
