/*
 * Shows a list of FenleiListEntity categories, one row per entry, and lets each row expand to show
 * its child entries. A row click on an entry that already has children toggles its isOpen flag and
 * rebinds every row. A row click on an entry without children marks it open and asks the
 * FenleiRefreshInterface to fetch children for its id. The load text always asks for that fetch.
 * The caller supplies data through setData, and binding then reads isOpen and child_list to decide
 * what each row shows.
 */
package com.briveto.yonggongbao.modules.fenlei.two;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiRefreshInterface;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the category list; items with children expand and collapse on click.
 */
public class FenleiNewListAdapter2 extends RecyclerView.Adapter<FenleiNewListViewHolder2> {
    Activity                            activity;
    /**
     * setData replaces this with the caller's own list rather than a copy, so the adapter and the
     * caller share one list.
     */
    ArrayList<FenleiListEntity>         mList                 = new ArrayList<>();
    FenleiRefreshInterface              fenleiRefreshInterface;

    public FenleiNewListAdapter2(Activity activity, FenleiRefreshInterface fenleiRefreshInterface) {
        this.activity = activity;
        this.fenleiRefreshInterface = fenleiRefreshInterface;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull FenleiNewListViewHolder2 holder, final int position) {
        holder.tv_title.setText(mList.get(position).type_name);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no children loaded yet, the entry is marked open before the fetch, so its
                // children can show as soon as the refreshed data is bound.
                if (mList.get(position).child_list == null || mList.get(position).child_list.size() == 0){
                    if (fenleiRefreshInterface != null){
                        mList.get(position).isOpen = true;
                        Log.e("zhuxu","is null clicked  "+mList.get(position).isOpen);
                        fenleiRefreshInterface.refrshTitle(mList.get(position).id);
                    }
                }else{
                    Log.e("zhuxu","is not null clicked  "+mList.get(position).isOpen);
                    // Children are already present, so this only flips open and closed, then
                    // rebinds every row to show or hide the child area.
                    mList.get(position).isOpen = !mList.get(position).isOpen;
                    notifyDataSetChanged();
                }
            }
        });
        holder.tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fenleiRefreshInterface != null){
                    fenleiRefreshInterface.refrshTitle(mList.get(position).id);
                }
            }
        });
        final ArrayList<FenleiListEntity> list_data = mList.get(position).child_list;
        // Holders are recycled and may still show another row's children, so every branch sets the
        // child area's visibility: setChildData makes it visible and the other branches hide it.
        if (list_data != null && list_data.size() != 0){
            Log.e("zhuxu",mList.get(position).id+","+list_data.size());
            if (mList.get(position).isOpen){
                holder.setChildData(mList.get(position).child_list);
            }else{
                holder.childListView.setVisibility(View.GONE);
            }
        }else{
            holder.childListView.setVisibility(View.GONE);
            Log.e("zhuxu",mList.get(position).id+", is null");
        }
    }

    @NonNull
    @Override
    public FenleiNewListViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei_new, parent, false);

        return new FenleiNewListViewHolder2(v,fenleiRefreshInterface);
    }


    public void setData(ArrayList<FenleiListEntity> list) {
        // Rebinds every row, and open rows with children get their child views rebuilt from
        // scratch.
        mList = list;
        notifyDataSetChanged();
    }

}
