/*
 * Builds rows for a list of shop ads, each showing a local image and a caption, and opens the shop
 * list for that caption when tapped. getView inflates item_shop_ad only when no recycled row is
 * passed in. It keeps the found child views in an AdViewHolder stored as the row's tag, and
 * rebinds the data on every call.
 */
package com.briveto.yonggongbao.modules.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.ShopAdListEntity;
import com.briveto.yonggongbao.utils.Navigator;

public class ShopAdAdapter extends BaseListAdapter<ShopAdListEntity>{

	public ShopAdAdapter(android.support.v7.app.AppCompatActivity act) {
		super(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_shop_ad, null);
			holder = new AdViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder)convertView.getTag();
		}

		// The click listener is set again on each bind, so a recycled row opens the list for the
		// entity now at this position rather than the one it showed before.
		final ShopAdListEntity entity = mList.get(position);
		holder.parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.startShopList(activity, entity.text);
			}
		});
		// img_res is a resource id, so the image is taken from the app's own resources and not
		// from a URL.
		holder.imageView.setImageResource(entity.img_res);
		holder.titleView.setText(entity.text);
		return convertView;
	}

	class AdViewHolder{
		LinearLayout parentLayout;
		ImageView imageView;
		TextView titleView;
		public AdViewHolder(View convertView){
			parentLayout = (LinearLayout) convertView.findViewById(R.id.item_shop_ad_parent);
			imageView = (ImageView)convertView.findViewById(R.id.item_shop_ad_img);
			titleView = (TextView)convertView.findViewById(R.id.item_shop_ad_tv);
		}
	}
}
