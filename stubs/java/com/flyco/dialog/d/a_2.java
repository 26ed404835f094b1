// Stand-in for FlycoDialog's action sheet (ActionSheetDialog), under the scrambled name
// com.flyco.dialog.d.a_2 the app's code uses: a Dialog at the bottom of the screen with a title, the
// items as a list and a cancel button; a click on an item calls the com.flyco.dialog.b.b_2 listener
// with the item's position.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.b.b_2;

public class a_2 extends Dialog {

    private static final long ITEM_FADE_DURATION = 200;

    private final String[] items;
    private String title = "";
    private boolean titleShow = true;
    private float titleTextSize = 14.5f;
    private long itemDelay;
    private b_2 itemClickListener;

    /**
     * The view argument is the view the library would animate with the sheet; the app passes null
     * and this stand-in does not use it.
     */
    public a_2(Context context, String[] items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items == null ? new String[0] : items;
    }

    /** Title text. */
    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    /** Whether the title shows. */
    public a_2 a(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /** Title text size in sp. */
    public a_2 b(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** Delay in milliseconds between the fade-ins of consecutive items. */
    public a_2 b(long itemDelay) {
        this.itemDelay = itemDelay;
        return this;
    }

    /** Listener for item clicks. */
    public a_2 a(b_2 itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int margin = (int) dp(10);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(rounded(Color.parseColor("#f8f8f8")));
        sheet.setClipToOutline(true);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTextColor(Color.parseColor("#8f8f8f"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(margin, margin, margin, margin);
        titleView.setMinHeight((int) dp(48));
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        sheet.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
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
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
                itemView.setTextColor(Color.parseColor("#44a2ff"));
                itemView.setGravity(Gravity.CENTER);
                itemView.setMinHeight((int) dp(48));
                itemView.setBackground(pressable(Color.TRANSPARENT));
                return itemView;
            }
        });
        if (itemDelay > 0) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(ITEM_FADE_DURATION);
            listView.setLayoutAnimation(new LayoutAnimationController(fade, (float) itemDelay / ITEM_FADE_DURATION));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.a(parent, view, position, id);
                }
            }
        });
        sheet.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sheet, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelView = new TextView(context);
        // The cancel label, colour and size are fixed in this stub, while the library's action
        // sheet lets the caller set them.
        cancelView.setText("取消");
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        cancelView.setTextColor(Color.parseColor("#44a2ff"));
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setMinHeight((int) dp(48));
        cancelView.setBackground(pressable(Color.parseColor("#f8f8f8")));
        cancelView.setClipToOutline(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancelView, cancelParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(5));
        return drawable;
    }

    private StateListDrawable pressable(int color) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.parseColor("#dddddd")));
        states.addState(new int[0], rounded(color));
        return states;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
