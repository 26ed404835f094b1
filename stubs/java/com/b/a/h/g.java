// Stand-in for Glide's RequestOptions under the scrambled name com.b.a.h.g: a(Transformation) =
// bitmapTransform, f = placeholder, h = error, b(i) = diskCacheStrategy, b(int,int) = override.
package com.b.a.h;

import com.b.a.d.Transformation;

public class g {

    /** override() size meaning "the image's own size". */
    private static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    private Transformation transformation;
    private int placeholderId;
    private int errorId;
    private int overrideWidth;
    private int overrideHeight;

    public static g a(Transformation transformation) {
        g options = new g();
        options.transformation = transformation;
        return options;
    }

    public g f(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public g h(int errorId) {
        this.errorId = errorId;
        return this;
    }

    /** Accepted as given: the loader behind this stand-in keeps no cache, so every load reads afresh. */
    public g b(com.b.a.d.b.i diskCacheStrategy) {
        return this;
    }

    public g b(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public boolean isOriginalSize() {
        return overrideWidth == SIZE_ORIGINAL && overrideHeight == SIZE_ORIGINAL;
    }
}
