/*
 * Adapter that shows a list of string maps as single text rows, each row showing the map's value
 * under the "val" key.
 */
package com.briveto.yonggongbao.modules.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveto.yonggongbao.App;
import com.briveto.yonggongbao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopTextAdapter extends BaseAdapter {

    /**
     * Inflates from the application context, not from the activity passed to setActivity.
     */
    protected LayoutInflater inflater = LayoutInflater.from(App.getInstance().getApplicationContext());
    protected Activity activity;
    protected ArrayList<HashMap<String, String>> items;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView. A map without a "val" key
        // shows empty text.
        View root = inflater.inflate(R.layout.item_shop_cpcs, null);

        TextView txt = (TextView) root.findViewById(R.id.item_shop_cpcs_tv);
        txt.setText(items.get(position).get("val"));

        return root;
    }
}
