package ro.pritara.ws;

import ro.pritara.models.Booking;
import ro.pritara.models.UserInfo;

/**
 * Server answer to a new booking: the booking and the user info, or an error.
 */
public class BookingResult {

	private Booking booking;
	private UserInfo user_info;
	private String error;

	public Booking getBooking() {
		return booking;
	}

	public UserInfo getUserInfo() {
		return user_info;
	}

	public String getError() {
		return error;
	}
}
