/*
 * Static helpers that read the screen size of the default display and convert dp values to pixels.
 */
package com.briveto.yonggongbao.modules.independent.hb;

import android.content.ContentValues;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {

    public static ContentValues sharedValues;

    /**
     * The width is read straight from the default display; the metrics object filled here plays no
     * part in the result.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * Scales dp by display density and truncates to an int; for example, 50 dp at density 2.0
     * gives 100 px.
     */
    public static int dpToPx(Context context, float dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Height in pixels, taken from the default display's metrics.
     */
    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
