// Stand-in for lib-cropview's crop parameters (CropperParams), under the scrambled name
// com.jeanboy.cropview.cropper.c_2 the app's code uses. Both aspect values above 0 (for example 1, 1)
// crop the centre of the picture to that aspect; 0, 0 keeps the picture uncropped; negative values
// (the app passes -1 or -2, the layout constants) leave the region free, and with no one here to draw
// it the whole picture is kept. Every result is scaled to at most maxSize pixels on its longer side.
package com.jeanboy.cropview.cropper;

public class c_2 {

    final int aspectX;
    final int aspectY;
    final int maxSize = 1280;

    public c_2(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
