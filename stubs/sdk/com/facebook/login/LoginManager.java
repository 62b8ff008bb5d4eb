/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 * The login starts the intent ACTION_LOGIN for a result; the screen that answers it returns
 * RESULT_OK with the provider's token in the extra EXTRA_ACCESS_TOKEN, and that token is handed on.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final int REQUEST_CODE = 64206;

	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((Callbacks) callbackManager).callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static class Callbacks implements CallbackManager {

		private FacebookCallback<LoginResult> callback;

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode != REQUEST_CODE || callback == null)
				return false;
			String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
			if (resultCode == Activity.RESULT_CANCELED)
				callback.onCancel();
			else if (resultCode == Activity.RESULT_OK && token != null)
				callback.onSuccess(new LoginResult(new AccessToken(token)));
			else
				callback.onError(new FacebookException("Autentificarea Facebook a esuat"));
			return true;
		}
	}
}
