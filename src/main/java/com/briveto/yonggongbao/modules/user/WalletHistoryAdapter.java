/*
 * Renders wallet history entries with a time, an amount string, a title in the entry's colour and
 * an icon chosen from the entry's direction and type. Each getView inflates a fresh row and
 * reassigns the view fields on the adapter, so those fields always refer to the most recently
 * built row. setData swaps in a new list and refreshes the attached list view.
 */
package com.briveto.yonggongbao.modules.user;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.MineYueListEntity;

import java.util.ArrayList;

public class WalletHistoryAdapter extends BaseListAdapter<MineYueListEntity> {
    LayoutInflater inflater;

    public WalletHistoryAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
        this.inflater = LayoutInflater.from(activity);
    }

    ImageView iconView;
    TextView titleView;
    TextView typeView;
    TextView timeView;
    TextView amountView;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_wallet_history, null);
        this.iconView = (ImageView) itemView.findViewById(R.id.item_wallet_history_img);
        this.titleView = (TextView) itemView.findViewById(R.id.item_wallet_history_title);
        this.typeView = (TextView) itemView.findViewById(R.id.item_wallet_history_type);
        this.timeView = (TextView) itemView.findViewById(R.id.item_wallet_history_time);
        this.amountView = (TextView) itemView.findViewById(R.id.item_wallet_history_moeny);

        MineYueListEntity e = mList.get(position);
        timeView.setText(e.update_time);
        amountView.setText(e.getNumStr());
        // getColor() is passed to ContextCompat as a colour resource id and resolved against the
        // activity. The amount and the title share that colour.
        amountView.setTextColor(ContextCompat.getColor(activity, e.getColor()));
        titleView.setTextColor(ContextCompat.getColor(activity, e.getColor()));
        titleView.setText(e.getTypeStr() + e.getNeedName());

        // Income entries get one icon. Among the others, only an active_type of exactly "withdraw"
        // gets the withdraw icon, and everything else, including a null active_type because of the
        // equals order, gets the third icon.
        iconView.setImageResource(e.isPlus() ? R.mipmap.goumai : "withdraw".equals(e.active_type) ? R.mipmap.tixian : R.mipmap.qitashouru);


        return itemView;
    }

    @Override
    public void setData(ArrayList<MineYueListEntity> data) {
        this.mList = data;
        notifyDataSetChanged();
    }
}
