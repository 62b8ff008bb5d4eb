/*
 * Checks CryptoHelper's encrypt/decrypt round trip and DateHelper's Romanian formatting and
 * parsing on fixed inputs.
 */
package ro.pritara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ro.pritara.utils.CryptoHelper;
import ro.pritara.utils.DateHelper;

public class UtilsTest extends AppTest {

	@Test
	public void cryptoHelperRoundTripsWithAFreshIvEachTime() throws Exception {
		// A 16-character key.
		String key = "0123456789abcdef";
		// The non-ASCII letters check that the text survives encoding both ways.
		String text = "Biletul C100001, Sala 1: locurile A1 și A2 (ăîâșț)";
		String first = CryptoHelper.encrypt(text, key);
		String second = CryptoHelper.encrypt(text, key);

		// Equal inputs give different ciphertexts, yet both decrypt, so each ciphertext carries
		// its own random part.
		assertNotEquals(first, second);
		assertEquals(text, CryptoHelper.decrypt(first, key));
		assertEquals(text, CryptoHelper.decrypt(second, key));
	}

	@Test
	public void dateHelperWritesRomanianDatesAndGivesNullOnTextItCannotParse() {
		assertEquals("Vineri, 6 Martie 09:05", DateHelper.toRomanianLongDate(DateHelper.parseDateTime("2020-03-06 09:05")));
		assertEquals("Duminica, 5 Ianuarie", DateHelper.toRomanianShortDate(DateHelper.parseDate("2020-01-05")));
		assertEquals("21:30", DateHelper.toRomanianTime(DateHelper.parseDateTime("2020-12-31 21:30")));

		assertNull(DateHelper.parseDate("maine"));
		// A date without a time does not match the date-time format, so parseDateTime gives null.
		assertNull(DateHelper.parseDateTime("2020-03-06"));
	}
}
