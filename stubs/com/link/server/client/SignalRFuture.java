// Stand-in for the hub client's SignalRFuture: always already completed with its value.
package com.link.server.client;

import java.util.concurrent.ExecutionException;

public class SignalRFuture<V> {
	private final V value;

	public SignalRFuture(V value) {
		this.value = value;
	}

	public V get() throws InterruptedException, ExecutionException {
		return value;
	}
}
