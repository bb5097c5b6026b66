/*
 * Stands in for Fresco 0.9.0's com.facebook.imagepipeline.nativecode.JpegTranscoder, whose work is
 * done in the native library imagepipeline, built only for Android's ABIs: on this machine's JVM it
 * fails to load, and every request with ResizeOptions for a larger photo goes through it. This one
 * does the same with android.graphics; it wins over the AAR's copy because it is compiled into the
 * same output folder after the AAR's classes are unpacked there.
 */
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scales a JPEG by scaleNumerator / SCALE_DENOMINATOR, rotates it clockwise and writes it again
 * as a JPEG of the given quality.
 */
public class JpegTranscoder {

    public static final int MIN_QUALITY = 0;
    public static final int MAX_QUALITY = 100;
    public static final int MIN_SCALE_NUMERATOR = 1;
    public static final int MAX_SCALE_NUMERATOR = 16;
    public static final int SCALE_DENOMINATOR = 8;

    public static boolean isRotationAngleAllowed(int degrees) {
        return degrees >= 0 && degrees <= 270 && degrees % 90 == 0;
    }

    public static void transcodeJpeg(InputStream inputStream, OutputStream outputStream, int rotationAngle,
            int scaleNumerator, int quality) throws IOException {
        if (scaleNumerator < MIN_SCALE_NUMERATOR || scaleNumerator > MAX_SCALE_NUMERATOR
                || quality < MIN_QUALITY || quality > MAX_QUALITY || !isRotationAngleAllowed(rotationAngle)) {
            throw new IllegalArgumentException("scale " + scaleNumerator + ", quality " + quality
                    + ", rotation " + rotationAngle);
        }
        Bitmap source = BitmapFactory.decodeStream(inputStream);
        if (source == null) {
            throw new IOException("not a decodable image");
        }
        float scale = scaleNumerator / (float) SCALE_DENOMINATOR;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotationAngle);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (!result.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
            throw new IOException("JPEG compression failed");
        }
        if (result != source) {
            result.recycle();
        }
        source.recycle();
    }
}
