/*
 * Bitmap transformation that first lets the parent class's a(pool, bitmap, width, height) process
 * the input and then redraws that output with rounded corners. The corner radius is converted from
 * dp to pixels once, in the constructor. The digest method writes the class name and that radius.
 */
package com.briveto.yonggongbao.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.b.a.d.b.a.e;
import com.b.a.d.d.a.j;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransform extends j {

    private float radius = 0f;

    /**
     * adds rounded corners for images with default radius in DP 4
     */
    public RoundedCornersTransform() {
        this(4);
    }

    /**
     * adds rounded corners
     *
     * @param dp - radius in DP (dependent of device density) for rounded corners
     */
    public RoundedCornersTransform(int dp) {
        // Resources.getSystem() supplies the system display density, not the density of any
        // particular context. For example, 4 dp at density 2.0 gives a radius of 8.0 px.
        final float densityMultiplier = Resources.getSystem().getDisplayMetrics().density;
        radius = dp * densityMultiplier;
    }



    private Bitmap toRounded(e pool,final Bitmap source) {
        if (source == null) return null;

        // The bitmap returned by pool.a is used when it is non-null. Otherwise a new ARGB_8888
        // bitmap the size of the source is created.
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Drawing the rounded rectangle with the source as a CLAMP shader copies the source pixels
        // only inside the rounded outline.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);

        return result;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // The float radius is appended as text, such as "8.0", so instances with different radii
        // write different bytes.
        messageDigest.update((RoundedCornersTransform.class.getName() + radius)
                .getBytes(Charset.forName("UTF-8")));
    }

    @Override
    protected Bitmap a(e pool,Bitmap toTransform, int i, int i1) {
        // The parent's output feeds toRounded, and a null from the parent is returned as null.
        return toRounded(pool,super.a(pool,toTransform,i,i1));
    }
}
