package com.briveto.yonggongbao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button that can be dragged up and down. setMaxHeight gives the height of the area it
 * may move in; it stays between the top of that area and its bottom. A touch that does not move
 * beyond the touch slop is a click.
 */
public class DragFloatActionButton extends ImageView {

    private int maxDragHeight = 0;
    private float downRawY;
    private float downTranslationY;
    private boolean dragging = false;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxDragHeight = maxHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                downTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging && maxDragHeight > 0) {
                    // The button's top may move between 0 and maxDragHeight - height within the
                    // area.
                    float top = getTop() + downTranslationY + dy;
                    top = Math.max(0, Math.min(top, maxDragHeight - getHeight()));
                    setTranslationY(top - getTop());
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
