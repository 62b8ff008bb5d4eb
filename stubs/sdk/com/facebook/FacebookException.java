/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
