/*
 * Lists bank cards and decides what a row tap does. In selectable mode the tapped position is
 * reported to a NormalNumsClickListener; otherwise the card's detail screen opens by id. Row views
 * are cached in a BankCardViewHolder stored in the inflated view's tag. The selectable flag and
 * clickListener are read when a tap happens, not when the row is built, so setting them after
 * setAdapter still affects rows already on screen.
 */
package com.briveto.yonggongbao.modules.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.YHKListEntity;
import com.briveto.yonggongbao.interfaces.NormalNumsClickListener;
import com.briveto.yonggongbao.utils.Navigator;

public class BankCardListAdapter extends BaseListAdapter<YHKListEntity> {
    NormalNumsClickListener clickListener;

    public BankCardListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    public void setClickListener(NormalNumsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Defaults to false, so unless setSelectable(true) is called, every tap opens the detail
     * screen.
     */
    boolean selectable = false;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_yhk, null);
            holder = new BankCardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }


        final YHKListEntity entity = mList.get(position);

        holder.nameView.setText(entity.account_name);
        holder.cardIdView.setText(entity.account_num);
        holder.bankNameView.setText(entity.bank_name);
        holder.bankAddrView.setText(entity.open_bank);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If selectable is true but no listener has been set, the tap falls through to the
                // detail screen. The position is captured per bind, so a recycled row reports its
                // current position.
                if (selectable && clickListener != null) clickListener.click(position);
                else Navigator.openBankCardDetail(activity, entity.id);
            }
        });
        return convertView;
    }

    /**
     * Public fields give the adapter direct access to the five views, which are located once per
     * inflated row.
     */
    public class BankCardViewHolder {
        public View itemView;
        public LinearLayout parentLayout;
        public TextView nameView;
        public TextView cardIdView;
        public TextView bankNameView;
        public TextView bankAddrView;

        public BankCardViewHolder(View rootView) {
            this.itemView = rootView;
            this.parentLayout = (LinearLayout) itemView.findViewById(R.id.item_yhk_parent);
            this.nameView = (TextView) itemView.findViewById(R.id.item_yhk_name);
            this.cardIdView = (TextView) itemView.findViewById(R.id.item_yhk_cardid);
            this.bankNameView = (TextView) itemView.findViewById(R.id.item_yhk_bankname);
            this.bankAddrView = (TextView) itemView.findViewById(R.id.item_yhk_bankname_addr);
        }
    }
}
