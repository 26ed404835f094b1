/*
 * Renders the second-level list inside each top-level row, following the same pattern as the top
 * level. Row taps and load-text taps call refrshTitleSecond so the activity loads third-level
 * items. Open rows show those items as checkboxes through the holder's setChildData.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;

import java.util.ArrayList;

public class FenleiNewListChildAdapter extends RecyclerView.Adapter<FenleiNewListChildViewHolder> {
    /**
     * Set by FenleiNewListViewHolder.setData to one top-level entry's child_list.
     */
    ArrayList<FenleiListEntity> mList = new ArrayList<>();
    FenleiRefreshInterface fenleiRefreshInterface;

    public FenleiNewListChildAdapter(FenleiRefreshInterface fenleiRefreshInterface) {
        this.fenleiRefreshInterface = fenleiRefreshInterface;
    }

    @NonNull
    @Override
    public FenleiNewListChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei_child, parent, false);
        return new FenleiNewListChildViewHolder(view, fenleiRefreshInterface);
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
    public void onBindViewHolder(@NonNull final FenleiNewListChildViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).type_name);

        holder.tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenleiRefreshInterface != null) {
                    fenleiRefreshInterface.refrshTitleSecond(mList.get(position).id);
                }
            }
        });

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).child_list == null || mList.get(position).child_list.size() == 0) {
                    if (fenleiRefreshInterface != null) {
                        // As at the top level, the row is marked open before loading so its items
                        // show as soon as the activity refreshes.
                        mList.get(position).isOpen=true;
                        fenleiRefreshInterface.refrshTitleSecond(mList.get(position).id);
                    }
                } else {
                    mList.get(position).isOpen = !mList.get(position).isOpen;
                    notifyDataSetChanged();
                }
            }
        });

        // Hidden when there are no items or the row is closed. Otherwise the items are rebuilt
        // from child_list on each bind, so checkbox icons follow isChecked after every activity
        // refresh.
        if (mList.get(position).child_list == null || mList.get(position).child_list.size() == 0||!mList.get(position).isOpen) {
            holder.childListView.setVisibility(View.GONE);
        } else {
            holder.setChildData(mList.get(position).child_list);
        }



    }

    public void setData(ArrayList<FenleiListEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

}
