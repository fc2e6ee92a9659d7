/*
 * Stand-in for the outside QR code library (com.cn.qrcode). Encodes text as a QR code bitmap with
 * zxing core (error correction H, UTF-8) and can put a small logo in its middle.
 */
package com.cn.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    /**
     * Returns a size x size bitmap of the QR code for content, or null when it cannot be made. The
     * logo (may be null) is scaled to a fifth of the size and drawn in the centre.
     */
    public static Bitmap encode(String content, int size, int foregroundColor, int backgroundColor,
            Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                int logoSize = size / 5;
                int offset = (size - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logo, null,
                        new Rect(offset, offset, offset + logoSize, offset + logoSize), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
