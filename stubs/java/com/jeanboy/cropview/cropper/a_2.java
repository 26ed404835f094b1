// Stand-in for lib-cropview's crop handler (CropperHandler), under the scrambled name
// com.jeanboy.cropview.cropper.a_2 the app's code uses. The app's activities implement it; the crop
// manager (b_2) starts pickers from its activity and reports the cropped file or the outcome to it.
// The params getter is getParams_2(): an activity can't declare getParams() returning c_2, because
// android.content.Context has getParams() (API 31 and later).
package com.jeanboy.cropview.cropper;

import android.app.Activity;
import android.net.Uri;

public interface a_2 {

    /** The activity that starts the pickers and receives their results. */
    Activity getActivity();

    /** How to crop. */
    c_2 getParams_2();

    /** The cropped picture, as a file: Uri. */
    void onCropped(Uri uri);

    /** The user backed out of the picker or camera. */
    void onCropCancel();

    /** The picture could not be read or written. */
    void onCropFailed(String message);
}
