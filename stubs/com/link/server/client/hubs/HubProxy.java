// Stand-in for the hub client's HubProxy: keeps every handler given for an event name (a later
// on() for the same name adds one) and records every invoke() in `invocations`; nothing is sent.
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

	public final Map<String, List<SubscriptionHandler1>> handlers = new HashMap<String, List<SubscriptionHandler1>>();
	public final List<Invocation> invocations = new ArrayList<Invocation>();

	public void on(String event, SubscriptionHandler1 handler, Class<?> type) {
		if (!handlers.containsKey(event)) {
			handlers.put(event, new ArrayList<SubscriptionHandler1>());
		}
		handlers.get(event).add(handler);
	}

	public void invoke(String method, Object... args) {
		invocations.add(new Invocation(method, args));
	}

	/** Calls each handler registered for event with payload, on the calling thread; false if none. */
	public boolean deliver(String event, Object payload) {
		List<SubscriptionHandler1> eventHandlers = handlers.get(event);
		if (eventHandlers == null) {
			return false;
		}
		for (SubscriptionHandler1 handler : eventHandlers) {
			handler.run(payload);
		}
		return true;
	}
}
