package ro.pritara.utils;

public class StringUtils {

	/**
	 * Returns the text with its first character in upper case; null and empty text come back as
	 * they are.
	 */
	public static String asUpperCaseFirstChar(String text) {
		if (text == null || text.length() == 0)
			return text;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
