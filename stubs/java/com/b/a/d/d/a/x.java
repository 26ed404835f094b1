// Stand-in for Glide's RoundedCorners under the scrambled name com.b.a.d.d.a.x: rounds the image's
// corners with the given radius in pixels.
package com.b.a.d.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.b.a.d.b.a.e;

public class x extends BitmapTransformation {

    private final int roundingRadius;

    /**
     * Any radius is accepted here, unlike Glide's RoundedCorners, which rejects a radius of zero
     * or less.
     */
    public x(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap a(e pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.a(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()),
                roundingRadius, roundingRadius, paint);
        return result;
    }
}
