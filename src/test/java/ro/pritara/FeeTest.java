/*
 * Checks the fee screen that BuyingTest.fees(...) opens for chosen seats of event 101: its three
 * fee rows, the steppers, the total and the checks that Continue makes before starting the order
 * screen. Rows are addressed by the ADULT, CHILD and PACK indexes. The order screen's extras are
 * read from the intent the fee screen started, not from a running activity.
 */
package ro.pritara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeeTest extends BuyingTest {

	@Test
	public void feesOfTheChosenSeatsGoOnToTheOrderScreen() throws Exception {
		FeeActivity_ fee = fees("A1", "A2");

		assertEquals("Vara din Oltenia", text(fee, R.id.textview_title));
		assertEquals("2 locuri selectate: A1, A2", text(fee, R.id.textview_room));
		ViewGroup rows = fee.findViewById(R.id.layout_fees);
		// One row per fee the server sends for the event.
		assertEquals(3, rows.getChildCount());
		assertEquals("Pachet 2 persoane - 40.0 lei", text(rows.getChildAt(PACK).findViewById(R.id.textview_name)));

		tap(fee, ADULT, R.id.button_plus, 2);
		assertEquals("2", count(fee, ADULT));
		assertEquals("Total: 50.0 lei", text(fee, R.id.textview_total));
		fee.findViewById(R.id.button_continue).performClick();

		Intent order = shadowOf(fee).getNextStartedActivity();
		assertEquals(CreateOrderActivity_.class.getName(), order.getComponent().getClassName());
		assertEquals(fee.getIntent().getLongExtra("id_event", 0), order.getLongExtra("id_event", -1));
		assertEquals("A1, A2", order.getStringExtra("seats_labels"));
		assertArrayEquals(new int[] { 101, 102 }, order.getIntArrayExtra("seats_ids"));
		// One fee id per ticket: two Adult tickets give the Adult fee's id twice.
		assertArrayEquals(new int[] { 1, 1 }, order.getIntArrayExtra("fee_ids"));
		assertEquals(50f, order.getFloatExtra("total", 0), 0);
	}

	@Test
	public void steppersStayWithinZeroAndTheSeatCountInStepsOfTheFeesTickets() throws Exception {
		FeeActivity_ fee = fees("A1", "A2", "A3");

		// The package row counts tickets and steps by two: the first tap gives 2, the second would
		// give 4, over the three seats, and is ignored.
		tap(fee, PACK, R.id.button_plus, 2);
		assertEquals("2", count(fee, PACK));
		// The first minus tap goes from 2 to 0; the second cannot go below zero.
		tap(fee, PACK, R.id.button_minus, 2);
		assertEquals("0", count(fee, PACK));
		// Four taps stop at 3, the seat count, and 3 x 25 gives 75.
		tap(fee, ADULT, R.id.button_plus, 4);
		assertEquals("3", count(fee, ADULT));
		assertEquals("Total: 75.0 lei", text(fee, R.id.textview_total));

		// A package's price is for its two tickets: 2 x 25 + 40.
		tap(fee, ADULT, R.id.button_minus, 1);
		// Each row is capped by the seat count on its own, so 2 adult plus 2 package tickets
		// exceed the three seats; only Continue checks the sum.
		tap(fee, PACK, R.id.button_plus, 1);
		assertEquals("Total: 90.0 lei", text(fee, R.id.textview_total));
	}

	@Test
	public void continueNeedsOneTicketPerSeatAndTheChildFeesAdultFeesGoFirst() throws Exception {
		FeeActivity_ fee = fees("A1", "A2", "D1");
		// D1 is a child seat, so the fee screen's intent carries one child seat.
		assertEquals(1, fee.getIntent().getIntExtra("child_seats", 0));

		// No tickets are chosen yet.
		fee.findViewById(R.id.button_continue).performClick();
		assertEquals("Selectati tipurile de bilete pentru toate locurile selectate", ShadowToast.getTextOfLatestToast());
		tap(fee, ADULT, R.id.button_plus, 1);
		// One adult plus a two-ticket package covers three tickets but leaves the child seat
		// without a child fee.
		tap(fee, PACK, R.id.button_plus, 1);
		fee.findViewById(R.id.button_continue).performClick();
		assertEquals("Selectati minim 1 tarif de copil", ShadowToast.getTextOfLatestToast());
		tap(fee, CHILD, R.id.button_plus, 1);
		// Four tickets now for three seats: 1 adult, 2 package, 1 child.
		fee.findViewById(R.id.button_continue).performClick();
		assertEquals("Selectati 3 tarife", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fee).getNextStartedActivity());

		// Dropping the adult leaves 2 package tickets plus 1 child, exactly three.
		tap(fee, ADULT, R.id.button_minus, 1);
		fee.findViewById(R.id.button_continue).performClick();
		Intent order = shadowOf(fee).getNextStartedActivity();
		// One id per ticket, the package's two before the child's; the total is 40 + 15 = 55.
		assertArrayEquals(new int[] { 3, 3, 2 }, order.getIntArrayExtra("fee_ids"));
		assertArrayEquals(new int[] { 3, 3, 2 }, order.getIntArrayExtra("client_category_ids"));
		assertEquals(55f, order.getFloatExtra("total", 0), 0);
	}
}
