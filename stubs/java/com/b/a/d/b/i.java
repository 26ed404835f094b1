// Stand-in for Glide's DiskCacheStrategy under the scrambled name com.b.a.d.b.i; the app names only
// the constant a. The loader behind these stand-ins keeps no cache, so it carries no behaviour.
package com.b.a.d.b;

public final class i {

    public static final i a = new i();

    private i() {
    }
}
