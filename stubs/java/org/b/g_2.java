// Stand-in for xUtils' entry class x under the scrambled name org.b.g_2: e() = image(), the image
// manager.
package org.b;

public final class g_2 {

    private static final ImageManager IMAGE = new ImageManager();

    private g_2() {
    }

    public static ImageManager e() {
        return IMAGE;
    }
}
