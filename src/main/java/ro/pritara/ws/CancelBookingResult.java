package ro.pritara.ws;

/**
 * Server answer to a cancellation: result 1, or 0 with an error.
 */
public class CancelBookingResult {

	private int result;
	private String error;

	public int getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}
