// Stand-in for BGABanner's BGALocalImageSize (cn.bingoogolapple.bgabanner): the size bounds for
// decoding the banner's local images. An image is halved while it is larger than maxWidth x
// maxHeight and the half still covers minWidth x minHeight.
package cn.bingoogolapple.bgabanner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BGALocalImageSize {

    private final int maxWidth;
    private final int maxHeight;
    private final float minWidth;
    private final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /** The drawable decoded within these bounds, or null when it is not a bitmap image. */
    Bitmap decode(Resources resources, int drawableResId) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableResId, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((bounds.outWidth / sample > maxWidth || bounds.outHeight / sample > maxHeight)
                && bounds.outWidth / (sample * 2) >= minWidth && bounds.outHeight / (sample * 2) >= minHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(resources, drawableResId, options);
    }
}
