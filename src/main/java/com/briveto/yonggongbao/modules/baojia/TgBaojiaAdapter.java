/*
 * Binds a short quote row from item_baojia_tg showing the publisher's username and update time. It
 * reuses rows through a holder kept in the row tag. Tapping the row opens the shop detail. The
 * call area is hidden unless showCallButton has been called, and tapping it dials the shop phone.
 */
package com.briveto.yonggongbao.modules.baojia;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class TgBaojiaAdapter extends BaseListAdapter<BaojiaListEntity> {
	public TgBaojiaAdapter(AppCompatActivity ac) {
		super(ac);
	}
	/**
	 * Read on every bind. Rows bound before showCallButton keep the call area hidden until getView
	 * runs for them again.
	 */
	boolean callButtonVisible = false;
	public void showCallButton() {
		callButtonVisible = true;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		TgViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_baojia_tg, null);
			viewHolder = new TgViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (TgViewHolder) view.getTag();
		}
		final BaojiaListEntity item = mList.get(i);
		viewHolder.nameView.setText(item.pub_username);
		viewHolder.timeView.setText(item.update_time);
		viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Navigator.openShopDetail(activity, item.shop_id);
			}
		});
		// Set on every bind, in both directions, so a recycled row cannot keep a visibility meant
		// for another setting.
		viewHolder.callLayout.setVisibility(callButtonVisible ? View.VISIBLE : View.GONE);
		viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Navigator.callPhone(activity, item.shop_phone);
			}
		});
		return view;
	}
	private class TgViewHolder {
		
		public View itemView;
		public TextView nameView;
		public TextView timeView;
		public LinearLayout parentLayout;
		public RelativeLayout callLayout;
		public TgViewHolder(View view) {
			itemView = view;
			nameView = (TextView) view.findViewById(R.id.item_baojia_name);
			timeView = (TextView) view.findViewById(R.id.item_baojia_time);
			parentLayout = (LinearLayout) view.findViewById(R.id.item_baojia_parent);
			callLayout = (RelativeLayout) view.findViewById(R.id.item_baojia_call);
		}
		
	}

}
