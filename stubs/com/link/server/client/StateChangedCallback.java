// Stand-in for the hub client's connection-state callback, given to HubConnection.stateChanged.
package com.link.server.client;

public interface StateChangedCallback {
	void stateChanged(ConnectionState oldState, ConnectionState newState);
}
