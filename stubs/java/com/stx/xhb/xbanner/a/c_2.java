// Stand-in for XBanner's banner item model (SimpleBannerInfo), under the scrambled name
// com.stx.xhb.xbanner.a.c_2 the app's code uses. The app's entity extends it; XBanner hands each item
// back to the app's page loader and click listener as the model.
package com.stx.xhb.xbanner.a;

public abstract class c_2 {

    /** The item's picture: a URL or anything the app's loader understands. */
    public abstract Object getXBannerUrl();

    /** The item's title. */
    public abstract String getXBannerTitle();
}
