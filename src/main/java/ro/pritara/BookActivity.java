/*
 * Collects contact details for a seat booking and submits it to the web service. init loads the
 * event and movie from the local database using the extras, closes the screen if seats, event or
 * movie are missing, and pre-fills the form from stored user info. button_book validates the form,
 * joins the seat ids and sends the request. A booking in the reply updates stored settings and
 * local bookings, then the screen finishes with RESULT_OK; a service error shows a dialog that
 * finishes with RESULT_CANCELED.
 */
package ro.pritara;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import ro.pritara.models.Event;
import ro.pritara.models.Movie;
import ro.pritara.models.Settings;
import ro.pritara.models.UserInfo;
import ro.pritara.utils.DateHelper;
import ro.pritara.ws.BookingResult;
import ro.pritara.ws.MyRestClient;

@EActivity(R.layout.book)
public class BookActivity extends BaseActivity {

	@Extra("id_event")
	long id_event;

	/**
	 * These defaults apply when the launching intent lacks the extras; an empty seat list makes
	 * init close the screen.
	 */
	@Extra("seats_labels")
	String seats_labels = "";

	@Extra("seats_ids")
	int[] seats_ids = new int[] {};

	@ViewById
	ImageView imageview_movie;

	@ViewById
	TextView textview_title, textview_event, textview_room;

	@ViewById
	EditText edittext_last_name, edittext_first_name, edittext_email, edittext_phone, edittext_city;

	/**
	 * Created on the first booking attempt and reused for later ones.
	 */
	ProgressDialog progressDialog;

	private Event event;
	private Movie movie;

	@App
	MyApplication app;

	@AfterViews
	void init() {

		if (seats_ids == null || seats_ids.length == 0) {
			finish();
			return;
		}

		// id_event is the local database id; the event's own id, not this one, is what the service
		// receives.
		event = DatabaseHandler.getInstance(getApplicationContext()).getEventByDbID(id_event);
		if (event == null) {
			finish();
			return;
		}

		movie = DatabaseHandler.getInstance(getApplicationContext()).getMovie(event.getCinemaID(),
				event.getMovieID());
		if (movie == null) {
			finish();
			return;
		}

		// Poster loading failures are only logged, so the rest of the screen still fills.
		try {
			Picasso.with(this).load(movie.getPoster()).into(imageview_movie);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		textview_title.setText(movie.getTitle());

		String date = DateHelper.toRomanianLongDate(new Date(event.getDateTimestamp()));
		String textEvent = date + " - " + event.getRoom();

		UserInfo userInfo = app.getSettings().getUserInfo();
		if (userInfo != null) {

			edittext_email.setText(userInfo.getEmail());
			edittext_phone.setText(userInfo.getPhone());
			// City is set only when present; the other fields are set as returned.
			if (userInfo.getCity() != null) {
				edittext_city.setText(userInfo.getCity());
			}
			edittext_last_name.setText(userInfo.getLastName());
			edittext_first_name.setText(userInfo.getFirstName());

		}

		textview_event.setText(textEvent);

		textview_room.setText("Locuri selectate: " + seats_labels);

	}

	@Click
	void button_book() {

		String last_name = edittext_last_name.getText().toString();
		String first_name = edittext_first_name.getText().toString();
		String phone = edittext_phone.getText().toString();
		String city = edittext_city.getText().toString();
		String email = edittext_email.getText().toString();

		// All five fields are required; any empty one stops here, before the dialog or the
		// request.
		if (last_name.length() == 0 || first_name.length() == 0 || email.length() == 0
				|| phone.length() == 0 || city.length() == 0) {
			Toast.makeText(BookActivity.this, R.string.completati_campurile_obligatorii,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.va_rugam_asteptati));
			progressDialog.setCancelable(false);
		}

		progressDialog.show();

		Settings settings = app.getSettings();

		StringBuilder seatsBuilder = new StringBuilder();
		for (int seat_id : seats_ids) {
			seatsBuilder.append(",").append(seat_id);
		}

		// Each id is prefixed with a comma and the first comma is dropped: ids {12, 15} give
		// ",12,15" and then "12,15". This relies on at least one id, which init checks.
		final String seats = seatsBuilder.toString().substring(1);

		MyRestClient.getService().addBooking(first_name, last_name, email, phone, city,
				settings.getCinemaID(), event.getEventID(), seats, settings.getPhoneTypeId(),
				new Callback<BookingResult>() {

					@Override
					public void success(final BookingResult result, Response response) {

						progressDialog.dismiss();

						// A missing body is handled like a transport failure.
						if (result == null) {
							Toast.makeText(BookActivity.this.getApplicationContext(),
									R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati_mai_tarziu,
									Toast.LENGTH_SHORT).show();
							return;
						}

						// A booking object marks success; otherwise the reply's error text is
						// shown.
						if (result.getBooking() != null) {

							final Settings settings = app.getSettings();

							// userInfo
							if (result.getUserInfo() != null) {
								settings.setUserInfo(result.getUserInfo());
							}

							// booking
							DatabaseHandler.getInstance(getApplicationContext()).addBookingForFee(
									result.getBooking(), event.getEventID(), seats);

							settings.setLastUpdateBookings(0);

							// Persists the settings with any new user info and the reset update
							// value; the local booking was already stored with the service event
							// id and the same comma-joined seat string that was sent.
							app.saveSettings(settings);

							showSuccessAlert();
						} else {
							showErrorAlert(result.getError());
						}

					}

					@Override
					public void failure(RetrofitError error) {

						progressDialog.dismiss();

						Toast.makeText(BookActivity.this.getApplicationContext(),
								R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati_mai_tarziu,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	void showErrorAlert(String error) {

		// Non-cancelable dialog whose OK button is the only way out; it closes the screen with
		// RESULT_CANCELED. A generic message is used when the service sent no error text.
		new AlertDialog.Builder(BookActivity.this)
				.setTitle(R.string.rezervare_esuata)
				.setMessage(error == null ? getString(R.string.rezervarea_nu_a_putut_fi_inregistrata)
						: error)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}).show();

	}

	void showSuccessAlert() {

		Intent intent = new Intent();
		// The caller can read new_booking = 1 from the result to tell that a booking was made.
		intent.putExtra("new_booking", 1);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

}
