/*
 * Rounds the corners of the bitmap returned by the parent class's a step. It draws that bitmap
 * through a shader into a rounded rectangle on an ARGB_8888 bitmap of the same size. The digest
 * method feeds the class name plus the radius into the MessageDigest, so instances with different
 * radii give different input.
 */
package com.briveto.yonggongbao.modules.independent;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends com.b.a.d.d.a.j {

    private float cornerRadius;

    public RoundedCornersTransformation() {
        this(4);
    }

    public RoundedCornersTransformation(int cornerRadius) {
        // The radius is given in density-independent units and scaled by screen density, so the
        // default 4 at a density of 2.0 gives 8 pixels.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap applyRoundCorners(com.b.a.d.b.a.e pool, Bitmap inBitmap) {
        if (inBitmap == null) return null;
        // A bitmap is first requested from pool.a, and a new one is created only when that call
        // returns null.
        Bitmap result = pool.a(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap
                    .Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP on both axes and a rectangle of the exact bitmap size, the shader maps pixels
        // one to one and the rounded rectangle trims only the corners.
        paint.setShader(new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader
                .TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, inBitmap.getWidth(), inBitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    protected Bitmap a(com.b.a.d.b.a.e pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        Bitmap bitmap = super.a(pool, toTransform, outWidth, outHeight);
        return applyRoundCorners(pool, bitmap);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        messageDigest.update((RoundedCornersTransformation.class.getName() + cornerRadius)
                .getBytes(Charset.forName("UTF-8")));
    }
}
