// Stand-in for the Supersonic SDK's (obfuscated) factory: returns a new stand-in b_2.
package com.supersonicads.sdk;

import android.app.Activity;

public class a_2 {
	public static b_2 a(Activity activity) {
		return new b_2();
	}
}
