package com.briveto.yonggongbao.modules.shop;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.briveto.yonggongbao.AppTest;

import org.robolectric.annotation.Config;

/** The shop tests' helpers: what the screen shows and the list row showing a text. A tall screen shows whole lists. */
@Config(qualifiers = "h1600dp")
public abstract class ShopAppTest extends AppTest {

    /** Everything the screen shows, as one string. */
    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView()).toString();
    }

    protected static void waitText(Activity activity, String text) {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The list row that shows the text. */
    protected static View rowWith(View list, String text) {
        View view = find(list, text);
        assertNotNull("not shown: " + text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
