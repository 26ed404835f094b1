// Stand-in for Glide's MultiTransformation under the scrambled name com.b.a.d.i: applies the given
// transformations one after another.
package com.b.a.d;

import android.graphics.Bitmap;

import com.b.a.d.b.a.e;

public class i implements Transformation {

    private final Transformation[] transformations;

    public i(Transformation... transformations) {
        this.transformations = transformations;
    }

    @Override
    public Bitmap transform(e pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result = source;
        for (Transformation transformation : transformations) {
            result = transformation.transform(pool, result, outWidth, outHeight);
        }
        return result;
    }
}
