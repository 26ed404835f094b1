/*
 * Shows the top level of the category tree: one row per first-level entry, each holding a nested
 * list of its second-level children. Tapping a row that has no children marks it open and asks the
 * activity to load them through refrshTitle. Tapping a row that already has children toggles
 * isOpen and redraws. The activity replaces the data through setData after every change.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;

import java.util.ArrayList;

public class FenleiNewListAdapter extends RecyclerView.Adapter<FenleiNewListViewHolder> {

    /**
     * setData assigns the caller's list rather than copying it, so this is the activity's
     * list_data itself.
     */
    ArrayList<FenleiListEntity> mList = new ArrayList<>();

    Activity activity;

    FenleiRefreshInterface fenleiRefreshInterface;

    public FenleiNewListAdapter(Activity activity, FenleiRefreshInterface fenleiRefreshInterface) {
        this.activity = activity;
        this.fenleiRefreshInterface = fenleiRefreshInterface;
    }

    @NonNull
    @Override
    public FenleiNewListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei, parent, false);
        return new FenleiNewListViewHolder(view, fenleiRefreshInterface);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position; the activity turns on stable ids for this adapter.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final FenleiNewListViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).type_name);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).child_list == null || mList.get(position).child_list.size() == 0) {
                    if (fenleiRefreshInterface != null) {
                        // isOpen is set before the request so that the children appear expanded as
                        // soon as the activity hands back the refreshed data.
                        mList.get(position).isOpen=true;
                        Log.e("FenleiDebug", "is null clicked  " + mList.get(position).isOpen);
                        fenleiRefreshInterface.refrshTitle(mList.get(position).id);
                    }
                } else {
                    Log.e("FenleiDebug", "is not null clicked  " + mList.get(position).isOpen);
                    mList.get(position).isOpen = !mList.get(position).isOpen;
                    notifyDataSetChanged();
                }
            }
        });

        // The load text requests children on every tap; the activity skips the request if that id
        // was already loaded.
        holder.tv_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenleiRefreshInterface != null) {
                    fenleiRefreshInterface.refrshTitle(mList.get(position).id);
                }
            }
        });

        // The nested list is shown only when children exist and the row is open. Otherwise it is
        // hidden, which also resets visibility left over on a recycled holder.
        ArrayList<FenleiListEntity> subList = mList.get(position).child_list;
        if (subList == null || subList.size() == 0) {
            holder.recyclerView.setVisibility(View.GONE);
            Log.e("FenleiDebug",mList.get(position).id+", is null");
        } else {
            Log.e("FenleiDebug",mList.get(position).id+","+subList.size());

            if (mList.get(position).isOpen) {
                holder.setData(subList);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        }


    }

    public void setData(ArrayList<FenleiListEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
