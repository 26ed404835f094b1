// Stand-in helper for Glide's Transformation (no name in the app's code): what RequestOptions.a(...)
// and MultiTransformation (com.b.a.d.i) take; transforms a decoded bitmap to the target size.
package com.b.a.d;

import android.graphics.Bitmap;

import com.b.a.d.b.a.e;

public interface Transformation {

    Bitmap transform(e pool, Bitmap source, int outWidth, int outHeight);
}
