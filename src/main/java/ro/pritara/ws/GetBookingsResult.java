package ro.pritara.ws;

import java.util.List;

import ro.pritara.models.Booking;

/**
 * Server answer with the user's bookings.
 */
public class GetBookingsResult {

	private List<Booking> bookings;

	public List<Booking> getBookings() {
		return bookings;
	}
}
