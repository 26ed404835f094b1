/*
 * Binds each commission-change record to a list row, reusing rows through a tagged ViewHolder, and
 * reports each row tap as the row's position in string form to clickListener.
 */
package com.briveto.yonggongbao.modules.gongdan.kczj;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ZJKCListEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;

public class KCZJListAdapter extends BaseListAdapter<ZJKCListEntity> {

    /**
     * Optional; taps are ignored while it is null. The receiver parses the position string back to
     * index its own list.
     */
    NormalStringInterface clickListener;

    public void setClickListener(NormalStringInterface clickListener) {
        this.clickListener = clickListener;
    }

    public KCZJListAdapter(AppCompatActivity activity) {
        super(activity);
    }

    class ViewHolder {
        LinearLayout parentLayout;
        TextView jifenTv, contentView, timeView, statusView;
        View spacingView;

        public ViewHolder(View view) {
            parentLayout = (LinearLayout) view.findViewById(R.id.item_kczj_parent);
            jifenTv = (TextView) view.findViewById(R.id.item_jifen_tv);
            contentView = (TextView) view.findViewById(R.id.item_jifen_content);
            timeView = (TextView) view.findViewById(R.id.item_jifen_time);
            statusView = (TextView) view.findViewById(R.id.item_jifen_status);
            spacingView = view.findViewById(R.id.item_jifen_view_spacing);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its holder stored as the tag only when no recycled view is given.
        // Recycled rows reuse the stored holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_kczj, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ZJKCListEntity item = mList.get(position);
        String colorStr = item.getColorStr();
        // Builds HTML in which the type label and the amount are coloured by getColorStr() and the
        // reason follows uncoloured. For example, jine "50" appears as (￥50) inside the coloured
        // part.
        String typeStr = "<font color = '" + colorStr + "' > " + item.getTypeStr() + "(￥" + item.jine + "):  </font > " + item.liyou;
        viewHolder.contentView.setText(Html.fromHtml(typeStr));
        viewHolder.timeView.setText(item.update_time);
        viewHolder.statusView.setText(item.getTypeStatusStr());
        viewHolder.statusView.setTextColor(ContextCompat.getColor(activity, item.getTypeStatusColor()));

        // The listener is set again on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.click(position + "");
                }
            }
        });

        //最后一条数据不显示间隔
        if (position == (getCount() - 1)) {
            viewHolder.spacingView.setVisibility(View.GONE);
        } else {
            viewHolder.spacingView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
