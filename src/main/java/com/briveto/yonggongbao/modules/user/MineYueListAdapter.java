/*
 * Builds balance-history rows whose content line is HTML: a type label and name, the remark, then
 * a coloured, signed total rendered through Html.fromHtml. Rows reuse their views through the
 * BalanceViewHolder kept in the tag. The last row hides its spacer.
 */
package com.briveto.yonggongbao.modules.user;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.MineYueListEntity;

public class MineYueListAdapter extends BaseListAdapter<MineYueListEntity> {

    public MineYueListAdapter(android.support.v7.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalanceViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_jifen, null);
            holder = new BalanceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BalanceViewHolder) convertView.getTag();
        }


        MineYueListEntity e = mList.get(position);
        String content = "";
        String extra = "";

        // Type, name and remark are joined with no space between name and remark. For example,
        // type "A", name "B", remark "C" and total 5 with isPlus() true give "A : BC 余额:<font
        // color='…'> + 5</font>".
        content = e.getTypeStr() + " : " + e.getNeedName() + e.remark;
        // The colour attribute takes getColorStr() verbatim, so it must be a value the font tag
        // accepts. The sign comes from isPlus(), not from total.
        extra = content + " 余额:<font color='" + e.getColorStr() + "'>" +  (e.isPlus() ? " + " : " - ") + e.total + "</font>";

        holder.contentView.setText(Html.fromHtml(extra));
        holder.timeView.setText(e.update_time);

        // With 3 rows, only position 2 equals getCount() - 1 and hides the spacer. Visibility is
        // set on every bind, so a recycled last row gets its spacer back.
        holder.spacingView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class BalanceViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        View spacingView;

        public BalanceViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_jifen_tv);
            contentView = (TextView) view.findViewById(R.id.item_jifen_content);
            timeView = (TextView) view.findViewById(R.id.item_jifen_time);
            spacingView = view.findViewById(R.id.item_jifen_view_spacing);
        }
    }

}
