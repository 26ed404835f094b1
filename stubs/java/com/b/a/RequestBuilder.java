// Stand-in helper for Glide's RequestBuilder (no name in the app's code): a(g) = apply(options),
// a(ImageView) = into(view), which hands the request to BitmapLoader.
package com.b.a;

import android.widget.ImageView;

import com.b.a.h.g;

public class RequestBuilder {

    private final String url;
    private g options = new g();

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder a(g options) {
        this.options = options;
        return this;
    }

    public void a(ImageView view) {
        BitmapLoader.load(view, url, options.getPlaceholderId(), options.getErrorId(),
                options.getTransformation(), options.isOriginalSize());
    }
}
