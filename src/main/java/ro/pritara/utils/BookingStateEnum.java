/*
 * Lists the booking states, each with a fixed numeric id that getId returns, numbered 1 to 7 in
 * declaration order.
 */
package ro.pritara.utils;

/*
 * Enum with booking-states 
 */
public enum BookingStateEnum {
	ACTIVA (1),
	ANULATA (2),
	NEONORATA (3),
	PROTOCOL (4),
	ACHITATA (5),
	PROCESATA (6),
	CONFIRMATA (7);

	private int idBooking;
	private BookingStateEnum(int id){
		idBooking =id;
	}

	public int getId(){
		return idBooking;
	}
}
