/*
 * Turns text into a barcode image with ZXing in two steps: encode runs MultiFormatWriter to
 * produce a BitMatrix, and createBitmap paints that matrix into an Android Bitmap. The
 * encodeBitmap overloads chain both steps, with or without encoding hints. Callers have to handle
 * only WriterException, because any other exception the writer throws is wrapped in one.
 */
package ro.pritara.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class BarcodeEncoder {
    /**
     * Packed ARGB ints with full alpha, matching the ARGB_8888 bitmap config used below.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
	
	/**
	 * Creates a bitmap from a barcode matrix
	 * @param matrix barcode matrix
	 * @return bitmap with black set bits on white
	 */
	public Bitmap createBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: pixel (x, y) sits at y * width + x, so in a 100-wide matrix the point
        // (3, 2) lands at index 203.
        int pixels[] = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the buffer has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

	/**
	 * Encodes a string of text into a barcode matrix
	 * @param contents Text
	 * @param format Barcode format
	 * @param desiredWidth Width
	 * @param desiredHeight Height
	 * @return barcode matrix
	 * @throws WriterException
	 */
    public  BitMatrix encode(
            String contents, BarcodeFormat format, int desiredWidth, int desiredHeight)
            throws WriterException {
        // A WriterException is rethrown unchanged so the generic catch does not wrap it again.
        // Other errors, such as an IllegalArgumentException for an unsupported format, become a
        // WriterException.
        try{
            return new MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            throw e;
        }catch (Exception e) {
            throw new WriterException(e);
        }    	
    }

    public BitMatrix encode(
            String contents, BarcodeFormat format, int desiredWidth, int desiredHeight, Map<EncodeHintType,?> hints)
            throws WriterException {
        try{
            return new MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight, hints);
        } catch (WriterException e) {
            throw e;
        }catch (Exception e) {
            throw new WriterException(e);
        }
    }
    
    /**
     * Encodes and renders in one call; each set bit of the matrix becomes a black pixel and each
     * clear bit a white one.
     */
    public Bitmap encodeBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException{
    	BitMatrix result = encode(contents, format, desiredWidth, desiredHeight);
        return createBitmap(result);
    }
    public Bitmap encodeBitmap(String contents, BarcodeFormat format,
			int desiredWidth, int desiredHeight, Map<EncodeHintType, ?> hints)
			throws WriterException {
    	BitMatrix result = encode(contents, format, desiredWidth, desiredHeight, hints);
        return createBitmap(result);
	}

}
