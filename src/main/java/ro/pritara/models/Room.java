/*
 * Maps one cinema room of the SQLite table "Room" to a Java object and back, and carries its seats
 * in memory. The table has no _id column, so the Cursor constructor reads id_cinema at index 0
 * through the disclaimer at index 5 in FIELDS order, and getContent writes every column, both ids
 * included. Seats are not stored by this class: each object starts with an empty list, also after
 * a cursor read, until setSeats replaces it.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Room {

    public static final String TABLE_NAME = "Room";
    public static final String COL_ID_CINEMA = "id_cinema";
    public static final String COL_ID_ROOM = "id_room";
    public static final String COL_NAME = "name";
    public static final String COL_ROWS = "rows";
    public static final String COL_COLUMNS = "columns";
    /**
     * The column's name in the table is exactly this constant's string, so SQL that names the
     * column must use this constant or that same spelling.
     */
    public static final String COL_DISCLAIMER = "dislaimer";

    public static final String[] FIELDS = {
            COL_ID_CINEMA,
            COL_ID_ROOM,
            COL_NAME,
            COL_ROWS,
            COL_COLUMNS,
            COL_DISCLAIMER
    };

    /**
     * There is no primary key or uniqueness constraint, so inserting the same room twice stores
     * two rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COL_ID_CINEMA + " INTEGER, "
            + COL_ID_ROOM + " INTEGER,"
            + COL_NAME + " TEXT,"
            + COL_ROWS + " INTEGER,"
            + COL_COLUMNS + " INTEGER, "
            + COL_DISCLAIMER + " TEXT "
            + ")";

    public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;

    private int id_cinema;
    private int id_room;
    private String name;
    /**
     * Read from INTEGER columns; nothing here checks rows and columns against the number of seats
     * in the list.
     */
    private int rows;
    private int columns;
    private String disclaimer;

    /**
     * Starts as an empty list so that getSeats returns a usable list before setSeats; setSeats can
     * still replace it with null.
     */
    private List<Seat> seats = new ArrayList<>();

    public Room() {

    }

    public Room(Cursor cursor) {
        this.id_cinema = cursor.getInt(0);
        this.id_room = cursor.getInt(1);
        this.name = cursor.getString(2);
        this.rows = cursor.getInt(3);
        this.columns = cursor.getInt(4);
        this.disclaimer = cursor.getString(5);
    }

    public ContentValues getContent() {

        ContentValues values = new ContentValues();

        values.put(COL_ID_CINEMA, this.id_cinema);
        values.put(COL_ID_ROOM, this.id_room);
        values.put(COL_NAME, this.name);
        values.put(COL_ROWS, this.rows);
        values.put(COL_COLUMNS, this.columns);
        values.put(COL_DISCLAIMER, this.disclaimer);

        return values;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public int getRoomID() {
        return id_room;
    }

    public void setRoomID(int room_id) {
        this.id_room = room_id;
    }

    public int getCinemaID() {
        return id_cinema;
    }

    public void setCinemaID(int id_cinema) {
        this.id_cinema = id_cinema;
    }
}
