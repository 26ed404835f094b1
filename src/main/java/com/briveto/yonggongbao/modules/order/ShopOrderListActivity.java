/*
 * Lists the user's shop orders, filtered by the type passed in the "INTENT_KEY" extra. onCreate
 * reads that type, sets the title, attaches a ShopOrderListAdapter to the pull-to-refresh list and
 * then starts the first load. The base list activity calls getNetWorkData for each page, and each
 * successful response goes to initListViewState. The adapter's listener triggers network(true)
 * again after a receipt is confirmed in a row.
 */
package com.briveto.yonggongbao.modules.order;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.ShopOrderListEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class ShopOrderListActivity extends BaseListActivity {
  ShopOrderListAdapter adapter;
  TitleBar titleBar;
  String orderType;

  /**
   * 页面初始化
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_shop_oder_list);
    // initViews must run first. It sets orderType, which the request and the empty-list text both
    // read, and it assigns the inherited pullToRefreshListView that the load callback uses.
    initViews();
    network(true);
  }

  /**
   * 空数据界面文案处理
   */
  @Override
  protected String setNullHintString() {
    // Types "1", "2" and "3" get their own text. "0", null and any other value fall back to the
    // generic no-orders text.
    if ("1".equals(orderType)) {
      return "您还没有待发货订单";
    } else if ("2".equals(orderType)) {
      return "您还没有待收货订单";
    } else if ("3".equals(orderType)) {
      return "您还没有已完成订单";
    } else if ("0".equals(orderType)) {
      return "您还没有订单";
    }
    return "您还没有订单";
  }

  /**
   * 获取订单列表数据
   */
  @Override
  protected void getNetWorkData(final int page) {
    DialogHelper.showLoading(this);
    // The page number is sent as a decimal string, e.g. page 2 becomes "2".
    HttpRequestManager.getInstance().post(ApiRequests.getOrderList(page + "", orderType), new NormalStringInterface() {
      @Override
      public void click(String json) {
        ShopOrderListEntity entity = GsonUtils.createGson().fromJson(json, ShopOrderListEntity.class);
        DialogHelper.dismissDialogs();
        if (entity.success()) {
          initListViewState(entity);
        } else {
          // On failure the list data is left untouched and only the refresh indicator is stopped.
          pullToRefreshListView.onRefreshComplete();
        }
      }
    });
  }

  /**
   * 页面控件初始化
   */
  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    orderType = getIntent().getStringExtra("INTENT_KEY");
    // The same type values pick the title; anything other than "1" to "3", including null, shows
    // the all-orders title.
    if ("1".equals(orderType)) {
      titleBar.setTitle("待发货订单");
    } else if ("2".equals(orderType)) {
      titleBar.setTitle("待收货订单");
    } else if ("3".equals(orderType)) {
      titleBar.setTitle("已完成订单");
    } else if ("0".equals(orderType)) {
      titleBar.setTitle("全部订单");
    } else {
      titleBar.setTitle("全部订单");
    }
    pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
    adapter = new ShopOrderListAdapter(this);
    adapter.setListener(new NormalBooleanInterface() {
      @Override
      public void click(boolean bool) {
        // The boolean is ignored; any callback reloads the list through network(true).
        network(true);
      }
    });
    pullToRefreshListView.setAdapter(adapter);
  }
}
