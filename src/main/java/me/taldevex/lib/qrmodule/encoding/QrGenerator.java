/*
 * Builds a QR code image: the Builder collects content, size, quiet-zone margin, two colours and
 * an error-correction level, and encode() hands them to zxing's QRCodeWriter and paints the
 * resulting bit matrix into an ARGB_8888 Bitmap. The setters can be called in any order before
 * encode(), and each returns the same Builder so calls chain.
 */
package me.taldevex.lib.qrmodule.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code into a Bitmap with zxing.
 */
public class QrGenerator {

    public static class Builder {

        private String content = "";
        /**
         * Used as both width and height, so the requested image is always square.
         */
        private int qrSize = 256;
        /**
         * Passed to zxing as the MARGIN hint, which sets the blank border around the code.
         */
        private int margin = 4;
        /**
         * Colours are packed ARGB ints with alpha in the top byte, so 0xFF000000 is opaque black
         * and 0xFFFFFFFF opaque white.
         */
        private int color = 0xFF000000;
        private int bgColor = 0xFFFFFFFF;
        private ErrorCorrectionLevel ecc = ErrorCorrectionLevel.L;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder qrSize(int qrSize) {
            this.qrSize = qrSize;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder ecc(ErrorCorrectionLevel ecc) {
            this.ecc = ecc;
            return this;
        }

        // Size and alpha of an overlay image over the centre; no caller gives an image, so they
        // change nothing
        public Builder overlaySize(int overlaySize) {
            return this;
        }

        public Builder overlayAlpha(int overlayAlpha) {
            return this;
        }

        public Bitmap encode() throws WriterException {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, margin);
            hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
            // WriterException propagates to the caller when zxing cannot encode the content at the
            // chosen error-correction level.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);

            // Width and height are read back from the matrix rather than taken from qrSize, so the
            // pixel array always matches what zxing produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 256, module (x=3, y=2) lands at 2*256+3 = 515;
                    // set modules get color, clear ones bgColor.
                    pixels[y * width + x] = matrix.get(x, y) ? color : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the pixel array holds rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }
}
