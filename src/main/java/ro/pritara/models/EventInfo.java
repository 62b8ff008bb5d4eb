/*
 * Holds an event's booking limits and the seats that can no longer be chosen, through plain
 * getters and setters. There are no checks and no defaults beyond Java's zero and null.
 */
package ro.pritara.models;

import java.util.List;

public class EventInfo {
    //booking
    private int booking_max_seats;
    private int min_seats_row;
    private int booking_active;
    /**
     * Stays null until setSeatsUnavailable is called. The getter returns the stored list itself,
     * not a copy.
     */
    private List<Integer> seats_unavailable;

    //getters & setters

    public int getBookingMaxSeats() {
        return booking_max_seats;
    }

    public void setBookingMaxSeats(int booking_max_seats) {
        this.booking_max_seats = booking_max_seats;
    }

    public int getMinSeatsRow() {
        return min_seats_row;
    }

    public void setMinSeatsRow(int min_seats_row) {
        this.min_seats_row = min_seats_row;
    }

    public List<Integer> getSeatsUnavailable() {
        return seats_unavailable;
    }

    public int getBookingActive() {
        return booking_active;
    }

    public void setBookingActive(int booking_active) {
        this.booking_active = booking_active;
    }

    public void setSeatsUnavailable(List<Integer> seats_unavailable) {
        this.seats_unavailable = seats_unavailable;
    }
}
