// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter under the scrambled name
// com.c.a.a.a.c_2: a RecyclerView adapter that inflates one item layout per row and hands each row's
// holder and item to a(helper, item) (= convert). p = the context, set when rows are created;
// setNewData replaces the list, a(items) (= replaceData) its contents.
package com.c.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class c_2<T, K extends f_2> extends RecyclerView.Adapter<K> {

    protected Context p;
    private final int layoutResId;
    private List<T> data;

    public c_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void a(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Shows {@code items} instead of the current rows (= replaceData); given the adapter's own list, just redraws. */
    public void a(Collection<? extends T> items) {
        if (items != data) {
            data.clear();
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        p = parent.getContext();
        View view = LayoutInflater.from(p).inflate(layoutResId, parent, false);
        return (K) new f_2(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
