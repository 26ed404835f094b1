/*
 * Binds ShopOrderListEntity items to order-list rows, reusing row views through a ViewHolder kept
 * in each view's tag. Each row shows order number, goods, quantity, total and a colored status,
 * and it gets new click listeners on every bind. The action button either opens the order detail
 * page or, for status "2", posts a confirm-receipt request. A successful confirm is reported back
 * through the listener set by the owning activity.
 */
package com.briveto.yonggongbao.modules.order;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListAdapter;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ShopOrderListEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;

public class ShopOrderListAdapter extends BaseListAdapter<ShopOrderListEntity> {
  /**
   * Optional callback fired after a successful confirm receipt. It is null until setListener is
   * called and is checked before use.
   */
  NormalBooleanInterface listener;

  public ShopOrderListAdapter(AppCompatActivity activity) {
    super(activity);
  }

  public void setListener(NormalBooleanInterface listener) {
    this.listener = listener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A row is inflated and its holder stored as the tag only when no recycled view is given. A
    // recycled view hands back its holder, so the findViewById lookups run once per row view.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_shop_order_list, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Declared final so the click listeners below capture this position's entity. Both listeners
    // are replaced on every call, so a recycled row never keeps the previous item's handlers.
    final ShopOrderListEntity entity = mList.get(position);
    d_2.a(activity).b(ApiRequests.resolveUrl(entity.pic))
            .a(ImageOptions.defaultOptions())
            .a(holder.goodsImage);
    holder.orderSnText.setText("订单编号：" + entity.order_id);
    holder.titleText.setText(entity.goods_name);
    holder.numsText.setText("x" + entity.buy_num);
    // Example: buy_num "3" gives "共3件商品,合计", and the amount appears in the next field.
    holder.moneyUnitText.setText("共" + entity.buy_num + "件商品,合计");
    holder.moneyText.setText("￥ " + entity.getTotalPrice() + "元");
    holder.statusText.setText(entity.getStatusStr());
    holder.statusText.setTextColor(entity.getStatusColor());
    holder.typeText.setText(entity.buy_color + "," + entity.buy_model);
    // Status "2" labels the button as confirm receipt, and every other status labels it as view
    // details. This matches the branch in its click handler.
    holder.detailButton.setText("2".equals(entity.order_status) ? "确认收货" : "查看详情");
    holder.parentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The detail page is opened with entity.id, while confirm receipt sends entity.order_id;
        // these are separate fields.
        Navigator.toShopOrderDetail(activity, entity.id);
      }
    });
    holder.detailButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (("2").equals(entity.order_status)) {//待收货
          confirmReceipt(entity.order_id, entity.goods_uid, entity.postage);
        } else {
          Navigator.toShopOrderDetail(activity, entity.id);
        }
      }
    });
    return convertView;
  }

  private class ViewHolder {
    public View itemView;
    public TextView orderSnText, statusText;
    public ImageView goodsImage;
    public TextView titleText, typeText, numsText;
    public TextView moneyUnitText, moneyText;
    public TextView detailButton;
    public LinearLayout parentLayout;

    public ViewHolder(View convertView) {
      itemView = convertView;
      orderSnText = (TextView) convertView.findViewById(R.id.item_shoporderitem_sn);
      statusText = (TextView) convertView.findViewById(R.id.item_shoporderitem_status);
      goodsImage = (ImageView) convertView.findViewById(R.id.item_shoporderitem_img);
      titleText = (TextView) convertView.findViewById(R.id.item_shoporderitem_title);
      typeText = (TextView) convertView.findViewById(R.id.item_shoporderitem_type);
      numsText = (TextView) convertView.findViewById(R.id.item_shoporderitem_nums);
      moneyUnitText = (TextView) convertView.findViewById(R.id.item_shoporderitem_money_unit);
      moneyText = (TextView) convertView.findViewById(R.id.item_shoporderitem_money);
      detailButton = (TextView) convertView.findViewById(R.id.item_shoporderitem_btn_detail);
      parentLayout = (LinearLayout) convertView.findViewById(R.id.item_shoporderitem_parent);
    }
  }

  /**
   * Posts confirm receipt with order id, seller uid and postage. The dialog is dismissed before
   * parsing so it closes for every response, and the server's info text is always toasted. Only on
   * success is the listener fired, which in ShopOrderListActivity calls network(true) to reload
   * the list.
   */
  private void confirmReceipt(String orderId, String gid, String ypostage) {
    DialogHelper.showLoading(activity);
    HttpRequestManager.getInstance().post(ApiRequests.confirmReceipt(
            orderId, gid, ypostage), new NormalStringInterface() {
      @Override
      public void click(String json) {
        DialogHelper.dismissDialogs();
        Base base = GsonUtils.createGson().fromJson(json, Base.class);
        MiscUtils.showShortToast(base.info);
        if (base.success()) {
          if (listener != null) {
            listener.click(true);
          }
        }
      }
    });
  }
}
