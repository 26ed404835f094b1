// Stand-in for Glide's FitCenter under the scrambled name com.b.a.d.d.a.s: scales the image, keeping
// its proportions, until it fits the target size.
package com.b.a.d.d.a;

import android.graphics.Bitmap;

import com.b.a.d.b.a.e;

public class s extends BitmapTransformation {

    @Override
    protected Bitmap a(e pool, Bitmap toTransform, int outWidth, int outHeight) {
        return fit(pool, toTransform, outWidth, outHeight);
    }

    static Bitmap fit(e pool, Bitmap source, int outWidth, int outHeight) {
        float scale = Math.min(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        if (width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        return drawScaled(pool, source, scale, width, height);
    }
}
