// Stand-in helper for Glide's RequestManager (no name in the app's code): what d_2.a/c return;
// b(String) = load(url).
package com.b.a;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder b(String url) {
        return new RequestBuilder(url);
    }
}
