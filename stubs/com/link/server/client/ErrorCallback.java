// Stand-in for the hub client's ErrorCallback.
package com.link.server.client;

public interface ErrorCallback {
	void onError(Throwable error);
}
