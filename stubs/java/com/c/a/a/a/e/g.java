// Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener under the scrambled name
// com.c.a.a.a.e.g: a RecyclerView.OnItemTouchListener that watches the touches on the list and
// calls a(adapter, itemView, position) on a tap on a row (= onItemClick) and b(...) on a long press
// (= onItemLongClick). c and d (onItemChildClick / onItemChildLongClick) are for child views
// registered with the holder, which the app never registers, so they are not called.
package com.c.a.a.a.e;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.c.a.a.a.c_2;

public abstract class g implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;
    private RecyclerView recyclerView;

    public abstract void a(c_2 adapter, View view, int position);

    public abstract void b(c_2 adapter, View view, int position);

    public abstract void c(c_2 adapter, View view, int position);

    public abstract void d(c_2 adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || detector == null) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return dispatch(event, false);
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    dispatch(event, true);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatch(MotionEvent event, boolean longPress) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof c_2)) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        c_2 adapter = (c_2) recyclerView.getAdapter();
        if (longPress) {
            b(adapter, child, position);
        } else {
            a(adapter, child, position);
        }
        return true;
    }
}
