/*
 * Shows an order summary for the seats and fees picked on the previous screen, collects the
 * buyer's details and submits the order. Init reads the event and movie from the local database
 * and closes the screen if seats, event or movie are missing. The event it keeps is reused by the
 * pay handler for the cinema and event ids. The pay handler joins the id arrays into comma lists
 * and adds the code of the booking being bought, if any. It shows a blocking dialog until the
 * server answers.
 */
package ro.pritara;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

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
import ro.pritara.models.Booking;
import ro.pritara.models.Event;
import ro.pritara.models.Movie;
import ro.pritara.models.Settings;
import ro.pritara.models.UserInfo;
import ro.pritara.utils.DateHelper;
import ro.pritara.ws.MyRestClient;
import ro.pritara.ws.OrderResult;

/**
 * Order summary and buyer details for the seats and fees chosen in FeeActivity. Pay sends the
 * order to the server, which takes the payment; a paid order ends the screen with RESULT_OK.
 */
@EActivity(R.layout.create_order)
public class CreateOrderActivity extends BaseActivity {

	/**
	 * Local database id, since init looks the event up with getEventByDbID.
	 */
	@Extra("id_event")
	long id_event;

	@Extra("seats_labels")
	String seats_labels = "";

	/**
	 * Defaults to an empty array, which makes init close the screen.
	 */
	@Extra("seats_ids")
	int[] seats_ids = new int[] {};

	/**
	 * The local database id of the booking being bought, or 0.
	 */
	@Extra("id_booking")
	long id_booking;

	@Extra("fee_ids")
	int[] fee_ids = new int[] {};

	@Extra("client_category_ids")
	int[] client_category_ids = new int[] {};

	/**
	 * Used only for display; the request sent by button_pay carries no total.
	 */
	@Extra("total")
	float total;

	@ViewById
	ImageView imageview_movie;

	@ViewById
	TextView textview_title, textview_event, textview_room, textview_total;

	@ViewById
	EditText edittext_last_name, edittext_first_name, edittext_email, edittext_phone;

	@App
	MyApplication app;

	/**
	 * Built on the first tap of Pay and reused for later attempts.
	 */
	ProgressDialog progressDialog;

	/**
	 * Set in init; button_pay reads the cinema and event ids from it.
	 */
	private Event event;

	@AfterViews
	void init() {
		// With no seats there is nothing to buy, so the screen closes before anything is drawn.
		if (seats_ids == null || seats_ids.length == 0) {
			finish();
			return;
		}

		event = DatabaseHandler.getInstance(getApplicationContext()).getEventByDbID(id_event);
		if (event == null) {
			finish();
			return;
		}

		// The movie is found by cinema id and server movie id taken from the event.
		Movie movie = DatabaseHandler.getInstance(getApplicationContext()).getMovie(event.getCinemaID(), event.getMovieID());
		if (movie == null) {
			finish();
			return;
		}

		// A poster load failure is only logged, so the rest of the summary still fills in.
		try {
			Picasso.with(this).load(movie.getPoster()).into(imageview_movie);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		textview_title.setText(movie.getTitle());
		textview_event.setText(DateHelper.toRomanianLongDate(new Date(event.getDateTimestamp())) + " - " + event.getRoom());
		textview_room.setText("Locuri selectate: " + seats_labels);
		// Float concatenation prints one decimal at least, so 30 shows as "Total: 30.0 lei" and
		// 25.5 as "Total: 25.5 lei".
		textview_total.setText("Total: " + total + " lei");

		// The stored profile prefills the buyer fields; with no stored profile they stay empty.
		UserInfo userInfo = app.getSettings().getUserInfo();
		if (userInfo != null) {
			edittext_last_name.setText(userInfo.getLastName());
			edittext_first_name.setText(userInfo.getFirstName());
			edittext_email.setText(userInfo.getEmail());
			edittext_phone.setText(userInfo.getPhone());
		}
	}

	@Click
	void button_pay() {
		String last_name = edittext_last_name.getText().toString();
		String first_name = edittext_first_name.getText().toString();
		String email = edittext_email.getText().toString();
		String phone = edittext_phone.getText().toString();

		// Only empty fields are rejected; text made only of spaces passes.
		if (last_name.length() == 0 || first_name.length() == 0 || email.length() == 0 || phone.length() == 0) {
			Toast.makeText(this, R.string.completati_campurile_obligatorii, Toast.LENGTH_SHORT).show();
			return;
		}

		// A bought booking is named to the server by its code.
		String booking_code = "";
		// An id of 0 means a plain seat purchase, so the booking code stays "".
		if (id_booking > 0) {
			Booking booking = DatabaseHandler.getInstance(getApplicationContext()).getBookingByID(id_booking);
			// A booking missing from the database also leaves the code "".
			if (booking != null)
				booking_code = booking.getCode();
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.va_rugam_asteptati));
			// Not cancelable, so the user cannot leave the dialog while the request runs.
			progressDialog.setCancelable(false);
		}
		progressDialog.show();

		// Seat ids {12, 13} go out as "12,13"; an empty fee or category array goes out as "".
		MyRestClient.getService().createOrder(event.getCinemaID(), event.getEventID(), join(seats_ids), join(fee_ids),
				join(client_category_ids), booking_code, first_name, last_name, email, phone, new Callback<OrderResult>() {

					@Override
					public void success(OrderResult result, Response response) {
						progressDialog.dismiss();

						// The server's error text is preferred; the generic message is shown only
						// when there is none.
						if (result == null || result.getOrder() == null) {
							String message = getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati_mai_tarziu);
							if (result != null && result.getError() != null)
								message = result.getError();
							Toast.makeText(CreateOrderActivity.this, message, Toast.LENGTH_LONG).show();
							return;
						}

						// The lists reload from the server the next time they are shown.
						Settings settings = app.getSettings();
						settings.setLastUpdateTickets(0);
						// The bookings stamp is reset only when a booking was bought.
						if (id_booking > 0)
							settings.setLastUpdateBookings(0);
						app.saveSettings(settings);

						Toast.makeText(CreateOrderActivity.this, "Biletele au fost cumparate", Toast.LENGTH_LONG).show();
						// No result data is attached; the caller sees only RESULT_OK.
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						progressDialog.dismiss();

						// When isAuthError reports true, no toast is shown here.
						if (isAuthError(error))
							return;

						Toast.makeText(CreateOrderActivity.this,
								R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati_mai_tarziu, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Joins the ids with commas, for example {12, 13} gives "12,13".
	 */
	private static String join(int[] ids) {
		StringBuilder builder = new StringBuilder();
		for (int id : ids) {
			// The comma goes before every id but the first, so the result has no leading or
			// trailing separator; an empty array gives "".
			if (builder.length() > 0)
				builder.append(",");
			builder.append(id);
		}
		return builder.toString();
	}
}
