/*
 * Shows one booking stored in the local database, identified by the id_booking extra, and lets the
 * user add it to the calendar, share it, cancel it on the server or go on to buy its seats. init()
 * runs once the views are bound. It loads the row into the booking field and sets the texts, the
 * poster and which buttons are shown. Every click handler and the menu read that field afterwards.
 * Cancelling calls the REST service and, on a positive result, deletes the local row and notifies
 * the content provider before closing. Buying parses the stored seat ids and opens RoomActivity_
 * with them.
 */
package ro.pritara;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.database.MyContentProvider;
import ro.pritara.models.Booking;
import ro.pritara.models.Event;
import ro.pritara.utils.BookingStateEnum;
import ro.pritara.utils.DateHelper;
import ro.pritara.ws.CancelBookingResult;
import ro.pritara.ws.MyRestClient;

/**
 * Activitate a unei rezervari emise prin aplicatie
 */
@EActivity(R.layout.booking)
public class BookingActivity extends BaseActivity {

    @App
    MyApplication app;

    /**
     * Local database id of the booking to show, filled from the intent extra before init() runs.
     */
    @Extra("id_booking")
    long id_booking;

    @ViewById
    Button button_add_to_calendar;

    @ViewById
    Button button_buy;

    @ViewById
    Button button_cancel_booking;

    @ViewById
    TextView textview_comment;

    @ViewById
    ImageView imageview_movie;

    @ViewById
    TextView textview_title;

    @ViewById
    TextView textview_location;

    @ViewById
    TextView textview_event;

    @ViewById
    TextView textview_room;

    @ViewById
    TextView textview_last_name;

    @ViewById
    TextView textview_first_name;

    @ViewById
    TextView textview_email;

    @ViewById
    TextView textview_phone;

    @ViewById
    TextView textview_code;

    /**
     * Set in init(); the click handlers, the options menu and the share text all read it.
     */
    private Booking booking;

    @AfterViews
    void init() {
        // Lookup by local id; a missing row closes the activity at once and skips all view setup.
        booking =
                DatabaseHandler.getInstance(getApplicationContext()).getBookingByID(id_booking);

        if (booking == null) {
            finish();
            return;
        }

        getSupportActionBar().setTitle("Rezervare - " + booking.getMovie());

        textview_title.setText(booking.getMovie());
        // The booking's date string is parsed once here; a null result is treated as a past event
        // by the visibility checks below.
        Date eventDate = DateHelper.parseDateTime(booking.getDate());
        // The same string serves as the action-bar subtitle and the event line: the long Romanian
        // date, then " - ", then the room.
        String date = DateHelper.toRomanianLongDate(eventDate) + " - " + booking.getRoom();
        getSupportActionBar().setSubtitle(date);
        textview_event.setText(date);
        // Label plus count, e.g. label "A1, A2" with count 2 gives "Locurile: A1, A2 (2 locuri)".
        textview_room.setText("Locurile: " + booking.getSeatsLabel() + " (" + booking.getSeatsCount() + " locuri)");
        textview_last_name.setText("Nume: " + booking.getLastName());
        textview_first_name.setText("Prenume: " + booking.getFirstName());
        textview_email.setText("Email: " + booking.getEmail());
        textview_phone.setText("Telefon: " + booking.getPhone());
        textview_code.setText("Cod rezervare: " + booking.getCode());
        // Cinema ids 1, 2 and 3 map to string resources; any other id leaves the location text as
        // the layout set it.
        int cinemaID = booking.getCinemaID();
        if (cinemaID == 1) {
            textview_location.setText(getString(R.string.cinema_craiova));
        } else if (cinemaID == 2) {
            textview_location.setText(getString(R.string.cinema_alba_iulia));
        } else if (cinemaID == 3) {
            textview_location.setText(getString(R.string.cinema_craiova_2));
        }
        // The catch only logs, so a failure while starting the poster load never stops the rest of
        // init().
        try {
            String posterURL = booking.getPoster();
            Picasso.with(getApplicationContext()).load(posterURL).into(imageview_movie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The future test compares epoch milliseconds: an event at 20:00 viewed at 19:00 passes,
        // while one viewed at 21:00, or one with an unparsable date, fails.
        if (eventDate != null && Calendar.getInstance().getTime().getTime() < eventDate.getTime()) {
            button_add_to_calendar.setVisibility(View.VISIBLE);
            textview_comment.setVisibility(View.VISIBLE);
        } else {
            button_add_to_calendar.setVisibility(View.GONE);
            textview_comment.setVisibility(View.GONE);
        }

        // The same test also governs cancel and buy: they appear only for a future event whose
        // state is ACTIVA or CONFIRMATA; any other state, or a past event, hides them.
        if (eventDate != null && Calendar.getInstance().getTime().getTime() < eventDate.getTime()) {
            button_add_to_calendar.setVisibility(View.VISIBLE);
            textview_comment.setVisibility(View.VISIBLE);
            if (
                    (BookingStateEnum.ACTIVA.getId() == booking.getIdBookingState()) ||
                            (BookingStateEnum.CONFIRMATA.getId() == booking.getIdBookingState())
                    ) {
                button_cancel_booking.setVisibility(View.VISIBLE);
                button_buy.setVisibility(View.VISIBLE);
            } else {
                button_cancel_booking.setVisibility(View.GONE);
                button_buy.setVisibility(View.GONE);
            }
        } else {
            button_cancel_booking.setVisibility(View.GONE);
            button_add_to_calendar.setVisibility(View.GONE);
            button_buy.setVisibility(View.GONE);
            textview_comment.setVisibility(View.GONE);
        }
    }

    @Click
    void button_add_to_calendar() {
        // Defaults to now, so if parsing throws, the calendar entry starts at the current time.
        Date date = new Date();

        try {
            date = DateHelper.parseDateTime(booking.getDate());
        } catch (Exception e) {
            // ignored
        }

        String title = getString(R.string.app_name) + " " + booking.getMovie();
        // The description repeats the name, code, seats and room, plus the payment and auto-cancel
        // rules shown to the user.
        String description =
                "Rezervarea a fost inregistrata pe numele " +
                booking.getFirstName() + " " + booking.getLastName() + ", iar codul rezervarii este " + booking.getCode() + ". " +
                        "Locurile dumneavoastra sunt " + booking.getSeatsLabel() + ", in " + booking.getRoom() + ". " +
                        "Locurile rezervate trebuie achitate cu cel putin 30 de minute inainte de inceperea spectacolului. " +
                        "Va rugam sa luati in calcul si o posibila aglomeratie la casele de bilete. " +
                        "Pentru a va achita rezervarea, va trebui sa mentionati numele sau codul rezervarii. " +
                        "Sistemul electronic va anula automat toate rezervarile neachizitionate, cu 30 de minute inainte de inceperea spectacolului, " +
                        "iar locurile respective vor fi puse in vanzare. " +
                        "Pentru a evita timpii de asteptare de la casele de bilete va recomandam achizitionarea online a biletelor.";

        // The venue follows the same 1/2/3 cinema mapping as init(); other ids give an empty
        // location.
        String venue = "";
        if (booking.getCinemaID() == 1) {
            venue = getString(R.string.craiova_event_venue);
        } else if (booking.getCinemaID() == 2) {
            venue = getString(R.string.alba_iulia_event_venue);
        } else if (booking.getCinemaID() == 3) {
            venue = getString(R.string.craiova2_event_venue);
        }

        Intent intent;
        // CalendarContract exists from API 14, so newer devices use its insert URI and extras and
        // mark the time as busy; older ones fall back to the event MIME type with literal extra
        // keys.
        if (Build.VERSION.SDK_INT >= 14) {
            intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime())
                    .putExtra(CalendarContract.Events.TITLE, title)
                    .putExtra(CalendarContract.Events.DESCRIPTION, description)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, venue)
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        } else {
            intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("beginTime", date.getTime());
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.putExtra("eventLocation", venue);
        }

        // Opens a calendar app's editor with the fields prefilled; nothing is written to the
        // calendar from this method.
        startActivity(intent);
    }

    /**
     * Set only when onCreateOptionsMenu inflates the share menu; doShare reads it.
     */
    private ShareActionProvider mShareActionProvider;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share action is offered only for a future event, using the same test as init().
        Date eventDate = DateHelper.parseDateTime(booking.getDate());
        if (eventDate != null && Calendar.getInstance().getTime().getTime() < eventDate.getTime()) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            MenuItem shareItem = menu.findItem(R.id.share);

            mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            mShareActionProvider.setShareIntent(getDefaultShareIntent());
        }

        // Returns true so the menu is displayed, even when nothing was inflated.
        return true;
    }

    /**
     * Replaces the intent behind the share action; it needs mShareActionProvider, which exists
     * only after onCreateOptionsMenu ran for a future event.
     */
    public void doShare(Intent shareIntent) {
        mShareActionProvider.setShareIntent(shareIntent);
    }

    private Intent getDefaultShareIntent() {
        // The share text is built from the movie and its long Romanian date, and is sent as plain
        // text with the app name as the subject.
        Date date = DateHelper.parseDateTime(booking.getDate());
        String dateRO = DateHelper.toRomanianLongDate(date);
        String text = "Am facut rezervare la filmul " + booking.getMovie() + " pentru " + dateRO;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return intent;
    }

    @Click
    void button_cancel_booking() {
        // Nothing is sent until the user presses Da; Nu only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Sunteti sigur ca doriti anularea acestei rezervari?")
                .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        // The booking is identified to the server by code, email and cinema id;
                        // the reply arrives in the callback below.
                        MyRestClient.getService().cancelBooking(
                                booking.getCode(),
                                booking.getEmail(),
                                booking.getCinemaID(),
                                new Callback<CancelBookingResult>() {

                                    @Override
                                    public void success(CancelBookingResult cancelBookingResult, Response response) {
                                        // A null body or a result of 0 counts as failure; e.g.
                                        // result 0 with error "X" shows "Eroare anulare rezervare:
                                        // X", while an empty or null error adds no suffix.
                                        if (cancelBookingResult == null || cancelBookingResult.getResult() == 0) {
                                            String message = "Eroare anulare rezervare";
                                            if (cancelBookingResult != null &&
                                                    cancelBookingResult.getError() != null &&
                                                    cancelBookingResult.getError().length() > 0)
                                                message += ": " + cancelBookingResult.getError();
                                            Toast.makeText(BookingActivity.this, message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            String message = "Rezervarea a fost anulata";
                                            Toast.makeText(BookingActivity.this, message, Toast.LENGTH_SHORT).show();
                                            // On success the local copy is removed first, then
                                            // observers of the bookings provider are notified so
                                            // they can refresh, then the screen closes.
                                            DatabaseHandler.getInstance(getApplicationContext()).removeBooking(booking.getDbId());
                                            MyContentProvider.notifyProviderOnBookingsChange(getApplicationContext());
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Network or conversion errors get the generic message
                                        // with no detail, and the local booking is kept.
                                        String message = "Eroare anulare rezervare";
                                        Toast.makeText(BookingActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }

                                }
                        );
                    }
                })
                .setNegativeButton("Nu", null)
                .show();
    }

    @Click
    void button_buy() {
        // Seat ids are stored as one comma-separated string, e.g. "12, 13,14" becomes {12, 13,
        // 14}; trim drops the spaces around each number.
        String seatsIdsStr = booking.getSeatsIds();
        String[] seatsIdsParts = seatsIdsStr.split(",");
        int[] seatsIds = new int[seatsIdsParts.length];
        for (int i = 0; i < seatsIdsParts.length; ++i) {
            seatsIds[i] = Integer.parseInt(seatsIdsParts[i].trim());
        }

        // The event is found by its event id together with the cinema id, and its local db id is
        // what the room screen receives.
        Event event =
                DatabaseHandler.getInstance(getApplicationContext()).getEventByEventID(booking.getIdEvent(), booking.getCinemaID());

        Intent intent = new Intent(this, RoomActivity_.class);
        intent.putExtra("id_event", event.getDbId());
        intent.putExtra("id_booking", booking.getDbId());
        intent.putExtra("seats_ids", seatsIds);
        // Request code 5 tags this launch for onActivityResult.
        startActivityForResult(intent, 5);
    }

}
