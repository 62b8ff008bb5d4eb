/*
 * Lets the user split a set of already chosen seats among the fare types of one screening, then
 * hands the choice on to the order screen. init loads the event, movie and fares from the local
 * database, closing the screen if any is missing, and inflates one row with minus and plus buttons
 * per fare. Each row's FeeItemButton keeps its own count and calls refreshTotal on every change,
 * which rebuilds the adult and child selection lists and the price. button_continue checks those
 * lists against the seat count and child minimum before starting the order screen for result,
 * whose success is passed back to the caller.
 */
package ro.pritara;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ro.pritara.database.DatabaseHandler;
import ro.pritara.models.Event;
import ro.pritara.models.Fee;
import ro.pritara.models.Movie;
import ro.pritara.utils.DateHelper;

@EActivity(R.layout.fee)
public class FeeActivity extends BaseActivity {

    /**
     * Both are loaded in init; they stay null when init closes the screen early.
     */
    private Movie movie;
    private Event event;

    @Extra("id_event")
    long id_event;

    @ViewById
    TextView textview_title;
    @ViewById
    ImageView imageview_movie;
    @ViewById
    TextView textview_event;
    @ViewById
    TextView textview_room;
    @ViewById
    TextView textview_total;

    @ViewById
    LinearLayout layout_fees;

    /**
     * These defaults apply when the starting intent lacks the extra; an empty seats_ids makes init
     * close the screen at once.
     */
    @Extra("seats_labels")
    String seats_labels = "";

    @Extra("seats_ids")
    int[] seats_ids = new int[0];

    /**
     * Minimum number of child fares the user must pick, enforced only in button_continue.
     */
    @Extra("child_seats")
    int child_seats = 0;

    @App
    MyApplication app;

    /**
     * Not read here; only forwarded to the order screen.
     */
    @Extra("id_booking")
    long id_booking;

    ArrayList<Fee> fees;
    ArrayList<FeeItemButton> fee_item_buttons;

    /**
     * Ties one inflated fare row to its fare and a running count; count is in seats, not in fare
     * units, so it always moves by the fare's ticket number.
     */
    class FeeItemButton{

        private int count;
        private Button button_minus, button_plus;
        private TextView textview_count;
        private Fee fee;
        /**
         * Upper bound for count, set to the number of selected seats; it caps each row on its own,
         * while the sum over all rows is checked in button_continue.
         */
        private int max;

        public Fee getFee() {
            return fee;
        }

        public void setFee(Fee fee) {
            this.fee = fee;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        /**
         * Keeps the row's views and wires both buttons, so a row reacts to taps as soon as it is
         * built. Count starts at zero.
         */
        public FeeItemButton(Button button_minus, TextView textview_count, Button button_plus, Fee fee, int max) {
            this.button_minus = button_minus;
            this.button_plus = button_plus;
            this.textview_count = textview_count;
            this.fee = fee;
            this.max = max;

            button_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minus();
                }
            });

            button_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plus();
                }
            });

        }

        /**
         * Lowers count by one fare unit unless it would go below zero. Example: with ticket number
         * 2 and count 2, a tap gives 0; with count 0 it does nothing and the total is not
         * recomputed.
         */
        void minus(){
            int i = count - fee.getTicketsNumber();
            if(i < 0) return;
            count = i;
            textview_count.setText(i + "");

            refreshTotal();
        }

        /**
         * Raises count by one fare unit unless that passes max. Example: with 3 seats and ticket
         * number 2, a tap gives 2, then 4 is refused, so such a fare alone cannot cover an odd
         * third seat.
         */
        void plus(){

            int i = count + fee.getTicketsNumber();
            if(i > max) return;
            count = i;
            textview_count.setText(i + "");

            refreshTotal();
        }
    }

    @AfterViews
    void init(){

        // Nothing to price without seats, so the screen is closed before any database access.
        if(seats_ids == null || seats_ids.length == 0) {
            finish();
            return;
        }

        // Each lookup depends on the one before it: the event yields the cinema and movie IDs, and
        // the cinema and event IDs select the fares.
        event = DatabaseHandler.getInstance(getApplicationContext()).getEventByDbID(id_event);
        if(event == null){
            finish();
            return;
        }

        movie = DatabaseHandler.getInstance(getApplicationContext()).getMovie(event.getCinemaID(), event.getMovieID());
        if(movie == null){
            finish();
            return;
        }


        fees = DatabaseHandler.getInstance(getApplicationContext()).getFees(event.getCinemaID(), event.getEventID());
        if(fees == null || fees.size() == 0) {
            finish();
            return;
        }

        // A poster load failure is only logged so the rest of the screen still fills in.
        try{ Picasso.with(this).load(movie.getPoster()).into(imageview_movie); } catch (Exception e) { e.printStackTrace(); }
        textview_title.setText(movie.getTitle());

        String title = DateHelper.toRomanianLongDate(new Date(event.getDateTimestamp()));
        title += " - " + event.getRoom();

        textview_event.setText(title);
        textview_room.setText(seats_ids.length + " locuri selectate" + ": "
                + seats_labels);

        LayoutInflater layoutInflater = getLayoutInflater();

        fee_item_buttons = new ArrayList<>();
        for(Fee fee : fees){
            View vi = layoutInflater.inflate(R.layout.fee_item, layout_fees, false);

            // Every row gets the full seat count as its own max.
            FeeItemButton feeItemButton = new FeeItemButton(
                    (Button) vi.findViewById(R.id.button_minus),
                    (TextView) vi.findViewById(R.id.textview_count),
                    (Button) vi.findViewById(R.id.button_plus),
                    fee,
                    seats_ids.length);
            fee_item_buttons.add(feeItemButton);
            // The row view carries its FeeItemButton as its tag.
            vi.setTag(feeItemButton);

            ((TextView) vi.findViewById(R.id.textview_name)).setText(fee.getName() + " - " + fee.getPrice() + " lei");
            layout_fees.addView(vi);
        }

        textview_total.setText("Total: 0 lei");
        // Created last, so they stay null whenever init returned early; button_continue checks for
        // that.
        selected_tickets = new ArrayList<>();
        selected_child_tickets = new ArrayList<>();
    }

    /**
     * Filled by refreshTotal with one entry per counted seat, split on the fare's child flag,
     * where zero means adult.
     */
    ArrayList<Fee> selected_tickets;
    ArrayList<Fee> selected_child_tickets;

    /**
     * Rebuilds both selection lists from scratch and sums the price, so calling it after any count
     * change leaves lists and total consistent with the rows.
     */
    void refreshTotal(){

        selected_tickets.clear();
        selected_child_tickets.clear();

        float total = 0;

        for(FeeItemButton feeItemButton : fee_item_buttons){

            // A row with count 4 adds its fare four times, one per seat.
            for(int i = 0; i < feeItemButton.getCount(); i++){
                if(feeItemButton.getFee().getIsForChild() == 0)
                    selected_tickets.add(feeItemButton.getFee());
                else
                    selected_child_tickets.add(feeItemButton.getFee());
            }

            // A fare with ticket number zero still lists its seats above but adds nothing to the
            // total, which also avoids dividing by zero.
            if(feeItemButton.getFee().getTicketsNumber() == 0) continue;

            // Price is per fare unit, so it is scaled by count over ticket number. Example: a fare
            // covering 2 tickets at 40 lei with count 4 adds 4 × 40 / 2 = 80.
            total += feeItemButton.getCount()
                    * feeItemButton.getFee().getPrice()
                    / feeItemButton.getFee().getTicketsNumber();
        }

        // Kept so button_continue can send the last shown total.
        totalCalculat = total;
        textview_total.setText("Total: " + total + " lei");
    }

    private float totalCalculat = 0;

    @Click
    void button_continue(){
        if(selected_tickets == null || selected_child_tickets == null){
            Toast.makeText(this, "Selectati tipurile de bilete pentru toate locurile selectate", Toast.LENGTH_SHORT).show();
            return;
        }

        if((selected_tickets.size() + selected_child_tickets.size()) < seats_ids.length){
            Toast.makeText(this, "Selectati tipurile de bilete pentru toate locurile selectate", Toast.LENGTH_SHORT).show();
            return;
        }

        if((selected_tickets.size() + selected_child_tickets.size()) > seats_ids.length){
            String message = "Selectati " + seats_ids.length + " tarif";
            if(seats_ids.length > 1)
                message = "Selectati " + seats_ids.length + " tarife";

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a lower bound: more child fares than child_seats pass.
        if(selected_child_tickets.size() < child_seats){
            String message = "Selectati minim " + child_seats + " tarif de copil";
            if(child_seats > 1)
                message = "Selectati minim " + child_seats + " tarife de copil";

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, CreateOrderActivity_.class);
        intent.putExtra("id_event", id_event);
        intent.putExtra("seats_labels", seats_labels);
        intent.putExtra("seats_ids", seats_ids);
        intent.putExtra("id_booking", id_booking);

        // Both arrays are parallel and list adult fares first, then child fares, so index i of
        // fee_ids and of client_category_ids always refers to the same fare.
        int fee_ids[] = new int[selected_tickets.size() + selected_child_tickets.size()];
        int client_category_ids[] = new int[selected_tickets.size() + selected_child_tickets.size()];
        for(int i = 0; i < selected_tickets.size(); i++){
            fee_ids[i] = selected_tickets.get(i).getFeeId();
            client_category_ids[i] = selected_tickets.get(i).getClientCategoryId();
        }

        for(int i = 0; i < selected_child_tickets.size(); i++){
            fee_ids[selected_tickets.size() + i] = selected_child_tickets.get(i).getFeeId();
            client_category_ids[selected_tickets.size() + i] = selected_child_tickets.get(i).getClientCategoryId();
        }

        intent.putExtra("fee_ids", fee_ids );
        intent.putExtra("client_category_ids", client_category_ids );
        intent.putExtra("total", totalCalculat);

        // Request code 5 is matched in onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful order closes this screen, passing the order screen's data back to
        // whoever started it; any other result keeps the user here.
        if(requestCode == 5 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
