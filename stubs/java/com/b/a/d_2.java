// Stand-in for Glide (the image loading library) under the scrambled name com.b.a.d_2 the app's code
// uses: a(Activity) / a(View) / c(Context) = with(...), each giving a request manager.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class d_2 {

    private d_2() {
    }

    public static RequestManager a(Activity activity) {
        return new RequestManager();
    }

    public static RequestManager a(View view) {
        return new RequestManager();
    }

    public static RequestManager c(Context context) {
        return new RequestManager();
    }
}
