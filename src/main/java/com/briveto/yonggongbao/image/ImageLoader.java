/*
 * Static image-loading helpers that share one call shape. Each starts from the application context
 * and ignores the Context argument, which none of them read. Each builds an option chain with the
 * defaultpic and default_pic_error mipmaps and ends by targeting the given ImageView. The variants
 * differ only in the objects handed to the i constructor and, for loadImageNoCache, in two extra
 * calls on the chain.
 */
package com.briveto.yonggongbao.image;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d.d.a.j;
import com.b.a.d.d.a.l;
import com.b.a.d.d.a.s;
import com.b.a.d.d.a.x;
import com.b.a.d.i;
import com.b.a.d_2;
import com.b.a.h.g;
import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;

public class ImageLoader {

    /**
     * 图片自动缩放
     */
    public static void loadImage(Context context, String imgUrl, ImageView imgView) {

        d_2.c(App.getInstance().getApplicationContext()).b(imgUrl).a(
                g.a(new i(
                    new j()
                )
            )
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error)
        )
                .a(imgView);
    }




    /**
     * 图片无缓存，自动缩放
     */
    public static void loadImageNoCache(Context context, String imgUrl, ImageView imgView) {

        // Unlike loadImage, it passes s instead of j to i. It also adds a call with
        // com.b.a.d.b.i.a and a call with Integer.MIN_VALUE for both arguments.
        d_2.c(App.getInstance().getApplicationContext()).b(imgUrl).a(
                g.a(new i(
                    new s()
                )
            )
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error).b(
                    com.b.a.d.b.i.a
            ).b(Integer.MIN_VALUE,Integer.MIN_VALUE)
        )
                .a(imgView);
    }

    /**
     * 图片适配ImageView大小
     */
    public static void loadImageFit(Context context, String imgUrl, ImageView imgView) {
        // Passes two objects, j and then l, into the same i constructor.
        d_2.c(App.getInstance().getApplicationContext()).b(imgUrl).a(
                g.a(new i(
                    new j(),new l()
                )
            )
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error)
        ).a(imgView);
    }


    /**
     * 圆角图片
     */
    public static void loadImageRoundedCorners(Context context, String imgUrl, ImageView imgView) {
        // Identical to loadImageWithRadius except for the second object. Here it is c.a.a.a.b_2
        // built with 20; the other method uses x with 20.
        d_2.c(App.getInstance().getApplicationContext()).b(imgUrl).a(
                g.a(new i(
                    new j(),new c.a.a.a.b_2(20)
                )
            )
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error)
        ).a(imgView);
    }

    /**
     * 圆角图
     */
    public static void loadImageWithRadius(Context context, String imgUrl, ImageView imgView) {
        d_2.c(App.getInstance().getApplicationContext()).b(imgUrl).a(
                g.a(new i(
                    new j(),new x(20)
                )
            )
                .f(R.mipmap.defaultpic)
                .h(R.mipmap.default_pic_error)
        ).a(imgView);
    }

}
