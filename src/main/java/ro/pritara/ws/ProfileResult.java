package ro.pritara.ws;

import ro.pritara.models.UserInfo;

/**
 * Server answer to a profile update: the stored user info, or an error.
 */
public class ProfileResult {

	private UserInfo user_info;
	private String error;

	public UserInfo getUserInfo() {
		return user_info;
	}

	public String getError() {
		return error;
	}
}
