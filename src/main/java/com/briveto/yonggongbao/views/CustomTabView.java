/*
 * Lays out tabs as equal-width cells with the icon above the title. Each added tab's builder,
 * cell, icon and title are appended to four parallel lists that share one index. No selected index
 * is stored: setCurrentItem repaints every tab from its builder, choosing the selected or normal
 * icon and colour, and sets the cell's selected state. A tap repaints first and then calls the
 * listener, so the new look is already applied when the listener runs.
 */
package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Bottom tab bar. Tabs are added in order with addItem, so the first one added has index 0. A tap
 * selects the tab and reports it to the TabCheckListener; setCurrentItem only changes which tab
 * looks selected and reports nothing.
 */
public class CustomTabView extends LinearLayout {

    public interface TabCheckListener {
        void onTabCheck(View v, int index);
    }

    /**
     * Title, text colours and icons of one tab. Every setter returns the builder for chaining.
     */
    public static class TabItemBuilder {
        /**
         * Fields left unset stay 0 and are passed to the views unchanged.
         */
        String title;
        int normalTextColor;
        int selectedTextColor;
        int normalIcon;
        int selectedIcon;

        public TabItemBuilder() {
        }

        public TabItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TabItemBuilder setNormalTextColor(int color) {
            this.normalTextColor = color;
            return this;
        }

        public TabItemBuilder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        public TabItemBuilder setNormalIcon(int resId) {
            this.normalIcon = resId;
            return this;
        }

        public TabItemBuilder setSelectedIcon(int resId) {
            this.selectedIcon = resId;
            return this;
        }
    }

    private final ArrayList<TabItemBuilder> items = new ArrayList<>();
    private final ArrayList<View> tabViews = new ArrayList<>();
    private final ArrayList<ImageView> iconViews = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private TabCheckListener listener;

    public CustomTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addItem(TabItemBuilder builder) {
        // The index is the list size before adding, so tabs are numbered 0, 1, 2 in call order;
        // the click listener captures it.
        final int index = items.size();
        items.add(builder);

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(4), 0, dp(4));

        ImageView icon = new ImageView(getContext());
        // The icon is a fixed 24dp square with the title below it, and the cell has 4dp top and
        // bottom padding.
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(builder.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repaints before notifying, so the tapped tab already looks selected when the
                // listener runs. Tapping the tab that is already selected still calls the
                // listener.
                setCurrentItem(index);
                if (listener != null) {
                    listener.onTabCheck(v, index);
                }
            }
        });

        // Width 0 with weight 1 splits the bar's width equally among all tabs, however many are
        // added.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Appended together with items in the same call, so index i in each list refers to the
        // same tab; updateTab depends on this.
        tabViews.add(tab);
        iconViews.add(icon);
        titleViews.add(title);
        // A new tab starts normal, and adding it leaves whichever tab looked selected unchanged.
        updateTab(index, false);
    }

    public void setOnTabCheckListener(TabCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Shows tab index as selected and the others as normal. An index outside the tabs selects
     * none.
     */
    public void setCurrentItem(int index) {
        // Every call repaints all tabs, not just the old and new ones, so the result does not
        // depend on what was shown before.
        for (int i = 0; i < items.size(); i++) {
            updateTab(i, i == index);
        }
    }

    /**
     * Reads the icon and colour from the builder at this index, so callers must pass an index
     * below items.size(), or the list lookup throws.
     */
    private void updateTab(int index, boolean selected) {
        TabItemBuilder builder = items.get(index);
        iconViews.get(index).setImageResource(selected ? builder.selectedIcon : builder.normalIcon);
        titleViews.get(index).setTextColor(selected ? builder.selectedTextColor : builder.normalTextColor);
        // Also sets the cell's own selected state, which state-dependent backgrounds on the cell
        // can follow.
        tabViews.get(index).setSelected(selected);
    }
}
