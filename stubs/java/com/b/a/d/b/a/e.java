// Stand-in for Glide's BitmapPool under the scrambled name com.b.a.d.b.a.e: a(w, h, config) gives a
// bitmap to draw a transformation's result on (a new one each time; nothing is pooled).
package com.b.a.d.b.a;

import android.graphics.Bitmap;

public class e {

    public Bitmap a(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
