/*
 * Maps one booking between the SQLite Booking table and a Java object. The static column names,
 * CREATE_TABLE and DROP_TABLE define the table. FIELDS fixes the projection order that the Cursor
 * constructor depends on, because that constructor reads columns by position. getContent() builds
 * ContentValues for an insert or update from the getters and leaves out _id; the rest of the class
 * is plain accessors.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

public class Booking {

    // columns
    public static final String COL_DB_ID = BaseColumns._ID;
    /**
     * These column names are shared by CREATE_TABLE, FIELDS and getContent(). COL_DB_ID is
     * BaseColumns._ID, the "_id" column that cursor adapters require.
     */
    public static final String COL_CODE = "code";
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_MOVIE = "movie";
    public static final String COL_POSTER = "poster";
    public static final String COL_ROOM = "room";
    public static final String COL_DATE = "date";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_EMAIL = "email";
    public static final String COL_PHONE = "phone";
    public static final String COL_SEATS_COUNT = "seats_count";
    public static final String COL_SEATS_LABEL = "seats_label";
    public static final String COL_SEATS_IDS = "seats_ids";
    public static final String COL_EVENT = "event";
    public static final String COL_ID_BOOKING_STATE = "id_booking_state";

    // table
    public static final String TABLE_NAME = "Booking";
    /**
     * The declared column order differs from FIELDS: here it is seats_count, event, seats_ids,
     * seats_label, but FIELDS has seats_count, seats_label, event, seats_ids. Rows must therefore
     * be read with the FIELDS projection, not all columns, for the positional constructor to line
     * up. _id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE Booking(" +
                    COL_DB_ID + " INTEGER PRIMARY KEY," +
                    COL_ID_CINEMA + " INTEGER," +
                    COL_CODE + " TEXT, " +
                    COL_FIRST_NAME + " TEXT, " +
                    COL_LAST_NAME + " TEXT, " +
                    COL_EMAIL + " TEXT, " +
                    COL_PHONE + " TEXT, " +
                    COL_MOVIE + " TEXT," +
                    COL_POSTER + " TEXT," +
                    COL_ROOM + " TEXT," +
                    COL_DATE + " TEXT, " +
                    COL_SEATS_COUNT + " INTEGER, " +
                    COL_EVENT + " INTEGER, " +
                    COL_SEATS_IDS + " TEXT, " +
                    COL_SEATS_LABEL + " TEXT, " +
                    COL_ID_BOOKING_STATE + " INTEGER" +
                    ")";

    /**
     * Has no IF EXISTS, so SQLite reports an error if the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;

    /**
     * This order is the contract for Booking(Cursor): index 0 is _id, 13 is event and 15 is
     * id_booking_state.
     */
    public static final String[] FIELDS = {
            COL_DB_ID,
            COL_ID_CINEMA,
            COL_CODE,
            COL_FIRST_NAME,
            COL_LAST_NAME,
            COL_EMAIL,
            COL_PHONE,
            COL_MOVIE,
            COL_POSTER,
            COL_ROOM,
            COL_DATE,
            COL_SEATS_COUNT,
            COL_SEATS_LABEL,
            COL_EVENT,
            COL_SEATS_IDS,
            COL_ID_BOOKING_STATE
    };

    /**
     * -1 until a value comes from the Cursor constructor or setDbId.
     */
    private long _id = -1;
    private String room;
    private String date;
    private int id_cinema;
    private String movie;
    private String seats_label;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String code;
    private int seats_count;
    private String poster;
    /**
     * Stored in the "event" column, not a column named id_event.
     */
    private long id_event;
    private String seats_ids;
    private int id_booking_state;

    public Booking() {}

    /**
     * Expects a cursor already positioned on a row and projected with FIELDS. Each value is read
     * by index, so a different column order fills the wrong fields without any error.
     */
    public Booking(Cursor c) {
        setDbId(c.getLong(0));
        setCinemaID(c.getInt(1));
        setCode(c.getString(2));
        setFirstName(c.getString(3));
        setLastName(c.getString(4));
        setEmail(c.getString(5));
        setPhone(c.getString(6));
        setMovie(c.getString(7));
        setPoster(c.getString(8));
        setRoom(c.getString(9));
        setDate(c.getString(10));
        setSeatsCount(c.getInt(11));
        setSeatsLabel(c.getString(12));
        setIdEvent(c.getInt(13));
        setSeatsIds(c.getString(14));
        setIdBookingState(c.getInt(15));
    }

    /**
     * _id is left out, so an insert lets SQLite assign the key and an update does not rewrite it.
     * Every other column is written, as 0 for unset ints and null for unset strings.
     */
    public ContentValues getContent() {
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(COL_ID_CINEMA, getCinemaID());
        values.put(COL_CODE, getCode());
        values.put(COL_FIRST_NAME, getFirstName());
        values.put(COL_LAST_NAME, getLastName());
        values.put(COL_EMAIL, getEmail());
        values.put(COL_PHONE, getPhone());
        values.put(COL_MOVIE, getMovie());
        values.put(COL_POSTER, getPoster());
        values.put(COL_ROOM, getRoom());
        values.put(COL_DATE, getDate());
        values.put(COL_SEATS_COUNT, getSeatsCount());
        values.put(COL_SEATS_LABEL, getSeatsLabel());
        // The event id goes into the "event" column, which is index 13 in FIELDS.
        values.put(COL_EVENT, getIdEvent());
        values.put(COL_SEATS_IDS, getSeatsIds());
        values.put(COL_ID_BOOKING_STATE, getIdBookingState());
        return values;
    }

    public long getDbId() {
        return _id;
    }

    public void setDbId(long _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getCinemaID() {
        return id_cinema;
    }

    public void setCinemaID(int id_cinema) {
        this.id_cinema = id_cinema;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getSeatsLabel() {
        return seats_label;
    }

    public void setSeatsLabel(String seats_label) {
        this.seats_label = seats_label;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSeatsCount() {
        return seats_count;
    }

    public void setSeatsCount(int seats_count) {
        this.seats_count = seats_count;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getIdEvent() {
        return id_event;
    }

    public void setIdEvent(long id_event) {
        this.id_event = id_event;
    }

    public String getSeatsIds() {
        return seats_ids;
    }

    public void setSeatsIds(String seats_ids) {
        this.seats_ids = seats_ids;
    }

    public int getIdBookingState() {
        return id_booking_state;
    }

    public void setIdBookingState(int id_booking_state) {
        this.id_booking_state = id_booking_state;
    }
}
