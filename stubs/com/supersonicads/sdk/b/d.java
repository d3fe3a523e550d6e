// Stand-in for one of the Supersonic SDK's (obfuscated) listener interfaces (see b.b).
package com.supersonicads.sdk.b;

public interface d {
	void g();
}
