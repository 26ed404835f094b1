// Stand-in for Glide's CenterInside under the scrambled name com.b.a.d.d.a.l: an image larger than
// the target is scaled down to fit it, keeping its proportions; a smaller one is left as it is.
package com.b.a.d.d.a;

import android.graphics.Bitmap;

import com.b.a.d.b.a.e;

public class l extends BitmapTransformation {

    @Override
    protected Bitmap a(e pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() <= outWidth && toTransform.getHeight() <= outHeight) {
            return toTransform;
        }
        return s.fit(pool, toTransform, outWidth, outHeight);
    }
}
