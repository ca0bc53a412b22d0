/*
 * Renders a string as a square black-and-white QR bitmap of the requested pixel size, with a
 * scaled logo stamped in its centre. ZXing encodes the content into a module matrix that is
 * already stretched to the target size. The matrix is copied pixel by pixel into an ARGB bitmap,
 * and the logo is drawn over it through a Canvas. Any failure along the way yields null, so
 * callers must check the result.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QrCodeUtil {

	/**
	 * 生成边长为 size 像素的二维码，中间放 logoRes 的图标（二维码边长的五分之一）
	 */
	public static Bitmap getQrCode(Context context, String content, int logoRes, float size) {
		// The float size is truncated, so 300.9 gives a 300-pixel side; a side below 1 makes
		// bitmap creation throw, and the method then returns null.
		int side = (int) size;
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Highest error-correction level, which leaves enough redundancy for the code to still
		// scan with its centre covered by the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// Quiet-zone border of one module around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
			int[] pixels = new int[side * side];
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Row-major layout to match setPixels below with stride side: pixel (x, y)
					// lives at y * side + x.
					pixels[y * side + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap qr = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
			qr.setPixels(pixels, 0, side, 0, 0, side, side);
			// decodeResource returns null for a resource that cannot be decoded as a bitmap; the
			// QR code is then returned without a logo.
			Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
			if (logo != null) {
				// The logo is one fifth of the side, e.g. a side of 500 gives a 100-pixel logo
				// drawn at (200, 200).
				int logoSide = side / 5;
				Bitmap small = Bitmap.createScaledBitmap(logo, logoSide, logoSide, true);
				new Canvas(qr).drawBitmap(small, (side - logoSide) / 2, (side - logoSide) / 2, null);
			}
			return qr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
