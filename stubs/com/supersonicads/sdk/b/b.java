// Stand-in for one of the Supersonic SDK's (obfuscated) listener interfaces. With b.c and b.d it
// declares exactly d(), e(), f(), g(); the stand-in b_2 only ever calls e() ("not available").
package com.supersonicads.sdk.b;

public interface b {
	void d();

	void e();
}
