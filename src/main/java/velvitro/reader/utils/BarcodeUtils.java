/*
 * Turns a text message into a barcode image. An integer format code is mapped to a ZXing barcode
 * format, and the message is encoded into a bit matrix, with a UTF-8 hint only when some character
 * needs it. The matrix is then painted pixel by pixel into an ARGB bitmap. A null message or an
 * encoding failure yields null rather than an exception.
 */
package velvitro.reader.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;
import timber.log.Timber;

public class BarcodeUtils {

	/**
	 * Returns null when the message is null or the writer rejects the content. A WriterException
	 * is logged and also ends in null.
	 */
	public static Bitmap createBarcode(final String message, final int format, final int width, final int height) {
		BarcodeFormat codeFormat = barcodeFormat(format);
		Bitmap result = null;
		try {
			result = renderBitmap(message, codeFormat, width, height);
		} catch (WriterException e) {
			Timber.e(e);
		}
		return result;
	}

	/**
	 * Each listed code selects one ZXing format. Any unlisted code, such as 0x10, falls back to
	 * CODE_128, the same as 0x1.
	 */
	private static BarcodeFormat barcodeFormat(final int format) {
		BarcodeFormat codeFormat;
		switch (format) {

		case 0x1:
			codeFormat = BarcodeFormat.CODE_128;
			break;
		case 0x2:
			codeFormat = BarcodeFormat.CODE_39;
			break;
		case 0x4:
			codeFormat = BarcodeFormat.CODE_93;
			break;
		case 0x8:
			codeFormat = BarcodeFormat.CODABAR;
			break;
		case 0x20:
			codeFormat = BarcodeFormat.EAN_13;
			break;
		case 0x40:
			codeFormat = BarcodeFormat.EAN_8;
			break;
		case 0x80:
			codeFormat = BarcodeFormat.ITF;
			break;
		case 0x200:
			codeFormat = BarcodeFormat.UPC_A;
			break;
		case 0x400:
			codeFormat = BarcodeFormat.UPC_E;
			break;
		default:
			codeFormat = BarcodeFormat.CODE_128;
			break;
		}
		return codeFormat;
	}

	private static Bitmap renderBitmap(final String message, final BarcodeFormat format, final int width, final int height) throws WriterException {
		if (message == null) {
			return null;
		}

		final String contents;

		final String charset = charsetFor(message);
		final Map<EncodeHintType, Object> hints;
		contents = message;

		if (charset != null) {
			hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, charset);
		} else {
			hints = null;
		}

		final MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contents, format, width, height, hints);
		} catch (IllegalArgumentException iae) {
			return null;
		}

		// Sizes the bitmap from the matrix the writer returned rather than from the requested
		// width and height.
		final int widths = result.getWidth();
		final int heights = result.getHeight();
		final int[] pixels = new int[widths * heights];
		for (int y = 0; y < heights; y++) {
			final int offset = y * widths;
			for (int x = 0; x < widths; x++) {
				// Set modules become opaque black and clear ones opaque white. They are stored row
				// by row, so index y * widths + x matches setPixels with a stride of widths.
				pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(widths, heights, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, widths, 0, 0, widths, heights);

		return bitmap;
	}

	/**
	 * Returns UTF-8 as soon as one character lies above 0xFF, for example the euro sign U+20AC.
	 * Text within 0x00 to 0xFF, or empty text, gets null, so the writer receives no hints.
	 */
	private static String charsetFor(final CharSequence message) {
		final int length = message.length();
		for (int i = 0; i < length; i++) {
			if (message.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
}
