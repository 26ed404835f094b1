// Stand-in for the glide-transformations style transformation c.a.a.a.b_2(int). Its one caller
// (ImageLoader.loadImageRoundedCorners, "圆角图片") uses it for rounded corners after a centre crop,
// so it rounds the corners with the given radius in pixels, as Glide's RoundedCorners (x) does.
package c.a.a.a;

import com.b.a.d.d.a.x;

public class b_2 extends x {

    public b_2(int radius) {
        super(radius);
    }
}
