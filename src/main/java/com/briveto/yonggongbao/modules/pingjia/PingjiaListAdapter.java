/*
 * Turns each PingjiaListBaseEntity in the base adapter's list into one review row showing avatar,
 * buyer name, time, comment text, and a rating label with its icon. Rows are recycled through a
 * ViewHolder kept in the view tag, so view lookups run once per inflated row. The collapsed flag
 * chosen at construction fixes how many lines of comment text each row may show.
 */
package com.briveto.yonggongbao.modules.pingjia;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.PingjiaListBaseEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;

public class PingjiaListAdapter extends BaseListAdapter<PingjiaListBaseEntity> {
    /**
     * Set once in the constructor: true limits comment text to 3 lines, false to 30.
     */
    boolean                 collapsed;

    public PingjiaListAdapter(AppCompatActivity context, boolean collapsed) {
        super(context);
        this.collapsed = collapsed;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // stored as the tag. Otherwise the tag is read back, which relies on every row having come
        // through this branch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pingjia_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call because a recycled row still holds the previous
        // item's values.
        PingjiaListBaseEntity data = mList.get(position);
        d_2.c(MiscUtils.getAppContext()).b(ApiRequests.resolveUrl(data.pic)).a(ImageOptions.avatarOptions()).a(viewHolder.avatarImage);
        viewHolder.usernameText.setText(data.buy_username);
        viewHolder.timeText.setText(data.update_time);
        viewHolder.contentText.setText(data.short_commont);
        viewHolder.evaluationText.setText(data.getHP());
        viewHolder.evaluationIcon.setImageResource(data.getHPImg());

        viewHolder.contentText.setMaxLines(collapsed ? 3 : 30);
        // The divider is hidden on the last row only. With 5 items, position 4 gets INVISIBLE,
        // which still keeps the divider's space in the layout, unlike GONE.
        viewHolder.dividerView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Caches a row's child views, looked up once by id in the constructor.
     */
    private class ViewHolder {
        public View rootView;
        public ImageView avatarImage;
        public TextView usernameText;
        public TextView timeText;
        public ImageView evaluationIcon;
        public TextView evaluationText;
        public TextView contentText;
        public LinearLayout itemLayout;
        public View dividerView;

        public ViewHolder(View view) {
            rootView = view;
            avatarImage = (ImageView) view.findViewById(R.id.item_pingjia_list_img);
            usernameText = (TextView) view.findViewById(R.id.item_pingjia_list_username);
            timeText = (TextView) view.findViewById(R.id.item_pingjia_list_time);
            evaluationIcon = (ImageView) view.findViewById(R.id.item_pingjia_list_pj_img);
            evaluationText = (TextView) view.findViewById(R.id.item_pingjia_list_pj_tv);
            contentText = (TextView) view.findViewById(R.id.item_pingjia_list_content);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_pingjia_list_parent);
            dividerView = view.findViewById(R.id.item_pingjia_list_view);
        }
    }
}
