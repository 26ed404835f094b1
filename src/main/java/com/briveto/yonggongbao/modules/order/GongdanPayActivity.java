/*
 * Shows the order-confirmation payment screen. onCreate inflates the layout, caches its widgets
 * and titles the bar, and GongdanPayClick then reacts to taps. Tapping one of the three payment
 * rows goes through selectPayType, so exactly one check box ends up ticked. The pay button opens
 * the goods-orders screen with a fixed "1", whichever method is ticked.
 */
package com.briveto.yonggongbao.modules.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

public class GongdanPayActivity extends BaseActivity {
  TitleBar titleBar;
  private TextView contentText, typeText, priceText;
  /**
   * 支付方式选择
   * 微信支付
   * 支付宝
   * 余额
   */
  private CheckBox wechatCheckBox, alipayCheckBox, yueCheckBox;
  private TextView moreText, cancelText;
  private Button payButton;

  /**
   * 初始化页面
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_gongdanpay);
    // initViews must run after setContentView, because findViewById only finds views once the
    // layout has been inflated.
    initViews();
    initTitle();
  }

  /**
   * 标题栏初始化
   */
  private void initTitle() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.setTitle("确认订单");
  }

  /**
   * 页面控件初始化
   */
  private void initViews() {
    contentText = (TextView) findViewById(R.id.layout_gongdanpay_gongdan_content);
    typeText = (TextView) findViewById(R.id.layout_gongdanpay_gongdan_fenlei);
    priceText = (TextView) findViewById(R.id.layout_gongdanpay_gongdan_price);
    wechatCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_wechat_checkbox);
    alipayCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_alipay_checkbox);
    yueCheckBox = (CheckBox) findViewById(R.id.layout_pay_confirm_yue_checkbox);
    moreText = (TextView) findViewById(R.id.layout_pay_confirm_money_more);
    cancelText = (TextView) findViewById(R.id.layout_pay_confirm_cancel);
    payButton = (Button) findViewById(R.id.layout_pay_confirm_pay);
  }

  /**
   * 控件点击切换
   */
  private void selectPayType(int type) {
    // Maps 0 to WeChat, 1 to Alipay and 2 to balance, and clears the other two boxes. Any other
    // value leaves all three boxes as they were.
    switch (type) {
      case 0:
        wechatCheckBox.setChecked(true);
        alipayCheckBox.setChecked(false);
        yueCheckBox.setChecked(false);
        break;
      case 1:
        wechatCheckBox.setChecked(false);
        alipayCheckBox.setChecked(true);
        yueCheckBox.setChecked(false);
        break;
      case 2:
        wechatCheckBox.setChecked(false);
        alipayCheckBox.setChecked(false);
        yueCheckBox.setChecked(true);
        break;
    }
  }

  /**
   * 页面控件点击事件
   */
  public void GongdanPayClick(View view) {
    // Dispatches on the clicked view's id. The payment cases use the row ids rather than the check
    // box ids, and any id not listed is ignored.
    switch (view.getId()) {
      case R.id.layout_pay_confirm_wechat:
        selectPayType(0);
        break;
      case R.id.layout_pay_confirm_alipay:
        selectPayType(1);
        break;
      case R.id.layout_pay_confirm_yue:
        selectPayType(2);
        break;
      case R.id.layout_pay_confirm_pay:
        // The ticked payment type is not passed on; the screen opened here receives only "1".
        Navigator.openGoodsOrders(this, "1");
        break;
    }
  }
}
