/*
 * Binds goods to item_shg rows, the adapter behind ShopFragment's main list. Each row shows a
 * picture, the name, a "人购买过" buyer count, a price with a ￥ prefix and the third-level type name,
 * and tapping it opens the goods detail for the entity's id. A row is inflated only when no
 * recycled view is passed in; its child views are cached in a ListViewHolder stored as the tag and
 * rebound on every call.
 */
package com.briveto.yonggongbao.modules.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ShopListEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.RoundCornerImageView;

public class ShopListAdapter extends BaseListAdapter<ShopListEntity>{

	public ShopListAdapter(android.support.v7.app.AppCompatActivity act) {
		super(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shg, null);
			holder = new ListViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder)convertView.getTag();
		}

		final ShopListEntity entity = mList.get(position);
		// The picture address comes from ApiRequests.resolveUrl applied to entity.pic, and is
		// passed with the default ImageOptions and the row's image view.
		d_2.a(activity).b(ApiRequests.resolveUrl(entity.pic)).a(ImageOptions.defaultOptions()).a(holder.imageView);

		holder.titleView.setText(entity.goods_name);
		// For example, saled_num 3 and price 20 display as "3 人购买过" and "￥ 20".
		holder.viewerView.setText(entity.saled_num + " 人购买过");
		holder.priceView.setText("￥ " + entity.price);
		// The third-level type name goes into the view found by item_shg_yunfei.
		holder.shippingView.setText(entity.goods_type3_name);

		// Set on every bind so that a reused row opens the goods at its current position.
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openGoodsDetail(activity, entity.id);
			}
		});
		return convertView;
	}

	class ListViewHolder{
		LinearLayout parentLayout;
		TextView titleView;
		TextView shippingView;
		TextView viewerView;
		TextView priceView;
		RoundCornerImageView imageView;
		public ListViewHolder(View convertView){
			parentLayout = (LinearLayout) convertView.findViewById(R.id.item_shg_parent);
			titleView = (TextView)convertView.findViewById(R.id.item_shg_title);
			shippingView = (TextView)convertView.findViewById(R.id.item_shg_yunfei);
			viewerView = (TextView)convertView.findViewById(R.id.item_shg_viewer);
			priceView = (TextView)convertView.findViewById(R.id.item_shg_money);
			imageView = (RoundCornerImageView) convertView.findViewById(R.id.item_shg_img);
		}
	}
}
