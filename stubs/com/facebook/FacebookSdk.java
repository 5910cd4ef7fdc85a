/* Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, since the share stand-in reaches no service. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		// no application id or service to set up
	}
}
