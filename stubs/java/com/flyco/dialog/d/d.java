// Stand-in for FlycoDialog's list dialog (NormalListDialog), under the scrambled name
// com.flyco.dialog.d.d the app's code uses: a Dialog with a title bar and the items as a list; a click
// on an item calls the com.flyco.dialog.b.b_2 listener with the item's position.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.b.b_2;

public class d extends Dialog {

    private final String[] items;
    private String title = "";
    private boolean titleShow = true;
    private float titleTextSize = 16f;
    private int titleBgColor = Color.parseColor("#303030");
    private int titleTextColor = Color.WHITE;
    private int itemPressColor = Color.parseColor("#dddddd");
    private int itemTextColor = Color.parseColor("#303030");
    private float itemTextSize = 15f;
    private float cornerRadius = 5f;
    private float widthScale = 0.8f;
    private com.flyco.a.a_2 showAnim;
    private com.flyco.a.a_2 dismissAnim;
    private b_2 itemClickListener;
    private LinearLayout content;

    public d(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items == null ? new String[0] : items;
    }

    /** Title text. */
    public d a(String title) {
        this.title = title;
        return this;
    }

    /** Whether the title bar shows. */
    public d a(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /** Title text size in sp. */
    public d a(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** Title bar colour. */
    public d a(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    /** Title text colour. */
    public d b(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /** Item background while pressed. */
    public d e(int itemPressColor) {
        this.itemPressColor = itemPressColor;
        return this;
    }

    /** Item text colour. */
    public d f(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    /** Item text size in sp. */
    public d d(float itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    /** Corner radius in dp. */
    public d b(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** Dialog width as a share of the screen width. */
    public d h(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    /** Animation played on the content when the dialog shows. */
    public d a(com.flyco.a.a_2 showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    /**
     * Animation for closing. It is kept, but the dialog closes at once on dismiss(), so that the
     * caller's item listener, which runs right after dismiss(), already sees the dialog closed.
     */
    public d b(com.flyco.a.a_2 dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    /** Listener for item clicks. */
    public d a(b_2 itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(cornerRadius));
        content.setBackground(background);
        content.setClipToOutline(true);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTextColor(titleTextColor);
        titleView.setBackgroundColor(titleBgColor);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) dp(18);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setMinHeight((int) dp(48));
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        // The divider colour and height are fixed in this stub, while the library's list dialog
        // offers setters for both.
        listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
        listView.setDividerHeight(1);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                itemView.setText(items[position]);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                itemView.setTextColor(itemTextColor);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                int itemPadding = (int) dp(18);
                itemView.setPadding(itemPadding, 0, itemPadding, 0);
                itemView.setMinHeight((int) dp(48));
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(itemPressColor));
                states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
                itemView.setBackground(states);
                return itemView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.a(parent, view, position, id);
                }
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout((int) (metrics.widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null && content != null) {
            showAnim.playOn(content);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
