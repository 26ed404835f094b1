// Stand-in for FlycoDialog's real-named button listener com.flyco.dialog.listener.OnBtnClickL. The app
// passes it where the scrambled com.flyco.dialog.b.a_2 is declared, so it extends that interface.
package com.flyco.dialog.listener;

public interface OnBtnClickL extends com.flyco.dialog.b.a_2 {
}
