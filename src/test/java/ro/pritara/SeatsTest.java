package ro.pritara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import ro.pritara.database.DatabaseHandler;
import ro.pritara.views.SeatButton;
import ro.pritara.ws.MyRestClient;

/** What the seat picker and booking tests share; room 1 of event 101 (Craiova) is in stubs/server/data.json. */
public abstract class SeatsTest extends AppTest {

	protected MainActivity_ main;

	/** Logs in and opens the main screen, whose GetMoviesService stores the events; the event's DB id. */
	protected long event(int idEvent, int idCinema) throws Exception {
		login();
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		runStartedServices();
		return DatabaseHandler.getInstance(app()).getEventByEventID(idEvent, idCinema).getDbId();
	}

	/** The seat picker that the intent opens, once it has drawn the server's room. */
	protected static RoomActivity_ room(Intent intent) {
		RoomActivity_ room = Robolectric.buildActivity(RoomActivity_.class, intent).setup().get();
		waitFor(() -> room.findViewById(R.id.progressbar_loading).getVisibility() == View.GONE);
		return room;
	}

	protected static RoomActivity_ room(long idEvent) {
		return room(new Intent(app(), RoomActivity_.class).putExtra("id_event", idEvent));
	}

	protected static SeatButton seat(Activity room, String code) {
		ViewGroup places = room.findViewById(R.id.scrollable_places);
		for (int i = 0; i < places.getChildCount(); i++)
			if (code.equals(((SeatButton) places.getChildAt(i)).getSeat().getCode()))
				return (SeatButton) places.getChildAt(i);
		throw new AssertionError("no seat " + code);
	}

	protected static void tap(Activity room, String... codes) {
		for (String code : codes)
			seat(room, code).performClick();
	}

	/** Clicks the view and gives the text of the toast it showed, or null. */
	protected static String click(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs a call of the app's REST client and gives its answer (a RetrofitError on failure). */
	protected static Object call(java.util.function.Consumer<Callback<Object>> request) {
		Object[] answer = new Object[1];
		request.accept(new Callback<Object>() {
			public void success(Object result, Response response) {
				answer[0] = result;
			}

			public void failure(RetrofitError error) {
				answer[0] = error;
			}
		});
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Books seats of an event of Craiova on the server, as another phone of the same user would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static Object bookOnServer(int idEvent, String seatIds) {
		return call(c -> MyRestClient.getService().addBooking("Ion", "Popescu", "ion.popescu@example.com", "0722123456",
				"Craiova", 1, idEvent, seatIds, 1, (Callback) c));
	}

	/** The booking list, opened from the main screen's menu, once GetBookingsService has filled it. */
	protected BookingListActivity_ bookings(int count) throws Exception {
		main.findViewById(R.id.layout_booking).performClick();
		BookingListActivity_ list = next(main);
		runStartedServices();
		ListView rows = list.findViewById(android.R.id.list);
		waitFor(() -> rows.getCount() == count);
		return list;
	}
}
