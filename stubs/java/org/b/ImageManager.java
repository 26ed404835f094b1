// Stand-in helper for xUtils' ImageManager (no name in the app's code): a(view, url, options) =
// bind(...). It hands the request to the shared loader of the Glide stand-in, com.b.a.BitmapLoader.
package org.b;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.b.a.BitmapLoader;
import com.b.a.d.Transformation;
import com.b.a.d.b.a.e;
import com.b.a.d.d.a.j;
import com.b.a.d.d.a.x;

import java.util.ArrayList;
import java.util.List;

public class ImageManager {

    ImageManager() {
    }

    /**
     * A null options object fails here on its first use. xUtils' own bind falls back to its
     * default ImageOptions instead.
     */
    public void a(ImageView view, String url, org.b.g.g options) {
        List<Transformation> steps = new ArrayList<>();
        if (options.isCrop()) {
            steps.add(new j());
        }
        if (options.isCircular()) {
            steps.add(new Transformation() {
                @Override
                public Bitmap transform(e pool, Bitmap source, int outWidth, int outHeight) {
                    int size = Math.min(source.getWidth(), source.getHeight());
                    Bitmap result = pool.a(size, size, Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    Canvas canvas = new Canvas(result);
                    canvas.translate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
                    canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
                    return result;
                }
            });
        } else if (options.getRadius() > 0) {
            steps.add(new x(options.getRadius()));
        }
        Transformation transformation = steps.isEmpty() ? null
                : new com.b.a.d.i(steps.toArray(new Transformation[steps.size()]));
        BitmapLoader.load(view, url, options.getLoadingDrawableId(), options.getFailureDrawableId(),
                transformation, false);
    }
}
