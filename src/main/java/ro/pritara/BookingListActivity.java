/*
 * Screen for the list of bookings made through the app; its layout hosts a BookingListFragment
 * bound to fragment_booking_list.
 */
package ro.pritara;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

import ro.pritara.fragments.BookingListFragment;

/**
 * Lista rezervarilor emise prin aplicatie
 */
@EActivity(R.layout.booking_list)
public class BookingListActivity extends BaseActivity {

    @FragmentById
    BookingListFragment fragment_booking_list;

}
