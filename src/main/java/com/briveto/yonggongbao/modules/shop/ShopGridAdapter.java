/*
 * Binds goods to grid cells. Each cell shows a picture, the name, a "人购买过" buyer count, a price
 * with a ￥ prefix and the third-level type name, and opens the goods detail screen for the
 * entity's id when tapped. The views are looked up once per inflated cell in GridViewHolder, then
 * reused through the cell's tag on later binds.
 */
package com.briveto.yonggongbao.modules.shop;

import android.support.v7.widget.RecyclerView;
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

public class ShopGridAdapter extends BaseListAdapter<ShopListEntity> {
	public ShopGridAdapter(android.support.v7.app.AppCompatActivity activity) {
		super(activity);
		// setActivity is called as well, with the same activity that is passed to super.
		setActivity(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GridViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shop_grid, null);
			holder = new GridViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder)convertView.getTag();
		}

		final ShopListEntity entity = mList.get(position);
		// ApiRequests.resolveUrl builds the picture address from entity.pic, and it is handed to
		// the chain along with the default ImageOptions and this cell's image view.
		d_2.a(activity).b(ApiRequests.resolveUrl(entity.pic)).a(ImageOptions.defaultOptions()).a(holder.imageView);

		holder.titleView.setText(entity.goods_name);
		// For example, saled_num 12 and price 9.9 display as "12 人购买过" and "￥ 9.9".
		holder.viewerView.setText(entity.saled_num + " 人购买过");
		holder.priceView.setText("￥ " + entity.price);
		holder.detailView.setText(entity.goods_type3_name);

		// The listener is replaced on each bind, so a recycled cell opens the entity now at this
		// position.
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openGoodsDetail(activity, entity.id);
			}
		});
		return convertView;
	}

	/**
	 * Extends RecyclerView.ViewHolder, but here it is only kept as the cell's tag by this
	 * ListView-style adapter.
	 */
	class GridViewHolder extends RecyclerView.ViewHolder{
		LinearLayout parentLayout;
		RoundCornerImageView imageView;
		TextView titleView, viewerView, priceView, detailView;
		public GridViewHolder(View itemView) {
			super(itemView);
			imageView = (RoundCornerImageView) itemView.findViewById(R.id.item_shop_grid_touxiang);
			titleView = (TextView) itemView.findViewById(R.id.item_shop_grid_title);
			detailView = (TextView) itemView.findViewById(R.id.item_shop_grid_detail);
			priceView = (TextView) itemView.findViewById(R.id.item_shop_grid_price);
			viewerView = (TextView) itemView.findViewById(R.id.item_shop_grid_viewer);
			parentLayout = (LinearLayout) itemView.findViewById(R.id.item_shop_grid_parent);
		}
	}
}
