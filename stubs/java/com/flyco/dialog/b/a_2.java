// Stand-in for FlycoDialog's button listener (OnBtnClickL), under the scrambled name
// com.flyco.dialog.b.a_2 the app's code uses.
package com.flyco.dialog.b;

public interface a_2 {

    void onBtnClick();
}
