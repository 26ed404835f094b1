// Stand-in for xUtils' DensityUtil under the scrambled name org.b.b.b.a_2: a(dp) = dip2px.
package org.b.b.b;

import android.content.res.Resources;

public final class a_2 {

    private a_2() {
    }

    public static int a(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
