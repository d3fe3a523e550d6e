// Stand-in for the hub client's ConnectionState (a SignalR-style client library).
package com.link.server.client;

public enum ConnectionState {
	Connecting, Connected, Reconnecting, Disconnected
}
