/*
 * Maps one screening between the SQLite Event table and a Java object. CREATE_TABLE defines the
 * table, FIELDS gives the projection order that Event(Cursor) reads by position, and getContent()
 * turns the getters into ContentValues without _id. Each event is stored both as a date string and
 * as a numeric date_timestamp; nothing here converts one into the other.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

public class Event {

    // columns
    public static final String COL_DB_ID = BaseColumns._ID;
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_ID_EVENT = "id_event";
    public static final String COL_DATE = "date";
    public static final String COL_DATE_TIMESTAMP = "date_timestamp";
    public static final String COL_ROOM = "room";
    public static final String COL_ID_ROOM = "id_room";
    public static final String COL_ID_MOVIE = "id_movie";

    // table
    public static final String TABLE_NAME = "Event";
    /**
     * The declared column order matches FIELDS, so reading with a FIELDS projection and the
     * positional constructor agree index for index. _id is an INTEGER PRIMARY KEY, so SQLite
     * assigns it on insert.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE Event(" +
                    COL_DB_ID + " INTEGER PRIMARY KEY," +
                    COL_ID_CINEMA + " INTEGER," +
                    COL_ID_EVENT + " ID_EVENT," +
                    COL_DATE + " TEXT," +
                    COL_DATE_TIMESTAMP + " INTEGER," +
                    COL_ROOM + " TEXT," +
                    COL_ID_ROOM + " INTEGER," +
                    COL_ID_MOVIE + " INTEGER" +
                    ")";


    public static final String[] FIELDS = {
            COL_DB_ID,
            COL_ID_CINEMA,
            COL_ID_EVENT,
            COL_DATE,
            COL_DATE_TIMESTAMP,
            COL_ROOM,
            COL_ID_ROOM,
            COL_ID_MOVIE
    };

    /**
     * -1 until a value comes from the Cursor constructor or setDbId. getContent() never writes it.
     */
    private long _id = -1;
    private int id_event;
    private String date;
    private String room;
    private int id_room;
    private int id_cinema;
    private long id_movie;
    private long date_timestamp;

    public Event() {}

    /**
     * The cursor must be positioned on a row projected with FIELDS: 0 _id, 1 id_cinema, 2
     * id_event, 3 date, 4 date_timestamp, 5 room, 6 id_room, 7 id_movie.
     */
    public Event(Cursor c) {
        setDbId(c.getLong(0));
        setCinemaID(c.getInt(1));
        setEventID(c.getInt(2));
        setDate(c.getString(3));
        setDateTimestamp(c.getLong(4));
        setRoom(c.getString(5));
        setRoomID(c.getInt(6));
        setMovieID(c.getInt(7));
    }

    /**
     * Both date forms are written exactly as they are held, so callers must keep date and
     * date_timestamp consistent with each other.
     */
    public ContentValues getContent() {
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(COL_ID_CINEMA, getCinemaID());
        values.put(COL_ID_EVENT, getEventID());
        values.put(COL_DATE, getDate());
        values.put(COL_DATE_TIMESTAMP, getDateTimestamp());
        values.put(COL_ROOM, getRoom());
        values.put(COL_ID_ROOM, getRoomID());
        values.put(COL_ID_MOVIE, getMovieID());
        return values;
    }

    public long getDbId() {
        return _id;
    }

    public void setDbId(long _id) {
        this._id = _id;
    }

    public int getEventID() {
        return id_event;
    }

    public void setEventID(int id_event) {
        this.id_event = id_event;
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

    public int getRoomID() {
        return id_room;
    }

    public void setRoomID(int id_room) {
        this.id_room = id_room;
    }

    public int getCinemaID() {
        return id_cinema;
    }

    public void setCinemaID(int id_cinema) {
        this.id_cinema = id_cinema;
    }

    public long getMovieID() {
        return id_movie;
    }

    public void setMovieID(long id_movie) {
        this.id_movie = id_movie;
    }

    public long getDateTimestamp() {
        return date_timestamp;
    }

    public void setDateTimestamp(long date_timestamp) {
        this.date_timestamp = date_timestamp;
    }
}
