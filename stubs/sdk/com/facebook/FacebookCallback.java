/*
 * Stand-in for the Facebook login SDK, which needs the Facebook app and the network: it signs
 * nobody in itself.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
