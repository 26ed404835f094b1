// Stand-in for SmartRefreshLayout's layout interface (RefreshLayout), under the scrambled name
// com.scwang.smartrefresh.layout.a.h the app's code uses. SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.d.d;

public interface h {

    /** Turns loading more on pulling up on or off. */
    h G(boolean enabled);

    /** Sets the listener a pull calls. */
    h b(d listener);

    /** Whether a refresh is under way. */
    boolean s();

    /** Ends the refresh under way. */
    h s(boolean success);
}
