/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
