/*
 * Replacement of the cinema's server for tests and the start under Robolectric: stand-in for the
 * billing service, which cannot be reached here.
 */
package cinema.server;

/** The default Payment: no payment ever goes through, so every order is refused as unpaid. */
public class UnpaidPayment implements Payment {

	@Override
	public boolean pay(String email, float total) {
		return false;
	}
}
