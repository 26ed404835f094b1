// Stand-in for Glide's CenterCrop under the scrambled name com.b.a.d.d.a.j: scales the image to cover
// the target size and crops the middle. The app subclasses it and calls super.a(...).
package com.b.a.d.d.a;

import android.graphics.Bitmap;

import com.b.a.d.b.a.e;

public class j extends BitmapTransformation {

    @Override
    protected Bitmap a(e pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        float scale = Math.max(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
        return drawScaled(pool, toTransform, scale, outWidth, outHeight);
    }
}
