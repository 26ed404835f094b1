/*
 * Shows each IDNameListEntity as a row with its area_name and an arrow icon that is either shown
 * or removed for the whole list.
 */
package com.briveto.yonggongbao.modules.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.IDNameListEntity;

public class AreaListAdapter extends BaseListAdapter<IDNameListEntity> {

    /**
     * Fixed at construction: the default of true is always replaced by the constructor argument,
     * and nothing else writes it.
     */
    private boolean showArrow = true;



    public AreaListAdapter(android.support.v7.app.AppCompatActivity activity, boolean showArrow) {
        super(activity);
        this.showArrow = showArrow;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no holder or tag
        // is involved here.
        View view = mInflater.inflate(R.layout.item_choose_list, null);
        TextView tv = ((TextView) view.findViewById(R.id.item_choose_list_tv));
        ImageView arrowImg = ((ImageView) view.findViewById(R.id.item_choose_list_arrow));
        tv.setText(mList.get(position).area_name);
        arrowImg.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        return view;
    }
}
