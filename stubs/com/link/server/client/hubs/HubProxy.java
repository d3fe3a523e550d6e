// Stand-in for the hub client's HubProxy: keeps one handler per event name (a later on() for the
// same name replaces the earlier one) and records every invoke() in `invocations`; nothing is sent.
// A run or test delivers a server event with deliver(event, payload).
package com.link.server.client.hubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HubProxy {
	/** One recorded invoke(): the hub method name and its arguments. */
	public static final class Invocation {
		public final String method;
		public final Object[] args;

		Invocation(String method, Object[] args) {
			this.method = method;
			this.args = args;
		}
	}

	public final Map<String, SubscriptionHandler1> handlers = new HashMap<String, SubscriptionHandler1>();
	public final List<Invocation> invocations = new ArrayList<Invocation>();

	public void on(String event, SubscriptionHandler1 handler, Class<?> type) {
		handlers.put(event, handler);
	}

	public void invoke(String method, Object... args) {
		invocations.add(new Invocation(method, args));
	}

	/** Calls the handler registered for event with payload, on the calling thread; false if none. */
	public boolean deliver(String event, Object payload) {
		SubscriptionHandler1 handler = handlers.get(event);
		if (handler == null) {
			return false;
		}
		handler.run(payload);
		return true;
	}
}
