/*
 * Buys two tickets through the app with the server's payment set to accept, then opens the tickets
 * list from the main screen. It checks the list row, a ticket's screen and the QR code drawn for
 * it. ticketsList is the shared setup. order(), main, next and waitFor are inherited, since this
 * class does not declare them.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TicketsTest extends BuyingTest {

	@Test
	public void ticketsListFromTheMenuShowsTheBoughtTicketsAndATapOpensThem() throws Exception {
		OrderListActivity_ tickets = ticketsList();
		ListView list = tickets.findViewById(android.R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Vara din Oltenia", text(row.findViewById(R.id.textview_movie)));
		// The row joins the seat codes and appends the seat count: A1, A2 gives 2 seats.
		assertEquals("Locurile A1, A2 (2 locuri)", text(row.findViewById(R.id.textview_seats)));
		// C100001 is the server's first sale code, 100000 plus its counter's first value.
		assertEquals("Cod tranzactie: C100001", text(row.findViewById(R.id.textview_code)));
		assertEquals(app().getString(R.string.cinema_craiova), text(row.findViewById(R.id.textview_location)));

		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		Intent ticket = shadowOf(tickets).getNextStartedActivity();
		assertEquals(OrderActivity_.class.getName(), ticket.getComponent().getClassName());
		// The started screen gets the clicked row's item id. The default -1 makes a missing extra
		// fail the check.
		assertEquals(list.getAdapter().getItemId(0), ticket.getLongExtra("id_order", -1));
	}

	@Test
	public void ticketShowsTheOrderAndItsCodeAsQrCode() throws Exception {
		OrderListActivity_ tickets = ticketsList();
		ListView list = tickets.findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		OrderActivity_ ticket = next(tickets);

		assertEquals("Vara din Oltenia", text(ticket, R.id.textview_title));
		assertEquals("Locurile: A1, A2 (2 locuri)", text(ticket, R.id.textview_room));
		assertEquals("Nume: Popescu", text(ticket, R.id.textview_last_name));
		assertEquals("Cod tranzactie: C100001", text(ticket, R.id.textview_code));
		// One line per ticket: fee name, then the order code with a 1-based ticket index, then the
		// price with two decimals.
		assertEquals("Adult - C100001-1 - 25.00 lei\nAdult - C100001-2 - 25.00 lei", text(ticket, R.id.textview_tickets));
		// The total is 2 × 25.00, shown here with one decimal, unlike the per-ticket prices.
		assertEquals("Total: 50.0 lei", text(ticket, R.id.textview_total));

		Bitmap code = ((BitmapDrawable) ((ImageView) ticket.findViewById(R.id.imageview_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The bitmap's pixels are turned into luminance and binarized, which is the input
		// QRCodeReader decodes.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		// The drawn code must decode back to the order code itself.
		assertEquals("C100001", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void unknownTicketClosesItsScreen() throws Exception {
		// No order with id 99 is stored, so the screen finishes during setup.
		Intent intent = new Intent(app(), OrderActivity_.class).putExtra("id_order", 99L);
		assertTrue(Robolectric.buildActivity(OrderActivity_.class, intent).setup().get().isFinishing());
	}

	/** Tickets bought through the app (paid by a paying stand-in), then the tickets list opened from the menu. */
	OrderListActivity_ ticketsList() throws Exception {
		// This payment accepts any email and total.
		server.setPayment((email, total) -> true);
		CreateOrderActivity_ order = order();
		order.findViewById(R.id.button_pay).performClick();
		// The order screen finishing marks that payment was made and the order saved.
		waitFor(() -> order.isFinishing());

		main.findViewById(R.id.layout_ticket).performClick();
		OrderListActivity_ tickets = next(main);
		runStartedServices();
		ListView list = tickets.findViewById(android.R.id.list);
		// Exactly one order was bought, so the list is ready once its adapter holds one row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return tickets;
	}
}
