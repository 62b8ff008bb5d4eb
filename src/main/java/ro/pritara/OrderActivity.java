/*
 * Shows a stored order from the local database, found by the id passed in. It fills in the buyer,
 * seat and ticket fields from the order, draws the order code as a QR code and loads the movie
 * poster. If the order is missing, the screen closes.
 */
package ro.pritara;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Order;
import ro.pritara.utils.BarcodeEncoder;
import ro.pritara.utils.DateHelper;

/**
 * Shows one stored order with its tickets and the order code as a QR code.
 */
@EActivity(R.layout.order)
public class OrderActivity extends BaseActivity {

	@Extra("id_order")
	long id_order;

	@ViewById
	ImageView imageview_movie, imageview_code;

	@ViewById
	TextView textview_title, textview_event, textview_location, textview_room, textview_last_name,
			textview_first_name, textview_email, textview_phone, textview_code, textview_tickets, textview_total;

	@AfterViews
	void init() {
		// The id is the local database id passed in by the caller.
		Order order = DatabaseHandler.getInstance(getApplicationContext()).getOrderByID(id_order);
		if (order == null) {
			finish();
			return;
		}

		getSupportActionBar().setTitle("Bilete - " + order.getMovie());
		textview_title.setText(order.getMovie());
		textview_event.setText(DateHelper.toRomanianLongDate(DateHelper.parseDateTime(order.getDate())) + " - "
				+ order.getRoom());
		// Cinema ids 1, 2 and 3 map to named locations; any other id leaves the text as the layout
		// sets it.
		if (order.getCinemaID() == 1) {
			textview_location.setText(getString(R.string.cinema_craiova));
		} else if (order.getCinemaID() == 2) {
			textview_location.setText(getString(R.string.cinema_alba_iulia));
		} else if (order.getCinemaID() == 3) {
			textview_location.setText(getString(R.string.cinema_craiova_2));
		}
		// For example, seats label "A1, A2" with count 2 gives "Locurile: A1, A2 (2 locuri)".
		textview_room.setText("Locurile: " + order.getSeatsLabel() + " (" + order.getSeatsCount() + " locuri)");
		textview_last_name.setText("Nume: " + order.getLastName());
		textview_first_name.setText("Prenume: " + order.getFirstName());
		textview_email.setText("Email: " + order.getEmail());
		textview_phone.setText("Telefon: " + order.getPhone());
		textview_code.setText("Cod tranzactie: " + order.getCode());

		// The three ticket columns hold one comma-separated value per ticket, in the same order.
		String[] fees = order.getTicketFees().split(",");
		String[] codes = order.getTicketCodes().split(",");
		String[] prices = order.getTicketPrices().split(",");
		StringBuilder tickets = new StringBuilder();
		// The loop stops at the shortest list, so two fees, two codes and one price give only one
		// ticket line.
		for (int i = 0; i < fees.length && i < codes.length && i < prices.length; i++) {
			tickets.append(fees[i].trim()).append(" - ").append(codes[i].trim()).append(" - ")
					.append(prices[i].trim()).append(" lei\n");
		}
		// The trim drops the final newline.
		textview_tickets.setText(tickets.toString().trim());
		textview_total.setText("Total: " + order.getTotal() + " lei");

		try {
			// The QR code is 400 by 400 pixels; if encoding fails, the error is logged and the
			// image stays empty.
			imageview_code.setImageBitmap(new BarcodeEncoder().encodeBitmap(order.getCode(), BarcodeFormat.QR_CODE, 400, 400));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A poster failure is only logged, so the text fields stay filled.
			Picasso.with(getApplicationContext()).load(order.getPoster()).into(imageview_movie);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
