// Stand-in for Kongzue DialogV3's dismiss listener (OnDismissListener), under the scrambled name
// com.kongzue.dialog.a.c_2 the app's code uses. The tip dialog calls it when it closes.
package com.kongzue.dialog.a;

public interface c_2 {

    void a();
}
