/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 */
package com.facebook;

public class AccessToken {

	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
