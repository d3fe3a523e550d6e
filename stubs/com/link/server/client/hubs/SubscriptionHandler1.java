// Stand-in for the hub client's one-argument event handler.
package com.link.server.client.hubs;

public interface SubscriptionHandler1<E1> {
	void run(E1 p1);
}
