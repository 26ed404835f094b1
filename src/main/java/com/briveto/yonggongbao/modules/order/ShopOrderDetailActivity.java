/*
 * Loads one shop order from the server and fills a read-only detail page with it. onCreate caches
 * every widget, then reads the order id from the "INTENT_ID" extra and posts the order-info
 * request. The callback parses the JSON into ShopOrderDetailEntity and, on success, stores its
 * data in detailEntity and binds it to the views. detailEntity stays null until that callback
 * succeeds, so any handler that reads it depends on the load having finished.
 */
package com.briveto.yonggongbao.modules.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b.a.d_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.ShopOrderDetailEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.math.BigDecimal;

public class ShopOrderDetailActivity extends BaseActivity {
  /**
   * Order id taken from the launching intent and sent unchanged in the order-info request; it is
   * null if the extra is absent.
   */
  String orderId;
  ShopOrderDetailEntity detailEntity;

  private TitleBar titleBar;
  private TextView statusText;

  private ImageView goodsImage;
  private TextView goodsTitle, goodsType, goodsPrice;
  private LinearLayout goodsLayout;
  private TextView orderSn, createTime, payTime, payStyle;
  private TextView expressSn, expressCompany, postageText;
  private TextView receiverName, receiverPhone, receiverAddress;
  private TextView totalMoney, orderItemsInfo;

  private LinearLayout bottomLayout;
  private TextView deleteButton, cancelButton, commentButton, payButton, confirmReceiptButton;

  private ScrollView scrollView;

  /**
   * 初始化页面
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_shop_order_detail);
    // initViews must come before loadOrderId, since the load ends in bindOrderData, which writes
    // into the widget fields cached here.
    initViews();
    loadOrderId();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (isFirst) {

    } else {

    }
  }

  /**
   * 页面控件初始化
   */
  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.setTitle("订单详情");
    statusText = (TextView) findViewById(R.id.layout_order_detail_status);
    goodsImage = (ImageView) findViewById(R.id.layout_order_detail_img);
    goodsTitle = (TextView) findViewById(R.id.layout_order_detail_title);
    goodsType = (TextView) findViewById(R.id.layout_order_detail_fenlei);
    goodsPrice = (TextView) findViewById(R.id.layout_order_detail_money);
    goodsLayout = (LinearLayout) findViewById(R.id.layout_order_detail_parent);
    orderSn = (TextView) findViewById(R.id.layout_order_detail_ordersn);
    createTime = (TextView) findViewById(R.id.layout_order_detail_order_cjsj);
    payTime = (TextView) findViewById(R.id.layout_order_detail_order_fksj);
    payStyle = (TextView) findViewById(R.id.layout_order_detail_order_paystyle);
    expressSn = (TextView) findViewById(R.id.layout_order_detail_wl_sn);
    expressCompany = (TextView) findViewById(R.id.layout_order_detail_wl_company);
    postageText = (TextView) findViewById(R.id.layout_order_detail_wl_postage);
    receiverName = (TextView) findViewById(R.id.layout_order_detail_shr_name);
    receiverPhone = (TextView) findViewById(R.id.layout_order_detail_shr_phone);
    receiverAddress = (TextView) findViewById(R.id.layout_order_detail_shr_address);
    scrollView = (ScrollView) findViewById(R.id.layout_order_detail_scroll);
    totalMoney = (TextView) findViewById(R.id.layout_order_detail_money_total);
    orderItemsInfo = (TextView) findViewById(R.id.layout_order_detail_order_spxx);
    deleteButton = (TextView) findViewById(R.id.layout_order_detail_delete_gray);
    cancelButton = (TextView) findViewById(R.id.layout_order_detail_cancel);
    commentButton = (TextView) findViewById(R.id.layout_order_detail_pingjia);
    payButton = (TextView) findViewById(R.id.layout_order_detail_pay);
    confirmReceiptButton = (TextView) findViewById(R.id.layout_order_detail_qrsh);
    bottomLayout = (LinearLayout) findViewById(R.id.layout_order_detail_bottom);
  }

  /**
   * 加载订单编号
   */
  private void loadOrderId() {
    orderId = getIntent().getStringExtra("INTENT_ID");
    loadOrderDetail();
  }

  /**
   * 加载订单详情
   */
  private void loadOrderDetail() {
    // The loading dialog is shown before the request and dismissed at the top of the callback, so
    // it closes whether or not the response reports success. On failure nothing is bound and no
    // message is shown.
    DialogHelper.showLoading(this);
    HttpRequestManager.getInstance().post(ApiRequests.getOrderInfo(orderId), new NormalStringInterface() {
      @Override
      public void click(String json) {
        DialogHelper.dismissDialogs();
        ShopOrderDetailEntity item = GsonUtils.createGson().fromJson(json, ShopOrderDetailEntity.class);
        if (item.success()) {
          detailEntity = item.data;
          bindOrderData();
        }
      }
    });
  }

  /**
   * 绑定订单数据
   */
  private void bindOrderData() {
    // Every line below dereferences detailEntity, so this must only run after a successful load
    // has set it.
    statusText.setText(detailEntity.getStatusStr());
    d_2.a(this).b(ApiRequests.resolveUrl(detailEntity.pic))
            .a(ImageOptions.defaultOptions())
            .a(goodsImage);
    goodsTitle.setText(detailEntity.goods_name);
    goodsType.setText(detailEntity.buy_color + "," + detailEntity.buy_model);
    goodsPrice.setText("￥ " + detailEntity.buy_price);
    orderSn.setText(detailEntity.order_id);
    createTime.setText(detailEntity.update_time);
    // TextUtils.isEmpty treats null and "" alike. An order with no tracking number or courier
    // therefore shows "等待发货" in these fields instead of a blank.
    expressSn.setText(TextUtils.isEmpty(detailEntity.awb) ? "等待发货" : detailEntity.awb);
    expressCompany.setText(TextUtils.isEmpty(detailEntity.awb_company) ? "等待发货" : detailEntity.awb_company);
    // Postage is shown as received with "元" appended, e.g. "10" becomes "10元".
    postageText.setText(detailEntity.postage + "元");
    receiverName.setText(detailEntity.receiver);
    receiverPhone.setText(detailEntity.tel);
    // Province, city, area and detail are joined with no separator. Java string concatenation
    // writes any null part as the text "null".
    receiverAddress.setText(detailEntity.province_name + detailEntity.city_name + detailEntity.area_name
            + detailEntity.detail);
    // This total is unit price times quantity, both parsed as decimals; for example "12.5" and "2"
    // give 25.0. Both strings must be numeric or BigDecimal throws NumberFormatException. The
    // summary line below uses getTotalPrice instead.
    totalMoney.setText("￥ " + new BigDecimal(detailEntity.buy_price.trim())
            .multiply(new BigDecimal(detailEntity.buy_num.trim())).doubleValue());
    // The scroll view is made visible only here, after all fields have been filled.
    scrollView.setVisibility(View.VISIBLE);
    // The count is shown as received, e.g. buy_num "2" gives "共2件商品,合计￥" followed by the entity's
    // total and "元".
    orderItemsInfo.setText("共" + detailEntity.buy_num + "件商品,合计￥" + detailEntity.getTotalPrice() + "元");
  }

  /**
   * 页面控件点击监听
   */
  public void ShopOrderDetailClick(View view) {
    // The goods row opens the product page with detailEntity.goods_id, which requires the order to
    // have loaded. Confirm receipt only shows a toast here and sends no request.
    switch (view.getId()) {
      case R.id.layout_order_detail_parent://商品
        Navigator.openGoodsDetail(this, detailEntity.goods_id);
        break;
      case R.id.layout_order_detail_delete_gray://删除订单
        break;
      case R.id.layout_order_detail_cancel://取消订单
        break;
      case R.id.layout_order_detail_qrsh://确认收货
        MiscUtils.showShortToast("缺少卖家UID");
        break;
    }
  }

  /**
   * 确认收货
   *
   * @param orderId 订单ID
   * @param gid     卖家ID
   * @param ypostage 邮费
   */
  private void confirmReceipt(String orderId, String gid, String ypostage) {
    // Posts the confirm-receipt request with order id, seller id and postage, then toasts the
    // server's info text. The dialog is dismissed before parsing, so it closes for any response.
    DialogHelper.showLoading(this);
    HttpRequestManager.getInstance().post(ApiRequests.confirmReceipt(
            orderId, gid, ypostage), new NormalStringInterface() {
      @Override
      public void click(String json) {
        DialogHelper.dismissDialogs();
        Base base = GsonUtils.createGson().fromJson(json, Base.class);
        MiscUtils.showShortToast(base.info);
        base.success();
      }
    });
  }

}
