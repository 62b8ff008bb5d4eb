/*
 * Maps one row of the Seat SQLite table to an object and back. The static strings give the table
 * name, the column names, the FIELDS projection and the statements to create or drop the table.
 * The Cursor constructor reads a row, and getContent builds the ContentValues for an insert or
 * update under the same column names. Reading works only when the cursor was queried with FIELDS
 * as its projection, because the constructor uses the fixed indexes 0 to 7.
 */
package ro.pritara.models;

import android.content.ContentValues;
import android.database.Cursor;

/***************************************************************

Locuri
--------------
Id cinema
Id sala
Id loc
Cod
Rand
Coloana
Este valid
Este loc copil

CREATE TABLE Seat(
id_cinema INTEGER,
id_room INTEGER,
id_seat INTEGER,
code TEXT,
row_number INTEGER,
column_number INTEGER,
is_valid INTEGER, 
is_for_child INTEGER )

 ***************************************************************/
public class Seat {

	// table name
	public static final String TABLE_NAME = "Seat";

	// table fields
	public static final String COL_ID_CINEMA = "id_cinema";
	public static final String COL_ID_ROOM = "id_room";
	public static final String COL_ID_SEAT = "id_seat";
	public static final String COL_CODE = "code";
	public static final String COL_ROW_NUMBER = "row_number";
	public static final String COL_COLUMN_NUMBER = "column_number";
	public static final String COL_IS_VALID = "is_valid";
	public static final String COL_IS_FOR_CHILD = "is_for_child";

	// table query
	public final static String[] FIELDS = { COL_ID_CINEMA, COL_ID_ROOM,
			COL_ID_SEAT, COL_CODE, COL_ROW_NUMBER, COL_COLUMN_NUMBER,
			COL_IS_VALID, COL_IS_FOR_CHILD };

	/**
	 * Built from the column constants so the table definition stays in step with FIELDS and
	 * getContent. No key or constraint is declared, so the table itself accepts duplicate seat
	 * rows.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ "(" + COL_ID_CINEMA + " INTEGER, " + COL_ID_ROOM + " INTEGER,"
			+ COL_ID_SEAT + " INTEGER," + COL_CODE + " TEXT," + COL_ROW_NUMBER
			+ " INTEGER," + COL_COLUMN_NUMBER + " INTEGER," + COL_IS_VALID
			+ " INTEGER, " + COL_IS_FOR_CHILD + " INTEGER )";

	/**
	 * Plain DROP TABLE without IF EXISTS, so executing it when the table is absent fails with an
	 * SQL error.
	 */
	public static final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;

	/*******************************************************************/

	private int id_seat;
	private int id_cinema;
	private int id_room;
	private String code;
	private int row_no;
	private int col_no;
	private int is_valid;
	private int is_for_child;

	public Seat() {
	}

	/**
	 * Index i reads FIELDS[i]: for example, index 3 is code, read as text, and every other index
	 * is read as an int. The caller must position the cursor on a row first; it is neither moved
	 * nor closed here.
	 */
	public Seat(Cursor c) {
		// columns are read in the order of FIELDS
		id_cinema = c.getInt(0);
		id_room = c.getInt(1);
		id_seat = c.getInt(2);
		code = c.getString(3);
		row_no = c.getInt(4);
		col_no = c.getInt(5);
		is_valid = c.getInt(6);
		is_for_child = c.getInt(7);

	}

	/**
	 * Every column is put under its name, including the three ids, so the result is complete for
	 * an insert. A null code is stored as SQL NULL.
	 */
	public ContentValues getContent() {

		ContentValues cv = new ContentValues();
		cv.put(COL_ID_CINEMA, id_cinema);
		cv.put(COL_ID_ROOM, id_room);
		cv.put(COL_ID_SEAT, id_seat);
		cv.put(COL_CODE, code);
		cv.put(COL_ROW_NUMBER, row_no);
		cv.put(COL_COLUMN_NUMBER, col_no);
		cv.put(COL_IS_VALID, is_valid);
		cv.put(COL_IS_FOR_CHILD, is_for_child);
		return cv;
	}

	/*******************************************************************/

	public int getSeatID() {
		return id_seat;
	}

	public void setSeatID(int id_seat) {
		this.id_seat = id_seat;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getRowNo() {
		return row_no;
	}

	public void setRowNo(int row_no) {
		this.row_no = row_no;
	}

	public int getColumnNo() {
		return col_no;
	}

	public void setColumnNo(int col_no) {
		this.col_no = col_no;
	}

	public int getIsValid() {
		return is_valid;
	}

	public void setIsValid(int is_valid) {
		this.is_valid = is_valid;
	}

	public int getIsForChild() {
		return is_for_child;
	}

	public void setIsForChild(int is_for_child) {
		this.is_for_child = is_for_child;
	}

	public int getCinemaID() {
		return id_cinema;
	}

	public void setCinemaID(int id_cinema) {
		this.id_cinema = id_cinema;

	}

	public int getRoomID() {
		return id_room;
	}

	public void setRoomID(int id_room) {
		this.id_room = id_room;

	}
}
