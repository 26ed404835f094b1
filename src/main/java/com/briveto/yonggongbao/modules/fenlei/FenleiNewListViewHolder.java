/*
 * Holds one top-level row together with its own nested RecyclerView and FenleiNewListChildAdapter,
 * both set up once per holder and sharing the activity's callback. setData passes the row's
 * second-level children to that adapter and makes the nested list visible.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;

import java.util.ArrayList;

public class FenleiNewListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public TextView tv_title;
    public TextView tv_load;

    public FenleiNewListChildAdapter adapter;
    public RecyclerView recyclerView;

    FenleiRefreshInterface fenleiRefreshInterface;

    public FenleiNewListViewHolder(@NonNull View itemView, FenleiRefreshInterface fenleiRefreshInterface) {
        super(itemView);
        this.fenleiRefreshInterface = fenleiRefreshInterface;
        init(itemView);
    }

    public void init(View view) {
        layout = (LinearLayout) view.findViewById(R.id.item_recycler_title_parent);
        tv_title = (TextView) view.findViewById(R.id.item_recycler_title);
        tv_load = (TextView) view.findViewById(R.id.item_recycler_title_load);
        recyclerView = (RecyclerView) view.findViewById(R.id.layout_fenlei_new_listview_child);
        // Each holder has its own child adapter. Because holders are recycled, that adapter shows
        // whatever list the most recent setData call supplied.
        adapter = new FenleiNewListChildAdapter(fenleiRefreshInterface);
        adapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    public void setData(ArrayList<FenleiListEntity> list) {
        adapter.setData(list);
        // Visibility has to be restored here because the outer adapter hides this list for closed
        // or empty rows.
        recyclerView.setVisibility(View.VISIBLE);
    }
}
