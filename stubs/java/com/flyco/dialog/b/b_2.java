// Stand-in for FlycoDialog's item listener (OnOperItemClickL), under the scrambled name
// com.flyco.dialog.b.b_2 the app's code uses. The list dialogs call it when an item is clicked.
package com.flyco.dialog.b;

import android.view.View;
import android.widget.AdapterView;

public interface b_2 {

    void a(AdapterView<?> parent, View view, int position, long id);
}
