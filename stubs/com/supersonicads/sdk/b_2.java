// Stand-in for the Supersonic SDK's (obfuscated) rewarded-ad object: nothing loads. The init call
// a(appKey, userId, listener) tells the listener at once that no ad is available (e()); a() (show)
// and the lifecycle calls a/b/c(Activity) do nothing.
package com.supersonicads.sdk;

import android.app.Activity;

public class b_2 {
	public void a(String appKey, String userId, com.supersonicads.sdk.b.b listener) {
		listener.e();
	}

	public void a() {
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}

	public void c(Activity activity) {
	}
}
