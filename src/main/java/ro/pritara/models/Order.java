/*
 * Maps one order row of the SQLite table "[Order]" to a Java object and back. Each row holds the
 * buyer's contact details, the movie, poster, room and date, the seats and ticket data, and a
 * total. The constants give the column names, the FIELDS projection and the CREATE statement. The
 * Cursor constructor reads columns by position in FIELDS order, and getContent builds insert or
 * update values without the key. Seat and ticket data are kept as single TEXT values, and nothing
 * in this class splits or checks them.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Order {

    /**
     * The square brackets quote the name, because ORDER is an SQL keyword and a bare Order would
     * not parse as a table name; every statement naming this table must use this constant,
     * brackets included.
     */
    public static final String TABLE_NAME = "[Order]";

    public static final String COL_DB_ID = "_id";
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_CODE = "code";
    public static final String COL_FIRST_NAME = "first_name";
    public static final String COL_LAST_NAME = "last_name";
    public static final String COL_EMAIL = "email";
    public static final String COL_PHONE = "phone";
    public static final String COL_MOVIE = "movie";
    public static final String COL_POSTER = "poster";
    public static final String COL_ROOM = "room";
    public static final String COL_DATE = "date";
    public static final String COL_SEATS_COUNT = "seats_count";
    public static final String COL_SEATS_LABEL = "seats_label";
    public static final String COL_TICKET_FEES = "ticket_fees";
    public static final String COL_TICKET_CODES = "ticket_codes";
    public static final String COL_TICKET_PRICES = "ticket_prices";
    public static final String COL_TOTAL = "total";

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
            COL_TICKET_FEES,
            COL_TICKET_CODES,
            COL_TICKET_PRICES,
            COL_TOTAL
    };


    /**
     * Unlike Fee and Movie, _id is INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite therefore
     * uses it as the rowid, and an insert without a key gets one more than the current largest
     * rowid, so deleting the newest order lets its number be given out again.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + COL_DB_ID + " INTEGER PRIMARY KEY,"
            + COL_ID_CINEMA + " INTEGER,"
            + COL_CODE + " TEXT, "
            + COL_FIRST_NAME + " TEXT, "
            + COL_LAST_NAME + " TEXT, "
            + COL_EMAIL + " TEXT, "
            + COL_PHONE + " TEXT, "
            + COL_MOVIE + " TEXT,"
            + COL_POSTER + " TEXT,"
            + COL_ROOM + " TEXT,"
            + COL_DATE + " TEXT, "
            + COL_SEATS_COUNT + " INTEGER, "
            + COL_SEATS_LABEL + " TEXT,"
            + COL_TICKET_FEES + " TEXT, "
            + COL_TICKET_CODES + " TEXT, "
            + COL_TICKET_PRICES + " TEXT, "
            + COL_TOTAL + " REAL)";

    /**
     * -1 until the object is read from a cursor or given a key with setDbId.
     */
    private long _id = -1;
    private int id_cinema;
    private String code;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String movie;
    private String poster;
    private String room;
    /**
     * Stored as TEXT exactly as given; no date format is parsed or enforced here.
     */
    private String date;
    /**
     * Kept separately from seats_label, so the class does not check that the count matches the
     * label.
     */
    private int seats_count;
    private String seats_label;
    /**
     * ticket_fees, ticket_codes and ticket_prices are each one string; any per-ticket structure
     * inside them is left to the code that builds and reads them.
     */
    private String ticket_fees;
    private String ticket_codes;
    private String ticket_prices;
    /**
     * A float here but a REAL, which SQLite stores as a double, in the table, so a stored total is
     * narrowed back to float by the Cursor constructor.
     */
    private float total;

    public Order() {

    }

    /**
     * The cursor must sit on a row with the 17 columns in FIELDS order, from _id at index 0 to
     * total at index 16.
     */
    public Order(Cursor cursor) {
        this.setDbId(cursor.getLong(0));
        this.setCinemaID(cursor.getInt(1));
        this.setCode(cursor.getString(2));
        this.setFirstName(cursor.getString(3));
        this.setLastName(cursor.getString(4));
        this.setEmail(cursor.getString(5));
        this.setPhone(cursor.getString(6));
        this.setMovie(cursor.getString(7));
        this.setPoster(cursor.getString(8));
        this.setRoom(cursor.getString(9));
        this.setDate(cursor.getString(10));
        this.setSeatsCount(cursor.getInt(11));
        this.setSeatsLabel(cursor.getString(12));
        this.setTicketFees(cursor.getString(13));
        this.setTicketCodes(cursor.getString(14));
        this.setTicketPrices(cursor.getString(15));
        this.setTotal(cursor.getFloat(16));
    }

    /**
     * _id is left out, so an insert lets SQLite assign the key and an update built from these
     * values leaves the key column untouched.
     */
    public ContentValues getContent() {

        ContentValues values = new ContentValues();

        values.put(COL_ID_CINEMA, this.getCinemaID());
        values.put(COL_CODE, this.getCode());
        values.put(COL_FIRST_NAME, this.getFirstName());
        values.put(COL_LAST_NAME, this.getLastName());
        values.put(COL_EMAIL, this.getEmail());
        values.put(COL_PHONE, this.getPhone());
        values.put(COL_MOVIE, this.getMovie());
        values.put(COL_POSTER, this.getPoster());
        values.put(COL_ROOM, this.getRoom());
        values.put(COL_DATE, this.getDate());
        values.put(COL_SEATS_COUNT, this.getSeatsCount());
        values.put(COL_SEATS_LABEL, this.getSeatsLabel());
        values.put(COL_TICKET_FEES, this.getTicketFees());
        values.put(COL_TICKET_CODES, this.getTicketCodes());
        values.put(COL_TICKET_PRICES, this.getTicketPrices());
        values.put(COL_TOTAL, this.getTotal());

        return values;
    }

    public long getDbId() {
        return _id;
    }

    public void setDbId(long id) {
        this._id = id;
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

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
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

    public String getTicketFees() {
        return ticket_fees;
    }

    public void setTicketFees(String ticket_fees) {
        this.ticket_fees = ticket_fees;
    }

    public String getTicketCodes() {
        return ticket_codes;
    }

    public void setTicketCodes(String ticket_codes) {
        this.ticket_codes = ticket_codes;
    }

    public String getTicketPrices() {
        return ticket_prices;
    }

    public void setTicketPrices(String ticket_prices) {
        this.ticket_prices = ticket_prices;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
