/*
 * Seat-selection screen for one event. It loads the event and the movie from the local database
 * using the ids passed as extras, then fetches the room layout, fees and unavailable seats from
 * the web service. Seats are drawn as absolutely positioned buttons. Taps keep two lists in step,
 * adult seats and child seats, and echo the choice in textview_room. Booking or buying first runs
 * four row checks, then opens BookActivity_ or FeeActivity_ with request code 5 and passes an OK
 * result on to this screen's own caller. A positive id_booking means an existing booking is being
 * edited: its seats are preselected and booking again is hidden.
 */
package ro.pritara;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import ro.pritara.models.Fee;
import ro.pritara.models.Movie;
import ro.pritara.models.Room;
import ro.pritara.models.Seat;
import ro.pritara.utils.DateHelper;
import ro.pritara.utils.FontHelper;
import ro.pritara.views.SeatButton;
import ro.pritara.ws.GetEventResult;
import ro.pritara.ws.MyRestClient;

@EActivity(R.layout.room)
public class RoomActivity extends BaseActivity {

    @App
    MyApplication app;

    @ViewById
    TextView textview_room;

    @ViewById
    TextView textview_disclaimer;

    @ViewById
    ImageView imageview_ecran;

    @ViewById
    ProgressBar progressbar_loading;

    @ViewById
    LinearLayout legenda_copii;

    @ViewById
    Button button_book;

    @ViewById
    Button button_buy;

    /**
     * Zero means a new order. A positive value hides the book button, preselects seats_ids in
     * showRoom, and is forwarded by continueOrder.
     */
    @Extra("id_booking")
    long id_booking;

    @Extra("id_event")
    long id_event;

    private Movie movie;

    private Event event;

    private Room room;

    /**
     * These three settings stay 0 until showRoom reaches the seat layout. With a max of 0, any
     * booking attempt is rejected by the size check in continueOrder.
     */
    int setting_booking_active = 0;

    int setting_booking_max_seats = 0;

    int setting_min_seats_row = 0;

    /**
     * Read only when id_booking is positive, to preselect the seats of the booking being edited.
     */
    @Extra("seats_ids")
    int[] seats_ids;

    /**
     * Adult and child selections are kept apart. Output always lists childSeats before seats, both
     * in the label text and in the id array.
     */
    ArrayList<Seat> seats;

    ArrayList<Seat> childSeats;

    /**
     * Only valid seats are added, in room.getSeats() order. The row checks rely on a row's buttons
     * being contiguous and in column order.
     */
    private List<SeatButton> seat_buttons = new ArrayList<>();

    private List<SeatButton> child_seat_buttons = new ArrayList<>();

    @ViewById
    RelativeLayout scrollable_places;

    @AfterViews
    void init() {
        // Every later step needs the event, so a missing one closes the screen before any view is
        // touched.
        event = DatabaseHandler.getInstance(getApplicationContext()).getEventByDbID(id_event);
        if (event == null) {
            finish();
            return;
        }
        if (id_booking > 0) {
            // cannot add more reservations
            button_book.setVisibility(View.GONE);
        } else {
            button_book.setVisibility(View.VISIBLE);
        }
        movie = DatabaseHandler.getInstance(getApplicationContext()).getMovie(event.getCinemaID(), event.getMovieID());
        if (movie == null) {
            finish();
            return;
        }
        seats = new ArrayList<>();
        childSeats = new ArrayList<>();
        // Assumes the theme provides a support action bar; getSupportActionBar() returning null
        // would throw here.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(movie.getTitle());
        String subTitle = DateHelper.toRomanianLongDate(new Date(event.getDateTimestamp())) + " - " + event.getRoom();
        ab.setSubtitle(subTitle + " - " + getString(R.string.locuri));
        textview_room.setText(R.string.selectati_locurile_dorite);
        Typeface font = FontHelper.getFontAwesome(this);
        button_book.setTypeface(font);
        button_buy.setTypeface(font);
        // Runs last because the request needs the loaded event's cinema and event ids.
        refreshList();
    }

    void refreshList() {
        // Hidden again only at the end of showRoom's layout pass.
        progressbar_loading.setVisibility(View.VISIBLE);
        // The success callback hands the parsed result to showRoom. Failure only shows a toast and
        // leaves the screen as it is.
        MyRestClient.getService().getEvent(event.getCinemaID(), event.getEventID(), 1, 1, new Callback<GetEventResult>() {
            @Override
            public void success(GetEventResult result, Response response) {
                showRoom(result);
            }

            @Override
            public void failure(RetrofitError error) {
                showError(getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati));
            }
        });
    }

    void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The room from the first response is cached in the field and stored in the database. Later
     * responses may omit it and reuse the cache.
     */
    void showRoom(GetEventResult result) {
        if (result == null)
            return;
        // A response fails when it has no event info, or when neither it nor the cache has a room.
        // The server's own error text is preferred when non-empty.
        if (result.getEventInfo() == null || (result.getRoom() == null && room == null)) {
            if (result.getError() != null && result.getError().length() > 0) {
                showError(result.getError());
            } else {
                showError(getString(R.string.a_aparut_o_eroare_neasteptata_va_rugam_reincercati));
            }
            finish();
            return;
        }
        if (room == null && result.getRoom() != null) {
            room = result.getRoom();
            if (room != null && room.getDisclaimer() != null) {
                textview_disclaimer.setVisibility(View.VISIBLE);
                textview_disclaimer.setText(room.getDisclaimer());
            } else {
                textview_disclaimer.setVisibility(View.GONE);
            }
            DatabaseHandler.getInstance(getApplicationContext()).setRoom(room);
        }

        if (result.getFees() != null) {
            // Each fee is stamped with this event's cinema and event ids before storing. No fee
            // list disables buying.
            for (Fee one : result.getFees()) {
                one.setCinemaID(event.getCinemaID());
                one.setEventID(event.getEventID());
            }
            DatabaseHandler.getInstance(getApplicationContext()).setFees(result.getFees());
            button_buy.setEnabled(true);
        } else {
            Toast.makeText(this, "Vanzarea de bilete nu este disponibila pentru acest eveniment", Toast.LENGTH_SHORT).show();
            button_buy.setEnabled(false);
        }
        // Without seats the method stops here, so the booking settings stay 0 and the progress bar
        // stays shown.
        if (room == null || room.getSeats() == null)
            return;
        setting_booking_active = result.getEventInfo().getBookingActive();
        setting_booking_max_seats = result.getEventInfo().getBookingMaxSeats();
        setting_min_seats_row = result.getEventInfo().getMinSeatsRow();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Seat size is one sixth of the screen density, and the spacing is 1.2 times that.
        // Example: xdpi 480 gives an 80 px seat height and a 96 px horizontal step, so column 3
        // sits 288 px from the left.
        int seat_height = (int) (metrics.xdpi / 6);
        int seat_width = (int) (metrics.ydpi / 6);

        int horizontal_step = (int) (seat_height * 1.2);
        int vertical_step = (int) (seat_width * 1.2);
        for (Seat one : room.getSeats()) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(seat_width, seat_height);
            lp.leftMargin = one.getColumnNo() * horizontal_step;
            lp.topMargin = one.getRowNo() * vertical_step;
            SeatButton s = new SeatButton(this, one);
            s.setTextSize(9 * metrics.scaledDensity);
            // Invalid seats are drawn disabled but get no listener and join neither button list.
            // Selection and the row checks ignore them.
            if (one.getIsValid() == 0) {
                s.setDisabled(true);
                scrollable_places.addView(s, lp);
                continue;
            }
            // Unavailable seats stay in the button lists. The row checks treat buttons that are
            // not enabled as occupied seats bounding a selection.
            if (result.getEventInfo() != null && result.getEventInfo().getSeatsUnavailable() != null) {
                if (result.getEventInfo().getSeatsUnavailable().contains(one.getSeatID())) {
                    s.setDisabled(true);
                }
            }
            // When editing, a seat from the original booking is re-enabled and selected even if
            // the unavailable list disabled it. It goes straight into the selection lists because
            // no listener fires for this.
            if (id_booking > 0) {
                for (int one_original_seat_id : seats_ids) {
                    if (one_original_seat_id == one.getSeatID()) {
                        s.setDisabled(false);
                        s.setSelected(true);
                        if (one.getIsForChild() == 0) {
                            seats.add(one);
                        } else {
                            childSeats.add(one);
                        }
                        break;
                    }
                }
            }
            s.setSelectListener(seatButtonListener);
            if (one.getIsForChild() == 0) {
                seat_buttons.add(s);
            } else {
                child_seat_buttons.add(s);
            }
            scrollable_places.addView(s, lp);
        }
        if (setting_booking_active == 0) {
            Toast.makeText(this, "Rezervarile nu mai sunt disponibile pentru acest eveniment", Toast.LENGTH_SHORT).show();
            button_book.setEnabled(false);
        } else {
            button_book.setEnabled(true);
        }
        // Only preselected seats need the summary text. A new order keeps the prompt set in init.
        if (id_booking > 0) {
            refreshSeats();
        }
        progressbar_loading.setVisibility(View.GONE);
        if (child_seat_buttons.size() > 0) {
            legenda_copii.setVisibility(View.VISIBLE);
        } else {
            legenda_copii.setVisibility(View.GONE);
        }
    }

    /**
     * onBeforeSelected allows every tap. onSelected reads isSelected after the toggle to decide
     * between add and remove, then redraws the summary.
     */
    SeatButton.SelectListener seatButtonListener = new SeatButton.SelectListener() {
        @Override
        public boolean onBeforeSelected(SeatButton view) {
            return true;
        }

        @Override
        public void onSelected(SeatButton view) {
            if (view.getSeat().getIsForChild() == 0) {
                if (view.isSelected()) {
                    seats.add(view.getSeat());
                } else {
                    seats.remove(view.getSeat());
                }
            } else {
                if (view.isSelected()) {
                    childSeats.add(view.getSeat());
                } else {
                    childSeats.remove(view.getSeat());
                }
            }
            refreshSeats();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 5, sent by continueOrder, are handled. An OK result is passed
        // on unchanged to this screen's caller, and the screen closes.
        if (requestCode != 5)
            return;
        if (resultCode != RESULT_OK)
            return;
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Builds the summary with child seats first, then adults, each followed by ", ". The last two
     * characters are cut: seats A1 and B3 give "Locuri selectate: A1, B3". With nothing selected,
     * the cut removes the ": ".
     */
    protected void refreshSeats() {
        StringBuilder code = new StringBuilder();
        code.append("Locuri selectate: ");
        for (Seat one : childSeats) {
            code.append(one.getCode() + ", ");
        }
        for (Seat one : seats) {
            code.append(one.getCode() + ", ");
        }
        textview_room.setText(code.substring(0, code.length() - 2));
    }

    @Click
    void button_book() {
        continueOrder(true);
    }

    @Click
    void button_buy() {
        continueOrder(false);
    }

    void continueOrder(boolean book) {
        // Requires at least one seat across both lists. Otherwise it only shows the prompt toast.
        if ((seats != null && seats.size() != 0) || (childSeats != null && childSeats.size() != 0)) {
            // The booking limit counts adults and children together and applies only to booking,
            // not to buying.
            if (book && seats.size() + childSeats.size() > setting_booking_max_seats) {
                Toast.makeText(this, "Maxim " + setting_booking_max_seats + " locuri sunt permise pentru rezervare", Toast.LENGTH_SHORT).show();
                return;
            }
            // Adult checks run before child checks. The first failure shows its own toast and
            // stops the order.
            if (!validateSeatsInRow()) {
                return;
            }
            if (!validateSelectionMarginsInRow()) {
                return;
            }

            if (!validateChildSeatsInRow()) {
                return;
            }
            if (!validateChildSelectionMarginsInRow()) {
                return;
            }

            Intent intent;
            if (book) {
                intent = new Intent(this, BookActivity_.class);
            } else {
                intent = new Intent(this, FeeActivity_.class);
            }
            intent.putExtra("id_event", id_event);
            StringBuilder seats_labels = new StringBuilder();
            // Ids follow the label order, children first. With child_seats as the count, the
            // receiver can tell the first N ids are child seats. Example: child A1 and adult B3
            // give labels "A1, B3" and child_seats 1.
            int[] seats_ids = new int[seats.size() + childSeats.size()];
            int index = 0;
            for (Seat one : childSeats) {
                seats_labels.append(", " + one.getCode());
                seats_ids[index] = one.getSeatID();
                index++;
            }
            for (Seat one : seats) {
                seats_labels.append(", " + one.getCode());
                seats_ids[index] = one.getSeatID();
                index++;
            }
            // Drops the leading ", ". The outer check ensures at least one label.
            intent.putExtra("seats_labels", seats_labels.substring(2));
            intent.putExtra("seats_ids", seats_ids);
            intent.putExtra("child_seats", childSeats.size());
            if (id_booking > 0) {
                intent.putExtra("id_booking", id_booking);
            }
            startActivityForResult(intent, 5);
        } else {
            Toast.makeText(this, R.string.selectati_locurile_dorite, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The buttons and, after them, a stand-in free seat of a row past the last: the row checks
     * below run when the next row begins, so without it the last row was never checked (nor the
     * child seats, which a room often has in one row only).
     */
    private List<SeatButton> withEndOfRows(List<SeatButton> buttons) {
        List<SeatButton> all = new ArrayList<>(buttons);
        Seat end = new Seat();
        end.setRowNo(Integer.MAX_VALUE);
        all.add(new SeatButton(this, end));
        return all;
    }

    /**
     * Two passes over the adult buttons. The first rejects gaps inside a row's selection; the
     * second rejects any row holding fewer than setting_min_seats_row seats, unless that row holds
     * the whole selection.
     */
    boolean validateSeatsInRow() {
        boolean ok = true;
        int nSelectedSeats = seats.size();
        int old_row_no = -1;
        int nSelectedValidSeatsInRow = 0;
        int selected = -1;
        int nSelectedSeatsWithoutMargin = 0;
        // Per row, selected is -1 before any selection, 1 inside a selected run, and 0 after an
        // enabled free seat ends the run. A selected seat in state 0 counts as a gap. Example:
        // columns 1 and 2 selected, 3 free, 4 selected gives a gap. If column 3 is unavailable
        // instead, the run is not broken.
        for (SeatButton one : seat_buttons) {
            int row_no = one.getSeat().getRowNo();
            if (row_no != old_row_no) {
                old_row_no = row_no;
                selected = -1;
            }
            if (one.isSelected() && selected != 0) {
                selected = 1;
                continue;
            }
            if (!one.isSelected() && one.isEnabled() && selected == 1) {
                selected = 0;
                continue;
            }
            if (one.isSelected() && selected == 0) {
                nSelectedSeatsWithoutMargin++;
            }
        }
        if (nSelectedSeatsWithoutMargin > 0) {
            Toast.makeText(this, "Selectati locuri consecutive", Toast.LENGTH_SHORT).show();
            return false;
        }
        int row_no = -1;
        // A row's count is checked when the next row begins, the last row's at the stand-in row
        // after it. A row holding every selected seat always passes. Example with a minimum of 2
        // and 3 seats selected: 1 seat in row 4 and 2 in row 5 is rejected on reaching row 5.
        for (SeatButton one : withEndOfRows(seat_buttons)) {
            old_row_no = one.getSeat().getRowNo();
            if (old_row_no != row_no) {
                if (nSelectedValidSeatsInRow > 0 && nSelectedValidSeatsInRow < nSelectedSeats) {
                    if (nSelectedValidSeatsInRow < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                row_no = old_row_no;
                nSelectedValidSeatsInRow = 0;
            }
            if (one.isSelected())
                nSelectedValidSeatsInRow++;
        }
        if (!ok) {
            Toast.makeText(this, "Selectati grupat, minim " + setting_min_seats_row + " locuri pe rand", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Per row, the free seats between the selection and the nearest unavailable seat on either
     * side must be zero or at least setting_min_seats_row. Rows without a selection are not
     * checked.
     */
    boolean validateSelectionMarginsInRow() {
        boolean ok = true;
        int old_row_no = -1;
        // rand
        int row_no = -1;
        // prima coloana selectata
        int first_column_occupied = -1;
        // prima coloana indisponibila dupa ultima coloana selectata
        int last_column_distance_occupied = -1;
        // ultima coloana indisponibila inaintea primei coloane selectate
        int last_known_unavailable_column = -1;
        // ultima coloana selectata
        int column_no = -1;
        for (SeatButton one : withEndOfRows(seat_buttons)) {
            old_row_no = one.getSeat().getRowNo();
            if (old_row_no != row_no) {
                // Left gap example: nearest disabled seat at column 2 and selection starting at
                // column 5 gives 5 - 1 - 2 = 2 free seats. This is rejected when the minimum is 3.
                if (first_column_occupied != -1 && last_known_unavailable_column > -1) {
                    int horizontal_margin = (first_column_occupied - 1 - last_known_unavailable_column);
                    if (horizontal_margin > 0 && horizontal_margin < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                // Right gap example: last selected column 5 and the next unavailable seat at 9.
                // The decrement gives 8, and 8 - 5 = 3 free seats. That passes with a minimum of 3
                // and fails with 4. Adjacent seats give 0 and pass.
                if (first_column_occupied != -1 && last_column_distance_occupied > -1) {
                    last_column_distance_occupied--;
                    int horizontal_margin = (last_column_distance_occupied - column_no);
                    if (horizontal_margin > 0 && horizontal_margin < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                row_no = old_row_no;
                first_column_occupied = -1;
                last_known_unavailable_column = -1;
                last_column_distance_occupied = -1;
                column_no = -1;
            }
            if (first_column_occupied == -1 && one.isSelected()) {
                first_column_occupied = one.getSeat().getColumnNo();
            }
            if (one.isSelected())
                column_no = one.getSeat().getColumnNo();
            // The last disabled seat before the selection, the nearest to it, bounds the left
            // margin (keeping the row's first one let a narrow margin behind a nearer one pass).
            if (first_column_occupied == -1 && !one.isEnabled()) {
                last_known_unavailable_column = one.getSeat().getColumnNo();
            }
            // Takes the first seat that is not enabled after the latest selected column. If the
            // selection later extends past it, the next such seat replaces it.
            if (column_no > -1 && !one.isEnabled() && last_column_distance_occupied < column_no) {
                last_column_distance_occupied = one.getSeat().getColumnNo();
            }
        }
        if (!ok) {
            Toast.makeText(this, "Selectati locuri in continuarea celor ocupate sau la minim " + setting_min_seats_row + " locuri distanta", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same two checks as validateSeatsInRow, run over the child seat buttons only. The
     * whole-selection count is childSeats, and the same row minimum applies.
     */
    boolean validateChildSeatsInRow() {
        boolean ok = true;
        int nSelectedSeats = childSeats.size();
        int old_row_no = -1;
        int nSelectedValidSeatsInRow = 0;
        int selected = -1;
        int nSelectedSeatsWithoutMargin = 0;
        for (SeatButton one : child_seat_buttons) {
            int row_no = one.getSeat().getRowNo();
            if (row_no != old_row_no) {
                old_row_no = row_no;
                selected = -1;
            }
            if (one.isSelected() && selected != 0) {
                selected = 1;
                continue;
            }
            if (!one.isSelected() && one.isEnabled() && selected == 1) {
                selected = 0;
                continue;
            }
            if (one.isSelected() && selected == 0) {
                nSelectedSeatsWithoutMargin++;
            }
        }
        if (nSelectedSeatsWithoutMargin > 0) {
            Toast.makeText(this, "Selectati locuri consecutive", Toast.LENGTH_SHORT).show();
            return false;
        }
        int row_no = -1;
        for (SeatButton one : withEndOfRows(child_seat_buttons)) {
            old_row_no = one.getSeat().getRowNo();
            if (old_row_no != row_no) {
                if (nSelectedValidSeatsInRow > 0 && nSelectedValidSeatsInRow < nSelectedSeats) {
                    if (nSelectedValidSeatsInRow < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                row_no = old_row_no;
                nSelectedValidSeatsInRow = 0;
            }
            if (one.isSelected())
                nSelectedValidSeatsInRow++;
        }
        if (!ok) {
            Toast.makeText(this, "Selectati grupat, minim " + setting_min_seats_row + " locuri pe rand", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same margin rule as validateSelectionMarginsInRow, applied to child seat buttons only. Adult
     * seats never bound a child selection.
     */
    boolean validateChildSelectionMarginsInRow() {
        boolean ok = true;
        int old_row_no = -1;
        // rand
        int row_no = -1;
        // prima coloana selectata
        int first_column_occupied = -1;
        // prima coloana indisponibila dupa ultima coloana selectata
        int last_column_distance_occupied = -1;
        // ultima coloana indisponibila inaintea primei coloane selectate
        int last_known_unavailable_column = -1;
        // ultima coloana selectata
        int column_no = -1;
        for (SeatButton one : withEndOfRows(child_seat_buttons)) {
            old_row_no = one.getSeat().getRowNo();
            if (old_row_no != row_no) {
                if (first_column_occupied != -1 && last_known_unavailable_column > -1) {
                    int horizontal_margin = (first_column_occupied - 1 - last_known_unavailable_column);
                    if (horizontal_margin > 0 && horizontal_margin < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                if (first_column_occupied != -1 && last_column_distance_occupied > -1) {
                    last_column_distance_occupied--;
                    int horizontal_margin = (last_column_distance_occupied - column_no);
                    if (horizontal_margin > 0 && horizontal_margin < setting_min_seats_row) {
                        ok = false;
                        break;
                    }
                }
                row_no = old_row_no;
                first_column_occupied = -1;
                last_known_unavailable_column = -1;
                last_column_distance_occupied = -1;
                column_no = -1;
            }
            if (first_column_occupied == -1 && one.isSelected()) {
                first_column_occupied = one.getSeat().getColumnNo();
            }
            if (one.isSelected())
                column_no = one.getSeat().getColumnNo();
            if (first_column_occupied == -1 && !one.isEnabled()) {
                last_known_unavailable_column = one.getSeat().getColumnNo();
            }
            if (column_no > -1 && !one.isEnabled() && last_column_distance_occupied < column_no) {
                last_column_distance_occupied = one.getSeat().getColumnNo();
            }
        }
        if (!ok) {
            Toast.makeText(this, "Selectati locuri in continuarea celor ocupate sau la minim " + setting_min_seats_row + " locuri distanta", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
