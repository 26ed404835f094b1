package com.briveto.yonggongbao.utils;

import com.b.a.d.d.a.j;
import com.b.a.d.i;
import com.b.a.h.g;
import com.briveto.yonggongbao.R;

/**
 * Glide request options for the app's images, built as ImageLoader builds them.
 */
public class ImageOptions {

    /**
     * Scaled into the view, with the default picture while loading and the error picture on
     * failure.
     */
    public static g defaultOptions() {
        return g.a(new i(new j()))
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error);
    }

    /**
     * For user and shop avatars: the blank avatar while loading and on failure.
     */
    public static g avatarOptions() {
        return g.a(new i(new j()))
                .f(R.mipmap.touxiang)
                .h(R.mipmap.touxiang);
    }
}
