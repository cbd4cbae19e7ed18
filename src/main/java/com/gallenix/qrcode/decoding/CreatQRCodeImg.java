/*
 * Encodes text into a zxing BitMatrix, then paints that matrix pixel by pixel into an ARGB bitmap
 * of the requested size. The second overload builds the same code and then draws a logo over its
 * centre, painting onto the returned bitmap rather than onto a copy.
 */
package com.gallenix.qrcode.decoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images through zxing, optionally with a picture (an avatar) in the middle.
 */
public class CreatQRCodeImg {

	/** The content as a width x height QR code. */
	public static Bitmap get2CodeImage(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets content outside ASCII, such as Chinese text, be encoded correctly.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		// The pixels are stored row by row: point (x, y) lands at index y * width + x, so for a
		// width of 300 the point (5, 2) is index 605.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
		// Mutable, so that the version below can draw its logo straight onto it.
		Bitmap code = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		code.setPixels(pixels, 0, width, 0, 0, width, height);
		return code;
	}

	/** As above, with the logo drawn over the middle fifth (the high error correction keeps it readable). */
	public static Bitmap get2CodeImage(String content, Bitmap logo, int width, int height) throws WriterException {
		Bitmap code = get2CodeImage(content, width, height);
		// A null logo returns the plain code unchanged.
		if (logo == null)
			return code;
		// For a 300 x 300 code the logo box is 60 x 60 and runs from (120, 120) to (180, 180); the
		// logo is scaled to that box whatever its own size.
		int w = width / 5, h = height / 5;
		new Canvas(code).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
		return code;
	}
}
