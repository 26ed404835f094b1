// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder under the scrambled name
// com.c.a.a.a.f_2: field a = the row's view; a(id, text) = setText, a(id, listener) =
// setOnClickListener, b(id) = getView, b(id, visible) = setVisible (VISIBLE or INVISIBLE),
// e(id, color) = setTextColor.
package com.c.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class f_2 extends RecyclerView.ViewHolder {

    public View a;
    private final SparseArray<View> views = new SparseArray<>();

    public f_2(View view) {
        super(view);
        this.a = view;
    }

    public View b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = a.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public f_2 a(int viewId, CharSequence text) {
        ((TextView) b(viewId)).setText(text);
        return this;
    }

    public f_2 a(int viewId, View.OnClickListener listener) {
        b(viewId).setOnClickListener(listener);
        return this;
    }

    public f_2 b(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public f_2 e(int viewId, int textColor) {
        ((TextView) b(viewId)).setTextColor(textColor);
        return this;
    }
}
