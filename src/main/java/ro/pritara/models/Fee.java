/*
 * Maps one fee row of the SQLite table "Fee" to a Java object and back. The constants give the
 * column names, the FIELDS projection and the CREATE and DROP statements. The Cursor constructor
 * reads a row by column position, so it relies on a query that projects FIELDS in that exact
 * order. getContent builds the values for an insert or update, and the database key stays at -1
 * until a cursor read or setDbId gives it one.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Fee {

    public static final String TABLE_NAME = "Fee";
    public static final String COL_DB_ID = "_id";
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_ID_EVENT = "id_event";
    public static final String COL_ID_FEE = "id_fee";
    public static final String COL_ID_CLIENT_CATEGORY = "id_client_category";
    public static final String COL_NAME = "name";
    public static final String COL_TICKETS_NUMBER = "tickets_number";
    public static final String COL_PRICE = "price";
    public static final String COL_IS_FOR_CHILD = "is_for_child";

    /**
     * The Cursor constructor reads index 0 as _id through index 8 as is_for_child, so reordering
     * this array without changing the constructor puts every value into the wrong field.
     */
    public static final String[] FIELDS = {COL_DB_ID, COL_ID_CINEMA, COL_ID_EVENT, COL_ID_FEE, COL_ID_CLIENT_CATEGORY, COL_NAME, COL_TICKETS_NUMBER, COL_PRICE, COL_IS_FOR_CHILD};

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_ID_CINEMA + " INTEGER,"
            + COL_ID_EVENT + " INTEGER,"
            + COL_ID_FEE + " INTEGER,"
            + COL_ID_CLIENT_CATEGORY + " INTEGER,"
            + COL_NAME + " TEXT,"
            + COL_TICKETS_NUMBER + " INTEGER,"
            + COL_PRICE + " REAL, "
            + COL_IS_FOR_CHILD + " INTEGER "
            + ")";

    /**
     * Plain DROP TABLE with no IF EXISTS, so SQLite reports an error when the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;

    /**
     * -1 marks an object that has no database key yet; the Cursor constructor overwrites it with
     * the row's key.
     */
    private long _id = -1;
    private int id_cinema;
    private int id_event;
    private int id_fee;
    private int id_client_category;
    private String name;
    private float price;
    private int tickets_number;
    /**
     * Kept as an int in an INTEGER column, not as a boolean, so any number passes through
     * unchanged.
     */
    private int is_for_child;

    public Fee() {

    }

    /**
     * The cursor must already sit on a row; getFloat narrows the double from the REAL price column
     * to a float.
     */
    public Fee(Cursor cursor) {
        this.setDbId(cursor.getLong(0));
        this.setCinemaID(cursor.getInt(1));
        this.setEventID(cursor.getInt(2));
        this.setFeeId(cursor.getInt(3));
        this.setClientCategoryId(cursor.getInt(4));
        this.setName(cursor.getString(5));
        this.setTicketsNumber(cursor.getInt(6));
        this.setPrice(cursor.getFloat(7));
        this.setIsForChild(cursor.getInt(8));
    }

    /**
     * Leaves out _id so that an insert lets AUTOINCREMENT assign the key; to keep that key on the
     * object, store the id returned by the insert with setDbId.
     */
    public ContentValues getContent() {

        ContentValues values = new ContentValues();

        values.put(COL_ID_CINEMA, this.getCinemaID());
        values.put(COL_ID_EVENT, this.getEventID());
        values.put(COL_ID_FEE, this.getFeeId());
        values.put(COL_ID_CLIENT_CATEGORY, this.getClientCategoryId());
        values.put(COL_NAME, this.getName());
        values.put(COL_TICKETS_NUMBER, this.getTicketsNumber());
        values.put(COL_PRICE, this.getPrice());
        values.put(COL_IS_FOR_CHILD, this.getIsForChild());
        return values;
    }

    public long getDbId() {
        return _id;
    }

    public void setDbId(long id) {
        this._id = id;
    }

    public int getCinemaID() {
        return id_cinema;
    }

    public void setCinemaID(int id_cinema) {
        this.id_cinema = id_cinema;
    }

    public int getEventID() {
        return id_event;
    }

    public void setEventID(int id_event) {
        this.id_event = id_event;
    }

    public int getFeeId() {
        return id_fee;
    }

    public void setFeeId(int id_fee) {
        this.id_fee = id_fee;
    }

    public int getClientCategoryId() {
        return id_client_category;
    }

    public void setClientCategoryId(int id_client_category) {
        this.id_client_category = id_client_category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTicketsNumber() {
        return tickets_number;
    }

    public void setTicketsNumber(int tickets_number) {
        this.tickets_number = tickets_number;
    }

    public int getIsForChild() {
        return is_for_child;
    }

    public void setIsForChild(int is_for_child) {
        this.is_for_child = is_for_child;
    }
}
