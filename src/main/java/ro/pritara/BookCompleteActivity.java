/*
 * Shows the most recently stored booking and lets the user copy it to a calendar or share it. init
 * reads the last booking from the local database, closes the screen if there is none, and fills
 * the action bar and text fields. The add-to-calendar button builds an insert intent from the same
 * booking. The options menu installs a share provider whose default text names the movie and date.
 */
package ro.pritara;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Booking;
import ro.pritara.utils.DateHelper;

@EActivity(R.layout.book_complete)
public class BookCompleteActivity extends BaseActivity {

	@ViewById
	ImageView imageview_movie;

	@ViewById
	TextView textview_title, textview_event, textview_room, textview_last_name, textview_first_name,
			textview_email, textview_phone, textview_code;

	/**
	 * Set in init; the calendar button and the share intent read it.
	 */
	private Booking booking;

	@App
	MyApplication app;

	/**
	 * Set in onCreateOptionsMenu; doShare needs the menu to exist first.
	 */
	private ShareActionProvider mShareActionProvider;

	@AfterViews
	void init() {

		booking = DatabaseHandler.getInstance(getApplicationContext()).getLastBooking();
		if (booking == null) {
			finish();
			return;
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Rezervare - " + booking.getMovie());
		textview_title.setText(booking.getMovie());

		// The stored date string is parsed and reformatted, and the same text serves as both the
		// subtitle and the event line.
		String date = DateHelper.toRomanianLongDate(DateHelper.parseDateTime(booking.getDate()));
		date = date + " - " + booking.getRoom();

		actionBar.setSubtitle(date);
		textview_event.setText(date);

		// For example, label "A5, A6" with a count of 2 shows "Locurile: A5, A6 (2 locuri)".
		String seats = booking.getSeatsLabel();
		seats += " (" + booking.getSeatsCount() + " locuri)";
		textview_room.setText("Locurile: " + seats);

		textview_last_name.setText("Nume: " + booking.getLastName());
		textview_first_name.setText("Prenume: " + booking.getFirstName());
		textview_email.setText("Email: " + booking.getEmail());
		textview_phone.setText("Telefon: " + booking.getPhone());

		textview_code.setText("Cod rezervare: " + booking.getCode());

		try {
			Picasso.with(getApplicationContext()).load(booking.getPoster()).into(imageview_movie);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Lint's API warning is silenced because the CalendarContract use is guarded by the runtime
	 * version check below.
	 */
	@SuppressLint("NewApi")
	@Click
	void button_add_to_calendar() {

		// Defaults to the current time; if the stored date fails to parse, the calendar entry
		// starts now.
		Date date = new Date();
		try {
			date = DateHelper.parseDateTime(booking.getDate());
		} catch (Exception e) {
		}

		final String intentTitle = getString(R.string.app_name) + " " + booking.getMovie();
		final String description = "Rezervarea a fost inregistrata pe numele "
				+ booking.getFirstName() + " " + booking.getLastName() + ", iar codul rezervarii este "
				+ booking.getCode() + ". Locurile dumneavoastra sunt " + booking.getSeatsLabel()
				+ ", in " + booking.getRoom()
				+ ". Locurile rezervate trebuie achitate cu cel putin 30 de minute inainte de inceperea spectacolului. Va rugam sa luati in calcul si o posibila aglomeratie la casele de bilete. Pentru a va achita rezervarea, va trebui sa mentionati numele sau codul rezervarii. Sistemul electronic va anula automat toate rezervarile neachizitionate, cu 30 de minute inainte de inceperea spectacolului, iar locurile respective vor fi puse in vanzare. Pentru a evita timpii de asteptare de la casele de bilete va recomandam achizitionarea online a biletelor.";
		String place = "";
		// Venue text depends on cinema id 1, 2 or 3; any other id leaves the location empty.
		if (booking.getCinemaID() == 1) {
			place = getString(R.string.craiova_event_venue);
		} else if (booking.getCinemaID() == 2) {
			place = getString(R.string.alba_iulia_event_venue);
		}else if (booking.getCinemaID() == 3) {
			place = getString(R.string.craiova2_event_venue);
		}

		Intent intent = null;
		// CalendarContract arrived in API 14, so older devices get the legacy event edit intent
		// with plain extra keys instead.
		if (Build.VERSION.SDK_INT >= 14) {
			intent = new Intent(Intent.ACTION_INSERT).setData(Events.CONTENT_URI)
					.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime())
					.putExtra(Events.TITLE, intentTitle).putExtra(Events.DESCRIPTION, description)
					.putExtra(Events.EVENT_LOCATION, place)
					.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
		} else {

			intent = new Intent(Intent.ACTION_EDIT);

			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("beginTime", date.getTime());

			intent.putExtra("title", intentTitle);

			intent.putExtra("description", description);

			intent.putExtra("eventLocation", place);
		}

		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the share menu and gives its provider the default booking text; returning true
		// shows the menu.
		getMenuInflater().inflate(R.menu.menu_share, menu);

		MenuItem shareItem = menu.findItem(R.id.share);

		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

		mShareActionProvider.setShareIntent(getDefaultShareIntent());

		return true;

	}

	/**
	 * Replaces the content offered by the share provider; callable only after the menu was
	 * created.
	 */
	public void doShare(Intent intent) {
		// When you want to share set the share intent.
		mShareActionProvider.setShareIntent(intent);
	}

	private Intent getDefaultShareIntent() {

		String date = DateHelper.toRomanianLongDate(DateHelper.parseDateTime(booking.getDate()));

		// Shares the movie title and the long-form date, not the booking code or the seats.
		String text = "Am facut rezervare la filmul " + booking.getMovie() + " pentru " + date;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, text);

		return intent;

	}

}
