// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout; its members are
// called under scrambled names): a layout that wraps the content given in XML. Pulling the content
// down from its top starts a refresh: a progress mark shows and the listener is called, until the
// app finishes the refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;

public class SmartRefreshLayout extends FrameLayout implements h {

    private final ProgressBar header;
    private final int touchSlop;
    private final int triggerDistance;
    private final int maxOffset;
    private d refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * density);
        maxOffset = (int) (100 * density);
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeader();
    }

    /**
     * Turns loading more on pulling up on or off. This stand-in has no load-more footer, so there
     * is nothing to switch; the app only turns it off.
     */
    public SmartRefreshLayout a(boolean enabled) {
        return this;
    }

    @Override
    public h G(boolean enabled) {
        return a(enabled);
    }

    /** Sets the listener a pull calls. */
    public SmartRefreshLayout a(d listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public h b(d listener) {
        return a(listener);
    }

    @Override
    public boolean s() {
        return refreshing;
    }

    /** Ends the refresh under way. */
    public SmartRefreshLayout o() {
        refreshing = false;
        header.setVisibility(View.GONE);
        return this;
    }

    @Override
    public h s(boolean success) {
        return o();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                offset = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp(ev.getX(), downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                offset = 0;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp(ev.getX(), downY)) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, ev.getY() - downY);
                    moveContent(Math.min(offset / 2, maxOffset));
                }
                return true;
            case MotionEvent.ACTION_UP:
                moveContent(0);
                boolean pulledFarEnough = dragging && offset >= triggerDistance;
                dragging = false;
                if (pulledFarEnough) {
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        addHeader();
        header.setVisibility(View.VISIBLE);
        header.bringToFront();
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    private void addHeader() {
        if (header.getParent() == null) {
            float density = getResources().getDisplayMetrics().density;
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = (int) (8 * density);
            addView(header, params);
        }
    }

    private void moveContent(float translation) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                child.setTranslationY(translation);
            }
        }
    }

    /**
     * Whether the content under the point (in this layout's coordinates) can still scroll up, in
     * which case a downward drag belongs to the content.
     */
    private boolean canContentScrollUp(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == header || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (canScrollUpAt(child, x - child.getLeft(), y - child.getTop())) {
                return true;
            }
        }
        return false;
    }

    private boolean canScrollUpAt(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()) {
                    return canScrollUpAt(child, childX, childY);
                }
            }
        }
        return false;
    }
}
