/*
 * Holds one second-level row and draws its third-level items as checkbox views in an
 * AutoLinefeedLayout instead of a nested RecyclerView. setChildData rebuilds these views from the
 * entities each time it is called. A tap only reports the item id through clickTitleChild; the
 * activity flips isChecked and refreshes, and that refresh redraws the icon.
 */
package com.briveto.yonggongbao.modules.fenlei;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.FenleiListEntity;
import com.briveto.yonggongbao.views.AutoLinefeedLayout;

import java.util.ArrayList;

public class FenleiNewListChildViewHolder extends RecyclerView.ViewHolder {
    FenleiRefreshInterface fenleiRefreshInterface;

    LinearLayout parent;
    TextView tv_title;
    TextView tv_load;
    View rootview;

    AutoLinefeedLayout childListView;

    ArrayList<FenleiListEntity> list_data = new ArrayList<>();

    public FenleiNewListChildViewHolder(@NonNull View itemView, FenleiRefreshInterface fenleiRefreshInterface) {
        super(itemView);
        this.fenleiRefreshInterface = fenleiRefreshInterface;

        init(itemView);
    }

    public void init(View view) {
        rootview = view;

        parent = (LinearLayout) view.findViewById(R.id.item_recycler_title_parent);
        tv_title = (TextView) view.findViewById(R.id.item_recycler_child_title);
        tv_load = (TextView) view.findViewById(R.id.item_recycler_child_title_load);

        childListView = (AutoLinefeedLayout) view.findViewById(R.id.layout_fenlei_new_listview_child_child);
    }


    /**
     * Builds one checkbox view whose icon reflects entity.isChecked at the moment of the call; the
     * view is not updated in place later.
     */
    public FenleiChildView getView(final FenleiListEntity entity) {
        FenleiChildView childView = new FenleiChildView(rootview.getContext());
        childView.tv.setText(entity.type_name);
        childView.img.setImageResource(entity.isChecked ? R.mipmap.icon_checkbox_checked : R.mipmap.icon_checkbox);

        childView.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fenleiRefreshInterface!=null) {
                    fenleiRefreshInterface.clickTitleChild(entity.id);
                }
            }
        });

        return childView;
    }

    //把子项逐个加入自动换行布局
    public void setChildData(ArrayList<FenleiListEntity> list) {
        list_data = list;

        // Views from a previous bind are removed first, so a recycled holder shows neither another
        // row's items nor duplicates.
        if (childListView.getChildCount()!=0){
            childListView.removeAllViews();
        }

        for (FenleiListEntity entity : list_data) {
            childListView.addView(getView(entity));
        }

        childListView.setVisibility(View.VISIBLE);

    }
}
