/*
 * Holds the views of one category row and builds its child area. setChildData clears the
 * AutoLinefeedLayout and adds one FenleiChildView per child entry, each built by getView. Each
 * child view shows its name and a checked or unchecked checkbox icon taken from isChecked. A click
 * on a child passes that child's id to refrshTitleSecond on the shared FenleiRefreshInterface.
 * init must run before the other methods, since they use the views it looks up.
 */
package com.briveto.yonggongbao.modules.fenlei.two;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiChildView;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewListChildAdapter;
import com.briveto.yonggongbao.modules.fenlei.FenleiRefreshInterface;
import com.briveto.yonggongbao.views.AutoLinefeedLayout;

import java.util.ArrayList;

public class FenleiNewListViewHolder2 extends RecyclerView.ViewHolder {
    public LinearLayout                 layout;
    public TextView                     tv_title;
    public TextView                     tv_load;
    public AutoLinefeedLayout           childListView;
    public FenleiNewListChildAdapter    adapter;
    View                                rootview;
    ArrayList<FenleiListEntity>         list_data = new ArrayList<>();
    FenleiRefreshInterface              fenleiRefreshInterface;

    public FenleiNewListViewHolder2(@NonNull View view, FenleiRefreshInterface fenleiRefreshInterface) {
        super(view);
        this.fenleiRefreshInterface = fenleiRefreshInterface;
        init(view);
    }

    /**
     * Builds a fresh view from the row's context, and the captured entity makes each click report
     * this particular child's id.
     */
    public FenleiChildView getView(final FenleiListEntity entity){
        FenleiChildView fenleiChildView = new FenleiChildView(rootview.getContext());
        fenleiChildView.tv.setText(entity.type_name);
        fenleiChildView.img.setImageResource(entity.isChecked ? R.mipmap.icon_checkbox_checked : R.mipmap.icon_checkbox);
        fenleiChildView.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fenleiRefreshInterface != null){
                    fenleiRefreshInterface.refrshTitleSecond(entity.id);
                }
            }
        });
        return fenleiChildView;
    }

    public void init(View view) {
        rootview = view;
        layout = ((LinearLayout) view.findViewById(R.id.item_recycler_title_parent));
        tv_title = ((TextView) view.findViewById(R.id.item_recycler_title));
        tv_load = ((TextView) view.findViewById(R.id.item_recycler_title_load));
        childListView = ((AutoLinefeedLayout) view.findViewById(R.id.layout_fenlei_new_listview_child_child));
    }

    public void setChildData(ArrayList<FenleiListEntity> list_data){
        this.list_data = list_data;
        // Removing the old children first keeps a reused holder from stacking the children of
        // several rows, while an empty list leaves the area empty but still visible.
        if (childListView.getChildCount() != 0){
            childListView.removeAllViews();
        }
        for (FenleiListEntity entity : list_data){
            childListView.addView(getView(entity));
        }
        childListView.setVisibility(View.VISIBLE);
    }
}
