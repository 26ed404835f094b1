/*
 * Builds one falling star with random position, fall speed, tilt and spin. Its scaled bitmap comes
 * from a static cache keyed by drawable id, shared by all stars of that image.
 */
package com.briveto.yonggongbao.modules.independent.hb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class StarParticle {
    float rotation;
    float fallSpeed;
    float spinSpeed;
    float x;
    float y;
    int width;
    int height;
    Bitmap bitmap;
    static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    static StarParticle create( float horizontalExtent, int imageResource, Context ctx){
        StarParticle star = new StarParticle();

        Bitmap bitmapToScale = BitmapFactory.decodeResource(ctx.getResources(), imageResource);

        // Sizes are the decoded bitmap plus 10 px each way; they depend only on the resource, so a
        // cached bitmap matches the size computed here.
        star.width = bitmapToScale.getWidth() + 10;
        star.height = bitmapToScale.getHeight() + 10;
        star.x = (float)Math.random() * (horizontalExtent - star.width);
        // The star starts above the top edge by its own height plus up to one screen height, so
        // stars in one batch enter at staggered times.
        star.y = 0.0f - (star.height + (float)Math.random() * DisplayUtils.getScreenHeight(ctx));
        // Speed is in px per second: at density 2.0 it falls between 150 and 250. The tilt spans
        // -90 to 90 degrees, and spin runs from -45 to 45 degrees per second.
        star.fallSpeed = DisplayUtils.dpToPx(ctx, 50)+ (float) Math.random() * DisplayUtils.dpToPx(ctx, 50) + 50;
        star.rotation = (float)Math.random() * 180 - 90;
        star.spinSpeed = (float)Math.random() * 90 - 45;

        star.bitmap = bitmapCache.get(imageResource);
        if(star.bitmap == null){
            star.bitmap = Bitmap.createScaledBitmap(bitmapToScale, star.width, star.height, true);
            bitmapCache.put(imageResource, star.bitmap);

        }
        return star;

    }
}
