package com.briveto.yonggongbao.base;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters. Subclasses only build rows in getView; the list itself, the count and
 * the items live here. mList stays null until the first setData, which counts as empty.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected AppCompatActivity activity;
    protected ArrayList<T> mList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(AppCompatActivity activity) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws the rows.
     */
    public void setData(ArrayList<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
