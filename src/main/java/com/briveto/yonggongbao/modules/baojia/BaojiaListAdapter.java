/*
 * Binds each quote entry into a reused row inflated from item_baojia, keeping the row's child
 * views in a holder stored in the row tag. getView fills the name, price, detail, time and rating,
 * then wires three taps to Navigator: call the shop, open the quote, or open the shop detail. The
 * compact flag is fixed by the constructor and limits the detail text's lines. Calling
 * enableOwnerMode swaps the buy button for a status text.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class BaojiaListAdapter extends BaseListAdapter<BaojiaListEntity> {
	public BaojiaListAdapter(AppCompatActivity ac, boolean compactMode) {
		super(ac);
		compact = compactMode;
	}
	/**
	 * Set only by enableOwnerMode and never cleared, so once set it holds for the adapter's
	 * lifetime. getView reads it on each bind.
	 */
	boolean ownerMode = false;
	boolean compact;
	boolean readOnly = false;
	public void enableOwnerMode() {
		ownerMode = true;
	}
	public void enableReadOnly() {
		readOnly = true;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		BaojiaViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_baojia, null);
			viewHolder = new BaojiaViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (BaojiaViewHolder) view.getTag();
		}
		// Every view is set on each bind, because a recycled holder still shows the values of
		// whatever item it held before.
		final BaojiaListEntity item = mList.get(i);
		viewHolder.nameView.setText(item.getShop_name());
		// Both branches are needed: a recycled row whose last item had no price would otherwise
		// stay GONE.
		if (TextUtils.isEmpty(item.price)) {
			viewHolder.priceView.setVisibility(View.GONE);
		}else {
			viewHolder.priceView.setVisibility(View.VISIBLE);
		}
		// The publisher always sees the price; others only when it is shown
		if (item.pub_uid.equals(SessionManager.getInstance().getUid())) {
			viewHolder.priceView.setText("￥ " + item.price);
		}else {
			// Example: price "300" and showMoney() false gives "￥ ***" to other users, while the
			// publisher sees "￥ 300".
			viewHolder.priceView.setText("￥ " + (item.showMoney() ? item.price : "***"));
		}
		viewHolder.contentView.setText(item.getDetail());
		viewHolder.timeView.setText(item.update_time);
		// The buy button shows only outside owner mode and only when showMoney() is true. In owner
		// mode it is always hidden.
		viewHolder.buyButton.setVisibility(!ownerMode && item.showMoney() ? View.VISIBLE : View.GONE);
		// The status text shows only in owner mode and only when feed_status is exactly "2". The
		// equals order also handles a null status.
		viewHolder.buyButtonText.setVisibility(ownerMode && "2".equals(item.feed_status) ? View.VISIBLE : View.GONE);
		viewHolder.ratingView.setText(item.getDealAvgStars());
		
		// The listeners are replaced on each bind so that the captured item matches this position
		// and not a recycled row's earlier item.
		viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Navigator.callPhone(activity, item.shop_phone);
			}
		});
		viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Navigator.openBaojia(activity, item);
			}
		});
		viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Navigator.openShopDetail(activity, item.shop_id);
			}
		});
		// Compact rows cut the detail to 2 lines, while full rows allow up to 20.
		viewHolder.contentView.setMaxLines(compact ? 2 : 20);
		return view;
	}
	
	private class BaojiaViewHolder {
		
		public View itemView;
		public TextView nameView;
		public TextView priceView;
		public TextView contentView;
		public TextView timeView;
		public TextView buyButton;
		public TextView buyButtonText;
		public TextView ratingView;
		public LinearLayout parentLayout;
		public RelativeLayout callLayout;
		
		public BaojiaViewHolder(View view) {
			itemView = view;
			nameView = (TextView) view.findViewById(R.id.item_baojia_name);
			priceView = (TextView) view.findViewById(R.id.item_baojia_price);
			contentView = (TextView) view.findViewById(R.id.item_baojia_content);
			timeView = (TextView) view.findViewById(R.id.item_baojia_time);
			buyButton = (TextView) view.findViewById(R.id.item_baojia_btn);
			buyButtonText = (TextView) view.findViewById(R.id.item_baojia_btn_tv);
			ratingView = (TextView) view.findViewById(R.id.item_baojia_pingfen);
			parentLayout = (LinearLayout) view.findViewById(R.id.item_baojia_parent);
			callLayout = (RelativeLayout) view.findViewById(R.id.item_baojia_call);
		}
		
	}

}
