// Stand-in helper for Glide's BitmapTransformation (no name in the app's code): base of the bitmap
// transformations j, l, s, x; subclasses implement a(pool, bitmap, outWidth, outHeight).
package com.b.a.d.d.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.b.a.d.Transformation;
import com.b.a.d.b.a.e;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation {

    @Override
    public final Bitmap transform(e pool, Bitmap source, int outWidth, int outHeight) {
        return a(pool, source, outWidth, outHeight);
    }

    protected abstract Bitmap a(e pool, Bitmap toTransform, int outWidth, int outHeight);

    /** Adds this transformation to a cache key; the loader behind these stand-ins keeps no cache. */
    public void a(MessageDigest messageDigest) {
    }

    /** Draws {@code source} scaled by {@code scale} and centred on a width x height bitmap from the pool. */
    static Bitmap drawScaled(e pool, Bitmap source, float scale, int width, int height) {
        Bitmap result = pool.a(width, height, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return result;
    }
}
