package ro.pritara.ws;

/**
 * Server answer to a password reset request: a message, or an error.
 */
public class ForgotPasswordResult {

	private String message;
	private String error;

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}
}
