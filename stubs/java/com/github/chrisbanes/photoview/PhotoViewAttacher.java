// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview): setOnClickListener
// makes a tap on the picture call the listener.
package com.github.chrisbanes.photoview;

import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private final ImageView imageView;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }
}
