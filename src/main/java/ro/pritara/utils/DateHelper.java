/*
 * Parses date strings and formats dates as Romanian text, using Calendar and SimpleDateFormat in
 * the device's default time zone. The parse methods return null instead of throwing on bad input.
 * The long and short formatters build their text from getRomanianWeekday, getRomanianMonth and
 * zero-padded hour and minute fields. The midnight helpers set a given date, today or tomorrow to
 * 00:00:00.000.
 */
package ro.pritara.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	/**
	 * A new SimpleDateFormat is made on each call, so callers share no formatter state. Text that
	 * does not start with yyyy-MM-dd gives null; because parse reads only a prefix, a date
	 * followed by a time still parses, and the time is ignored.
	 */
	public static Date parseDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date result = null;
		try {
			result = format.parse(date);
		} catch (ParseException e) {
		}
		return result;
	}

	/**
	 * Needs both the date and the hour:minute part; a string with only a date fails and gives
	 * null.
	 */
	public static Date parseDateTime(String dateTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date result = null;
		try {
			result = format.parse(dateTime);
		} catch (ParseException e) {
		}
		return result;
	}

	/**
	 * Pads both fields to two digits, so 9 hours 5 minutes gives "09:05" and 14:30 stays "14:30".
	 */
	public static String toRomanianTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int hour = c.get(Calendar.HOUR_OF_DAY);

		StringBuilder sb = new StringBuilder();

		if (hour < 10)
			sb.append("0");
		sb.append(hour);
		sb.append(":");

		int minute = c.get(Calendar.MINUTE);
		if (minute < 10)
			sb.append("0");
		sb.append(minute);

		return sb.toString();

	}

	/**
	 * Joins weekday, day of month, month name and time: a Monday the 3rd of May at 9:05 gives
	 * "Luni, 3 Mai 09:05". The day of month is not padded.
	 */
	public static String toRomanianLongDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int dayofweek = c.get(Calendar.DAY_OF_WEEK);
		int month = c.get(Calendar.MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);

		StringBuilder sb = new StringBuilder();

		if (hour < 10)
			sb.append("0");
		sb.append(hour);
		sb.append(":");

		int minute = c.get(Calendar.MINUTE);
		if (minute < 10)
			sb.append("0");
		sb.append(minute);

		return getRomanianWeekday(dayofweek) + ", " + c.get(Calendar.DATE)
				+ " " + getRomanianMonth(month) + " " + sb.toString();
	}

	/**
	 * The long form without the time, so the same Monday gives "Luni, 3 Mai".
	 */
	public static String toRomanianShortDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		int dayofweek = c.get(Calendar.DAY_OF_WEEK);
		int month = c.get(Calendar.MONTH);

		return getRomanianWeekday(dayofweek) + ", " + c.get(Calendar.DATE)
				+ " " + getRomanianMonth(month);
	}

	/**
	 * Returns a new Date set to midnight of the same day; the work happens on a Calendar, so the
	 * argument is left unchanged.
	 */
	public static Date removeTime(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date getToday() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Adding one to DATE after truncating lets Calendar roll over month and year ends, so the last
	 * day of a month becomes the 1st of the next.
	 */
	public static Date getTomorrow() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		tomorrow.add(Calendar.DATE, 1);
		return tomorrow.getTime();
	}

	/**
	 * Expects Calendar's zero-based month: 0 gives "Ianuarie" and 11 gives "Decembrie", and any
	 * other number gives null.
	 */
	public static String getRomanianMonth(int month) {
		String mname = null;
		switch (month) {
		case 0:
			mname = "Ianuarie";
			break;
		case 1:
			mname = "Februarie";
			break;
		case 2:
			mname = "Martie";
			break;
		case 3:
			mname = "Aprilie";
			break;
		case 4:
			mname = "Mai";
			break;
		case 5:
			mname = "Iunie";
			break;
		case 6:
			mname = "Iulie";
			break;
		case 7:
			mname = "August";
			break;
		case 8:
			mname = "Septembrie";
			break;
		case 9:
			mname = "Octombrie";
			break;
		case 10:
			mname = "Noiembrie";
			break;
		case 11:
			mname = "Decembrie";
			break;
		}
		return mname;
	}

	/**
	 * Expects a Calendar.DAY_OF_WEEK value, from SUNDAY (1) to SATURDAY (7); any other value gives
	 * null.
	 */
	public static String getRomanianWeekday(int dayofweek) {
		String wname = null;
		switch (dayofweek) {
		case Calendar.SATURDAY:
			wname = "Sambata";
			break;
		case Calendar.SUNDAY:
			wname = "Duminica";
			break;
		case Calendar.MONDAY:
			wname = "Luni";
			break;
		case Calendar.TUESDAY:
			wname = "Marti";
			break;
		case Calendar.WEDNESDAY:
			wname = "Miercuri";
			break;
		case Calendar.THURSDAY:
			wname = "Joi";
			break;
		case Calendar.FRIDAY:
			wname = "Vineri";
			break;
		}
		return wname;
	}

}
