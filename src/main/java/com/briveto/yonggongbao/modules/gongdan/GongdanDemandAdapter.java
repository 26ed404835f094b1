/*
 * Fills rows of item_gongdan_list3 with need records, showing time, name, price, address,
 * comma-joined category names and distance, and opening the need detail page for the record's id
 * when a row is tapped. Optional parts of each row depend on public flags the owner can switch on
 * after construction: enableEnough lets records with need_status "2" show a status badge, and
 * enableMic swaps a plain view for a microphone area whose icon follows each item's isSpeaking
 * value. getView reads the flags on every bind, so rows bound after a flag changes show the new
 * setting.
 */
package com.briveto.yonggongbao.modules.gongdan;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.XuqiuListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class GongdanDemandAdapter extends BaseListAdapter {
    boolean showPublishTime = true;
    boolean bidEnabled = false;

    public GongdanDemandAdapter(AppCompatActivity activity, boolean showPublishTime) {
        super(activity);
        this.showPublishTime = showPublishTime;
    }

    public void enableBid() {
        bidEnabled = true;
    }

    /**
     * Public flags read in getView; the enable methods below only ever set them to true.
     */
    public boolean micVisible = false;
    public boolean enoughFlag = false;

    public void enableMic() {
        this.micVisible = true;
    }

    public void enableEnough() {
        this.enoughFlag = true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gongdan_list3, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.timeTitle.setText(showPublishTime ? "发布时间：" : "投标时间：");
        // The base class is used as a raw type here, so each element is cast; a list element of
        // any other type fails with ClassCastException at this line.
        final XuqiuListEntity item = (XuqiuListEntity) mList.get(i);
        holder.timeTitle.setText("发布时间：");
        holder.timeText.setText(item.update_time);
        holder.contentText.setText(item.need_name);
        holder.moneyText.setText("￥ " + item.price);
        holder.moneyYfkText.setText(item.getAddrStr());
        holder.typeText.setText(item.need_type_name + "," + item.need_type_name2 + "," + item.need_type_name3);
        holder.distanceText.setText(item.distance);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openNeedDetail(activity, item.id);
            }
        });
        // The badge needs both conditions: need_status "2" with enoughFlag false, or enoughFlag
        // true with any other status, hides it. The else branch clears a badge a recycled row may
        // still be showing.
        if ("2".equals(item.need_status) && enoughFlag) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.icon_status_enough);
        } else {
            holder.statusImage.setVisibility(View.GONE);
        }
        // micLayout and micView are complementary: with micVisible on, the microphone area shows
        // and micView is gone, and the reverse when it is off.
        holder.micLayout.setVisibility(micVisible ? View.VISIBLE : View.GONE);
        holder.micView.setVisibility(micVisible ? View.GONE : View.VISIBLE);
        // The icon is set on each bind regardless of micVisible, so a recycled row never shows the
        // previous item's speaking state.
        holder.micImage.setImageResource(item.isSpeaking ? R.mipmap.mic_ing : R.mipmap.mic);
        return view;
    }

    /**
     * Caches the row's child views, including the microphone parts and status badge, once per
     * inflated row.
     */
    private class ViewHolder {

        public View rootView;
        View micView;
        public TextView timeTitle;
        public TextView timeText;
        public TextView moneyText;
        public TextView moneyYfkText;
        public TextView contentText;
        public TextView typeText;
        public TextView distanceText;
        public ImageView statusImage;
        public LinearLayout parentLayout;
        RelativeLayout micLayout;
        ImageView micImage;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.timeTitle = (TextView) rootView.findViewById(R.id.item_gongdan_time_title);
            this.timeText = (TextView) rootView.findViewById(R.id.item_gongdan_time);
            this.moneyText = (TextView) rootView.findViewById(R.id.item_gongdan_money);
            this.contentText = (TextView) rootView.findViewById(R.id.item_gongdan_content);
            this.typeText = (TextView) rootView.findViewById(R.id.item_gongdan_type);
            this.moneyYfkText = (TextView) rootView.findViewById(R.id.item_gongdan_money_yfk);
            this.parentLayout = (LinearLayout) rootView.findViewById(R.id.item_gongdan_home_parent);
            this.micView = rootView.findViewById(R.id.item_gongdan_list3_mic_view);
            this.micLayout = (RelativeLayout) rootView.findViewById(R.id.item_gongdan_list3_mic_layout);
            this.micImage = (ImageView) rootView.findViewById(R.id.item_gongdan_list3_mic_img);
            this.distanceText = (TextView) rootView.findViewById(R.id.item_gongdan_distance);
            this.statusImage = (ImageView) rootView.findViewById(R.id.item_gongdan_list3_status);
        }
    }
}
