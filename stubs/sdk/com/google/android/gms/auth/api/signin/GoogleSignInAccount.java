/*
 * Stand-in for Google sign-in, which needs Google Play services and the network: it signs nobody
 * in itself.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

	private final String idToken;

	GoogleSignInAccount(String idToken) {
		this.idToken = idToken;
	}

	public String getIdToken() {
		return idToken;
	}
}
