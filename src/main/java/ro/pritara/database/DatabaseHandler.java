/*
 * Keeps a local SQLite cache named "cinema" with movies, screenings (Event), bookings, rooms with
 * their seats, ticket fees and orders. The bulk setters replace a whole table, or one room's rows,
 * inside a single transaction. The getters run parameterised queries and build a model object from
 * the first matching row using that model's cursor constructor. Column lists come from each
 * model's FIELDS and row values from its getContent, so the CREATE TABLE statements here must stay
 * in step with those models. getInstance lazily builds one shared helper, and every query and
 * write method except cleanData is synchronized on the instance.
 */
package ro.pritara.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ro.pritara.models.Booking;
import ro.pritara.models.Event;
import ro.pritara.models.Fee;
import ro.pritara.models.Movie;
import ro.pritara.models.Order;
import ro.pritara.models.Room;
import ro.pritara.models.Seat;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing database is
     * opened.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "cinema";
    /**
     * Lazily filled by getInstance and then reused for the life of the process.
     */
    private static DatabaseHandler singleton = null;
    private final Context context;

    /**
     * Static and synchronized, so two threads calling at the same moment cannot each build a
     * helper. Only the first caller's context is used, and later contexts are ignored.
     */
    public static synchronized DatabaseHandler getInstance(Context context){
        if(singleton==null)
            singleton = new DatabaseHandler(context);
        return singleton;
    }

    /**
     * Opens nothing yet. SQLiteOpenHelper creates or opens the file on the first
     * getReadableDatabase or getWritableDatabase call, and that call is what triggers onCreate or
     * onUpgrade.
     */
    public DatabaseHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet. Movie and Fee use AUTOINCREMENT, so
        // only those two tables get sqlite_sequence rows. Event, Booking and Order use a plain
        // INTEGER PRIMARY KEY, which is an alias of the rowid.
        String CREATE_MOVIES_TABLE = "CREATE TABLE Movie(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_cinema INTEGER,id_movie INTEGER,title TEXT,release_date TEXT,length INTEGER,original_title TEXT,cinema_date TEXT,language TEXT,captioning TEXT,format TEXT,rating TEXT,directors TEXT,actors TEXT,country TEXT,producer TEXT,production_year INTEGER,poster TEXT,trailer TEXT,genre TEXT,site TEXT,rank_imdb TEXT,synopsis TEXT,link TEXT,is_promoted INTEGER,type TEXT,badge TEXT)";
        sqLiteDatabase.execSQL(CREATE_MOVIES_TABLE);
        String CREATE_EVENT_TABLE = "CREATE TABLE Event(_id INTEGER PRIMARY KEY,id_cinema INTEGER,id_event ID_EVENT,date TEXT,date_timestamp INTEGER,room TEXT,id_room INTEGER,id_movie INTEGER)";
        sqLiteDatabase.execSQL(CREATE_EVENT_TABLE);
        String CREATE_BOOKING_TABLE = "CREATE TABLE Booking(_id INTEGER PRIMARY KEY,id_cinema INTEGER,code TEXT, first_name TEXT, last_name TEXT, email TEXT, phone TEXT, movie TEXT,poster TEXT,room TEXT,date TEXT, seats_count INTEGER, event INTEGER, seats_ids TEXT, seats_label TEXT, id_booking_state INTEGER)";
        sqLiteDatabase.execSQL(CREATE_BOOKING_TABLE);

        // Room and Seat have no primary key, so a room is identified only by the pair (id_cinema,
        // id_room). setRoom therefore deletes that pair's rows before inserting, to avoid
        // duplicates.
        String CREATE_ROOM_TABLE = "CREATE TABLE Room(id_cinema INTEGER, id_room INTEGER,name TEXT,rows INTEGER,columns INTEGER, dislaimer TEXT )";
        sqLiteDatabase.execSQL(CREATE_ROOM_TABLE);

        String CREATE_SEAT_TABLE = "CREATE TABLE Seat(id_cinema INTEGER, id_room INTEGER,id_seat INTEGER,code TEXT,row_number INTEGER,column_number INTEGER,is_valid INTEGER, is_for_child INTEGER )";
        sqLiteDatabase.execSQL(CREATE_SEAT_TABLE);

        String CREATE_FEE_TABLE = "CREATE TABLE Fee(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_cinema INTEGER,id_event INTEGER,id_fee INTEGER,id_client_category INTEGER,name TEXT,tickets_number INTEGER,price REAL, is_for_child INTEGER )";
        sqLiteDatabase.execSQL(CREATE_FEE_TABLE);

        // Order is an SQL keyword, so the table name must be written as [Order] in every statement
        // and query that touches it.
        String CREATE_ORDER_TABLE = "CREATE TABLE [Order] (_id INTEGER PRIMARY KEY,id_cinema INTEGER,code TEXT, first_name TEXT, last_name TEXT, email TEXT, phone TEXT, movie TEXT,poster TEXT,room TEXT,date TEXT, seats_count INTEGER, seats_label TEXT,ticket_fees TEXT, ticket_codes TEXT, ticket_prices TEXT, total REAL)";
        sqLiteDatabase.execSQL(CREATE_ORDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_BOOKING_TABLE = "DROP TABLE Booking";
        db.execSQL(DROP_BOOKING_TABLE);
        String CREATE_BOOKING_TABLE = "CREATE TABLE Booking(_id INTEGER PRIMARY KEY,id_cinema INTEGER,code TEXT, first_name TEXT, last_name TEXT, email TEXT, phone TEXT, movie TEXT,poster TEXT,room TEXT,date TEXT, seats_count INTEGER, event INTEGER, seats_ids TEXT, seats_label TEXT, id_booking_state INTEGER)";
        db.execSQL(CREATE_BOOKING_TABLE);
        String DROP_SEAT_TABLE = "DROP TABLE Seat";
        db.execSQL(DROP_SEAT_TABLE);
        String CREATE_SEAT_TABLE = "CREATE TABLE Seat(id_cinema INTEGER, id_room INTEGER,id_seat INTEGER,code TEXT,row_number INTEGER,column_number INTEGER,is_valid INTEGER, is_for_child INTEGER )";
        db.execSQL(CREATE_SEAT_TABLE);
        String DROP_ROOM_TABLE = "DROP TABLE Room";
        db.execSQL(DROP_ROOM_TABLE);
        String CREATE_ROOM_TABLE = "CREATE TABLE Room(id_cinema INTEGER, id_room INTEGER,name TEXT,rows INTEGER,columns INTEGER, dislaimer TEXT )";
        db.execSQL(CREATE_ROOM_TABLE);

        String DROP_FEE_TABLE = "DROP TABLE Fee";
        db.execSQL(DROP_FEE_TABLE);
        String CREATE_FEE_TABLE = "CREATE TABLE Fee(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_cinema INTEGER,id_event INTEGER,id_fee INTEGER,id_client_category INTEGER,name TEXT,tickets_number INTEGER,price REAL, is_for_child INTEGER )";
        db.execSQL(CREATE_FEE_TABLE);
    }

    /**
     * Returns the movie data from the database
     * @param id_DB database id of the movie
     * @return the movie data as Movie object
     */
    public synchronized Movie getMovieByDbID(long id_DB) {
        // Bound arguments are strings, but the INTEGER affinity of _id converts a numeric string
        // such as "5" before the IS comparison, so the lookup matches the row whose _id is 5.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Movie",
                Movie.FIELDS, "_id IS ?",
                new String[] { String.valueOf(id_DB)  }, null, null,
                null, null);

        // A fresh cursor over zero rows reports isAfterLast as true, so a missing id returns null
        // here and the cursor is still closed.
        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }

        Movie m = null;
        // Only the first row is turned into a Movie. Any further matching rows are ignored.
        if (cursor.moveToFirst()) {
            m = new Movie(cursor);
        }

        cursor.close();
        return m;
    }

    /**
     * Returns the movie with a specific cinema id and movie id
     * @param id_cinema
     * @param id_movie
     * @return the movie data as Movie object
     */
    public synchronized Movie getMovie(long id_cinema, long id_movie) {
        // The pair (id_cinema, id_movie) is not declared unique. If several rows match, the first
        // one returned wins.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Movie",
                Movie.FIELDS, "id_cinema IS ? AND id_movie IS ? ",
                new String[] { String.valueOf(id_cinema), String.valueOf(id_movie)  }, null, null,
                null, null);

        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }

        Movie m = null;
        if (cursor.moveToFirst()) {
            m = new Movie(cursor);
        }

        cursor.close();
        return m;
    }

    /**
     * Used to store movie data, together with their events, in DB
     * @param data movies to store
     * @return always false
     */
    public synchronized boolean setMovies(List<Movie> data) {
        // Replaces the whole Movie and Event content with the given list.
        SQLiteDatabase database = this.getWritableDatabase();
        // The pattern year-month-day hour:minute is parsed in the device's default time zone, and
        // getTime turns the result into epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // All the deletes and inserts form one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the previous content stays.
        database.beginTransaction();
        try {
            database.delete("Movie" , "1 = 1", new String[] {});
            database.delete("Event" , "1 = 1", new String[] {});
            // Clearing Movie's sequence row makes new _id values start again from 1, because
            // SQLite then uses the largest existing rowid, which is none, plus one.
            database.execSQL("delete from sqlite_sequence where name='Movie'");
            database.execSQL("delete from sqlite_sequence where name='Event'");
            for (Movie m : data) {
                for (Event e : m.getEvents()) {
                    // Each event is stamped with its parent's movie ID before getContent is read,
                    // so that getEvents and the provider can later find it by id_movie.
                    e.setMovieID(m.getMovieID());
                    try{
                        // An unparsable date is silently skipped: this call sets no timestamp, but
                        // the event is still inserted.
                        e.setDateTimestamp(sdf.parse(e.getDate()).getTime());
                    }catch (ParseException ex){}
                    // insert returns -1 on a failed row instead of throwing, so a bad row is
                    // skipped and the transaction still commits.
                    database.insert("Event", null, e.getContent());
                }
                // Events are inserted before their movie. No foreign keys are declared, so the
                // order does not matter.
                database.insert("Movie", null, m.getContent());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Returns data for the event with the given database id
     * @param id_DB database id of the event
     * @return the event as Event object
     */
    public synchronized Event getEventByDbID(long id_DB) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Looks up an event by its local rowid and returns null when no row matches.
        Cursor cursor = db.query("Event",
                Event.FIELDS, "_id IS ?",
                new String[] { String.valueOf(id_DB)  }, null, null,
                null, null);

        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }

        Event m = null;
        if (cursor.moveToFirst()) {
            m = new Event(cursor);
        }

        cursor.close();
        return m;
    }

    /**
     * Finds an event by its remote event id within one cinema. Only the first matching row is
     * returned, or null when none matches.
     */
    public synchronized Event getEventByEventID(long id_event, long id_cinema) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Event",
                Event.FIELDS, "id_event IS ? AND id_cinema IS ?",
                new String[] { String.valueOf(id_event), String.valueOf(id_cinema)  }, null, null,
                null, null);

        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }

        Event m = null;
        if (cursor.moveToFirst()) {
            m = new Event(cursor);
        }

        cursor.close();
        return m;
    }

    /**
     * Used to store event data in DB
     * @param events events to store
     * @return true when at least one event was updated or inserted, false otherwise
     */
    public synchronized boolean setEvents(List<Event> events) {
        // Ends true as soon as any event was either updated in place or inserted successfully.
        boolean newer = false;
        SQLiteDatabase database = this.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        database.beginTransaction();
        try {
            // The table is emptied first, inside the same transaction, so the later update by _id
            // finds a row only if an earlier event in this same loop already inserted it.
            database.delete("Event" , "1 = 1", new String[] {});

            for(Event e:events){
                try{
                    // The timestamp must be set before getContent is read below. Otherwise
                    // date_timestamp, which getEvents and the provider sort by, would not reflect
                    // the event's date.
                    e.setDateTimestamp(sdf.parse(e.getDate()).getTime());
                }catch (ParseException ex){}
                int c =0;
                // A negative db id means the event was never stored, so c stays 0 and the code
                // falls through to insert.
                if(e.getDbId()>-1)
                    c = database.update("Event",e.getContent(), "_id IS ?",
                        new String[] { String.valueOf(e.getDbId()) });

                if(c<=0){
                    long d = database.insert("Event", null, e.getContent());
                    if(d>-1){
                        newer = true;
                        // Writes the new rowid back to the caller's object, so later updates in
                        // this method can target that row.
                        e.setDbId(d);
                    }
                }else{
                    newer = true;
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return newer;
    }

    /**
     * The where clause always holds, so delete removes every row and returns how many it removed.
     */
    public synchronized int removeAllEvents(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Event", "1 = 1", new String[]{});
    }

    /**
     * Used to store data about booking in DB
     * @param booking booking to store
     * @return true when the booking was inserted, false otherwise
     */
    public synchronized boolean addBooking(Booking booking){
        // Returns true only when insert produced a rowid. On -1 the booking keeps its old db id.
        boolean newer = false;
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            long d = database.insert("Booking", null, booking.getContent());
            if (d > -1) {
                newer = true;
                // Gives the caller's Booking the rowid it was stored under, which getBookingByID
                // and removeBooking expect.
                booking.setDbId(d);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return newer;
    }

    /**
     * Used to store data about booking from fee in DB
     * @param booking booking to store
     * @return true when the booking was inserted, false otherwise
     */
    public synchronized boolean addBookingForFee(Booking booking, int id_fee, String seat_ids){
        // Stores a booking whose "event" column holds the fee id rather than an event id, and
        // whose seats_ids column holds the given string.
        boolean newer = false;
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues cv = booking.getContent();
            // put replaces any value getContent already placed under these two keys.
            cv.put("event", id_fee);
            cv.put("seats_ids", seat_ids);
            long d = database.insert("Booking", null, cv);
            if (d > -1) {
                newer = true;
                booking.setDbId(d);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return newer;
    }

    public synchronized int removeBooking(long booking_DB_ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 0 when no booking has that rowid.
        return db.delete("Booking", "_id = ?", new String[]{String.valueOf(booking_DB_ID)});
    }

    public synchronized int removeAllBookings(){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Booking", "1 = 1", new String[]{});
    }

    /**
     * Returns booking data by id
     * @param id_booking
     * @return booking as Booking object
     */
    public synchronized Booking getBookingByID(long id_booking) {
        Booking booking = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the local rowid that addBooking wrote back through setDbId.
        Cursor cursor = db.query("Booking", Booking.FIELDS, "_id IS ?", new String[]{String.valueOf(id_booking)}, null, null, null, null);
        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }
        if(cursor.moveToFirst()) booking = new Booking(cursor);
        cursor.close();
        return booking;
    }

    /**
     * Returns order by id
     * @param id_order
     * @return order as Order object
     */
    public synchronized Order getOrderByID(long id_order) {
        Order order = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The bracketed name is required because Order is an SQL keyword.
        Cursor cursor = db.query("[Order]", Order.FIELDS, "_id IS ?", new String[]{String.valueOf(id_order)}, null, null, null, null);
        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }
        if(cursor.moveToFirst()) order = new Order(cursor);
        cursor.close();
        return order;
    }

    /**
     * Returns last booking saved in db
     * @return last booking as Booking object
     */
    public synchronized Booking getLastBooking() {
        Booking booking = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorts by _id descending with a limit of "1", so the booking with the largest _id is
        // returned. Rowid assignment makes that the last one inserted unless rows were written
        // with explicit ids.
        Cursor cursor = db.query("Booking", Booking.FIELDS, null, null, null, null, "_id DESC", "1");
        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }
        if(cursor.moveToFirst()) booking = new Booking(cursor);
        cursor.close();
        return booking;
    }

    /**
     * Used to store room data, together with its seats, in DB
     * @param room room to store
     * @return always false
     */
    public synchronized boolean setRoom(Room room) {
        // Replaces one room and its seats, keyed by (id_cinema, id_room). Rows for other rooms are
        // kept.
        SQLiteDatabase database = this.getWritableDatabase();

        database.beginTransaction();
        try {

            database.delete("Room" , "id_cinema IS ? AND id_room IS ?", new String[] {String.valueOf(room.getCinemaID()), String.valueOf(room.getRoomID())});
            database.delete("Seat" , "id_cinema IS ? AND id_room IS ?", new String[] {String.valueOf(room.getCinemaID()), String.valueOf(room.getRoomID())});
            database.insert("Room", null, room.getContent());
            for(Seat s:room.getSeats()){
                // Seats are stamped with the room's keys before getContent, so getSeats can find
                // them by that same pair.
                s.setCinemaID(room.getCinemaID());
                s.setRoomID(room.getRoomID());
                database.insert("Seat", null, s.getContent());
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Returns the room with a specific room id, together with its seats
     * @param id_cinema
     * @param id_room
     * @return the room as Room object
     */
    public synchronized Room getRoomByID(long id_cinema, long id_room) {
        // Loads the room row first and attaches its seats only when the room exists. A missing
        // room returns null and its seats are not read.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Room",
                Room.FIELDS, "id_cinema IS ? AND id_room IS ?",
                new String[] { String.valueOf(id_cinema), String.valueOf(id_room)  }, null, null,
                null, null);

        if (cursor == null || cursor.isAfterLast()) {
            if (cursor != null) cursor.close();
            return null;
        }

        Room m = null;
        if (cursor.moveToFirst()) {
            m = new Room(cursor);
        }
        cursor.close();

        if(m!=null) {
            cursor = getSeats(id_cinema, id_room);
            List<Seat> seats = new ArrayList<Seat>();
            // On an empty seat cursor moveToFirst returns false and isAfterLast is true, so the
            // loop is skipped and the room gets an empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                seats.add(new Seat(cursor));
                cursor.moveToNext();
            }
            m.setSeats(seats);
            // getSeats hands back an open cursor, and this is where it gets closed.
            cursor.close();
        }

        return m;
    }

    /**
     * Returns a live cursor ordered by id_seat, and the caller must close it.
     */
    public synchronized Cursor getSeats(long id_cinema, long id_room){
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("Seat",
                Seat.FIELDS, "id_cinema IS ? AND id_room IS ?",
                new String[] { String.valueOf(id_cinema), String.valueOf(id_room)  }, null, null,
                "id_seat", null);
    }

    /**
     * Returns events data with a specific id_movie
     * @param id_cinema
     * @param id_movie
     * @return the events ordered by date
     */
    public synchronized ArrayList<Event> getEvents(long id_cinema, long id_movie){
        // Sorted by date_timestamp, which setMovies and setEvents fill from the date string, so
        // the list is in chronological order. With no match the list is empty, never null.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Event",
                Event.FIELDS, "id_movie IS ? AND id_cinema IS ?",
                new String[] { String.valueOf(id_movie), String.valueOf(id_cinema) }, null, null,
                "date_timestamp", null);
        ArrayList<Event> eventList = new ArrayList<Event>();
        if(cursor!=null&&cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                eventList.add(new Event(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return eventList;
    }

    /**
     * Used to store booking data in DB
     * @param data bookings to store
     * @return always false
     */
    public synchronized boolean setBookings(List<Booking> data) {
        // Replaces all bookings in one transaction. A failed insert returns -1 and skips that
        // booking without rolling the others back.
        SQLiteDatabase database = this.getWritableDatabase();

        database.beginTransaction();
        try {
            database.delete("Booking" , "1 = 1", new String[] {});
            database.execSQL("delete from sqlite_sequence where name='Booking'");
            for (Booking b : data) {
                database.insert("Booking" , null, b.getContent());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Used to store order data in DB
     * @param data orders to store
     * @return always false
     */
    public synchronized boolean setOrders(List<Order> data) {
        // Every statement here uses the bracketed [Order] name for the keyword table.
        SQLiteDatabase database = this.getWritableDatabase();

        database.beginTransaction();
        try {
            database.delete("[Order]" , "1 = 1", new String[] {});
            database.execSQL("delete from sqlite_sequence where name='[Order]'");
            for (Order o : data) {
                database.insert("[Order]" , null, o.getContent());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Used to store fees data in DB
     * @param data fees to store
     * @return always false
     */
    public synchronized boolean setFees(List<Fee> data) {
        // Fee uses AUTOINCREMENT, so clearing its sequence row restarts _id at 1. For a list A, B,
        // C the rows get _id 1, 2 and 3, which is the order getFees returns them in.
        SQLiteDatabase database = this.getWritableDatabase();

        database.beginTransaction();
        try {
            database.delete("Fee" , "1 = 1", new String[] {});
            database.execSQL("delete from sqlite_sequence where name='Fee'");
            for (Fee f : data) {
                database.insert("Fee" , null, f.getContent());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return false;
    }

    /**
     * Returns fees data with a specific id_event
     * @param id_cinema
     * @param id_event
     * @return the fees ordered by database id
     */
    public synchronized ArrayList<Fee> getFees(long id_cinema, long id_event){
        // Sorted by _id, which matches the order the list was given to setFees. With no match the
        // list is empty, never null.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Fee",
                Fee.FIELDS, "id_cinema IS ? AND id_event IS ?",
                new String[] { String.valueOf(id_cinema), String.valueOf(id_event) }, null, null,
                "_id", null);
        ArrayList<Fee> feeList = new ArrayList<Fee>();
        if(cursor!=null&&cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                feeList.add(new Fee(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return feeList;
    }

    /**
     * Only opens a writable database, which runs onCreate or onUpgrade if needed. It deletes
     * nothing and is not synchronized.
     */
    public void cleanData(){
        getWritableDatabase();
    }
}
