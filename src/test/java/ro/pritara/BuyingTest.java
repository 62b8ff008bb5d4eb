package ro.pritara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The way to the fee, order and ticket screens, taken as a user takes it: logged in, the movies
 * loaded by the main screen, seats picked in RoomActivity for event 101 (Craiova, room 1; fees
 * Adult 25, Copil 15 and Pachet 2 persoane 40 lei for 2 tickets), then Buy.
 */
public abstract class BuyingTest extends SeatsTest {

	/** Rows of layout_fees, in the order of the server's fees. */
	static final int ADULT = 0, CHILD = 1, PACK = 2;

	/** The fee screen for the seats of event 101 with these codes (A1..A8 adult, D1..D4 child). */
	FeeActivity_ fees(String... codes) throws Exception {
		return buy(room(roomOfEvent101(), codes));
	}

	/** Logs in, opens the main screen, which loads the movies, and names event 101's seat picker. */
	Intent roomOfEvent101() throws Exception {
		return new Intent(app(), RoomActivity_.class).putExtra("id_event", event(101, 1));
	}

	/** The seat picker started with this intent, once the server's room is shown, with these seats tapped. */
	static RoomActivity_ room(Intent intent, String... codes) {
		RoomActivity_ room = room(intent);
		tap(room, codes);
		return room;
	}

	static <T extends Activity> T buy(RoomActivity_ room) throws Exception {
		room.findViewById(R.id.button_buy).performClick();
		return next(room);
	}

	/** The order screen for seats A1 and A2 as two Adult tickets (50 lei). */
	CreateOrderActivity_ order() throws Exception {
		FeeActivity_ fee = fees("A1", "A2");
		tap(fee, ADULT, R.id.button_plus, 2);
		fee.findViewById(R.id.button_continue).performClick();
		return next(fee);
	}

	static void tap(Activity fee, int row, int button, int times) {
		ViewGroup rows = fee.findViewById(R.id.layout_fees);
		for (int i = 0; i < times; i++)
			rows.getChildAt(row).findViewById(button).performClick();
	}

	static String count(Activity fee, int row) {
		ViewGroup rows = fee.findViewById(R.id.layout_fees);
		return text(rows.getChildAt(row).findViewById(R.id.textview_count));
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
