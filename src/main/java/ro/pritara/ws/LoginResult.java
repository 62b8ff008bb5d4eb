package ro.pritara.ws;

import ro.pritara.models.UserInfo;

/**
 * Server answer to a login or a registration: a session token, or an error.
 */
public class LoginResult {

	private String token;
	private UserInfo user_info;
	private String error;

	public String getToken() {
		return token;
	}

	public UserInfo getUserInfo() {
		return user_info;
	}

	public String getError() {
		return error;
	}
}
