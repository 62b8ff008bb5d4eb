/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 * Hands the login screen's result to the callback registered with LoginManager.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new com.facebook.login.LoginManager.Callbacks();
		}
	}
}
