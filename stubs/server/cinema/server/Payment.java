/*
 * Replacement of the cinema's server for tests and the start under Robolectric: the billing
 * service that CinemaServer asks before it stores an order.
 */
package cinema.server;

/** Charges a customer for an order. Tests may pass a paying implementation to CinemaServer.setPayment. */
public interface Payment {

	/** Returns true when the customer with this email paid the total (lei), false when unpaid. */
	boolean pay(String email, float total);
}
