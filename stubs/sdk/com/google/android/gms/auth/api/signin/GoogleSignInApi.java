/*
 * Stand-in for Google sign-in, which needs Google Play services and the network: it signs nobody
 * in itself.
 * The sign-in intent ACTION_SIGN_IN is started for a result; the screen that answers it returns
 * the provider's ID token in the extra EXTRA_ID_TOKEN, and that token is handed on.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public static final String EXTRA_ID_TOKEN = "id_token";

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(ACTION_SIGN_IN);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String token = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
		return new GoogleSignInResult(token == null ? null : new GoogleSignInAccount(token));
	}
}
