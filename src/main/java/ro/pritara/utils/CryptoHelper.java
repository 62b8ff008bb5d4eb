package ro.pritara.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

	/**
	 * Encrypt a cleartext string into a Base64 string crypted with AES
	 * @param cleartext
	 * @param keyValue key
	 * @return Base64 encoding of concatenation of [initial vector(16)]+[combination(data)]
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 */
	public static String encrypt(String cleartext, String keyValue)
			throws BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, NoSuchAlgorithmException,
			UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException {

		// Key bytes come from the platform default charset. AES takes only 16, 24 or 32 bytes, so
		// any other length fails in init with InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
		byte[] cleartextBytes = cleartext.getBytes("UTF8");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		// A fresh random IV on each call makes the same text encrypt differently every time. It is
		// prepended so decrypt can recover it.
		byte[] randomIv = new byte[16];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(randomIv);
		IvParameterSpec rIV = new IvParameterSpec(randomIv);
		cipher.init(Cipher.ENCRYPT_MODE, key, rIV);
		byte[] cipherBytes = cipher.doFinal(cleartextBytes);
		// Layout is the 16-byte IV followed by the ciphertext. For example, 20 bytes of UTF-8 text
		// pad to 32, giving 48 bytes before Base64.
		byte[] combined = new byte[randomIv.length + cipherBytes.length];

		System.arraycopy(randomIv, 0, combined, 0, randomIv.length);
		System.arraycopy(cipherBytes, 0, combined, randomIv.length,
				cipherBytes.length);

		// DEFAULT output wraps lines, and decrypt decodes with the same flag.
		return android.util.Base64.encodeToString(combined,
				android.util.Base64.DEFAULT);
	}

	/**
	 * Decrypt a ciphertext string with AES into a cleartext string
	 * @param ciphertext string Base64
	 * @param keyValue
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String ciphertext, String keyValue)
			throws Exception {

		SecretKeySpec key = new SecretKeySpec(keyValue.getBytes(), "AES");
		byte[] combined = android.util.Base64.decode(ciphertext,
				android.util.Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		byte[] randomIv = new byte[16];
		// The first 16 bytes are the IV written by encrypt, and the rest is the ciphertext.
		System.arraycopy(combined, 0, randomIv, 0, randomIv.length);
		byte[] cipherBytes = new byte[combined.length - randomIv.length];
		System.arraycopy(combined, randomIv.length, cipherBytes, 0,
				cipherBytes.length);

		IvParameterSpec rIv = new IvParameterSpec(randomIv);
		cipher.init(Cipher.DECRYPT_MODE, key, rIv);
		byte[] cleartextBytes = cipher.doFinal(cipherBytes);

		// Uses the same charset as encrypt so text round-trips.
		return new String(cleartextBytes, Charset.forName("UTF-8"));
	}

}
