// Stand-in for SmartRefreshLayout's refresh listener (OnRefreshListener), under the scrambled name
// com.scwang.smartrefresh.layout.d.d the app's code uses. Called when a pull starts a refresh.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

public interface d {

    void a_(h refreshLayout);
}
