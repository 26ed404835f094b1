/*
 * Shows the shopping cart as a pull-to-refresh list where the user checks items and changes
 * quantities, with a running total of the checked items. Checked items are handed to order
 * confirmation. onCreate looks up the views, builds the adapter and calls network(true).
 * getNetWorkData parses each reply through initListViewState and then points cartItems at the same
 * list object as mList. The adapter callbacks write check state and quantities into cartItems,
 * updateTotalPrice recomputes from it after every change, and submitOrder reads the checked flags
 * to build both the id string and the order entity.
 */
package com.briveto.yonggongbao.modules.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseListActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.GWCResultEntity;
import com.briveto.yonggongbao.entity.GwcListEntity;
import com.briveto.yonggongbao.interfaces.GwcNumsChangeInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.views.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 购物车
 */

public class GWCActivity extends BaseListActivity {

    TitleBar titleBar;
    CheckBox selectAllBox;
    RelativeLayout emptyLayout;
    GwcListAdapter adapter;
    TextView totalPriceView;
    /**
     * Starts empty, so the updateTotalPrice call in initAdapter shows 0 before any data arrives.
     * It is replaced by mList after each successful load.
     */
    ArrayList<GwcListEntity> cartItems = new ArrayList<>();

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("购物车");
        selectAllBox = (CheckBox) findViewById(R.id.layout_fragmentgwc_foot_checkbox_all);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_fragmentgwc_none);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
        totalPriceView = (TextView) findViewById(R.id.layout_fragmentgwc_foot_price);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_listview);
    }

    /**
     * Removes one cart entry for the current uid. On success it reloads the cart with
     * network(true), so the list and the total reflect the server's state.
     */
    private void deleteItem(String cartId) {
        DialogHelper.showLoading(GWCActivity.this);
        HttpRequestManager.getInstance().post(ApiRequests.delCart(SessionManager.getInstance().getUid(),
                cartId), new NormalStringInterface() {
            @Override
            public void click(String str) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(str, Base.class);
                if(base.success()) {
                    toast("删除成功!");
                    network(true);
                } else {
                    toast(base.info);
                }
            }
        });
    }

    /**
     * Passes no callback, so nothing here reads the reply. The local quantity set by updateItem
     * stays as it is either way.
     */
    private void syncBuyNum(String cartId, String buyNum) {
        HttpRequestManager.getInstance().post(ApiRequests.editCart(cartId, buyNum), null);
    }

    /**
     * Copies the adapter's checked state and quantity into every entry with a matching id, then
     * recomputes the total. An empty list skips the recompute.
     */
    private void updateItem(boolean isChecked, String cartId, int buy_num) {
        if(cartItems != null && cartItems.size() > 0) {
            for(GwcListEntity entity : cartItems) {
                if(entity.id.equals(cartId)) {
                    entity.buy_num = "" + buy_num;
                    entity.isChecked = isChecked;
                }
            }
            updateTotalPrice();
        }

    }

    private void initAdapter() {
        adapter = new GwcListAdapter(this, new GwcNumsChangeInterface() {
            @Override
            public void numschanged(boolean update, boolean isChecked, String cartid, int buy_num) {
                // update decides whether the new quantity is also sent to the server. The local
                // entry is updated in both cases.
                if(update) {
                    syncBuyNum(cartid, "" + buy_num);
                }
                updateItem(isChecked, cartid, buy_num);
            }
        });
        adapter.setDeleteListener(new NormalStringInterface() {
            @Override
            public void click(final String str) {
                // str is the cart id from the adapter. The delete only runs after the user
                // confirms in this dialog.
                DialogHelper.showCustomDialog(GWCActivity.this,
                        "确定将该商品从购物车中移除吗?",
                        "移除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteItem(str);
                            }
                        }, "点错了", null, true);
            }
        });
        pullToRefreshListView.setAdapter(adapter);
        updateTotalPrice();
    }

    private void submitOrder() {
        //生成订单
        String checkedCartIds = getCheckedIds();
        // An empty id string means no entry is checked, so the user is asked to pick goods and no
        // order screen opens.
        if(TextUtils.isEmpty(checkedCartIds)) {
            toast("请选择要购买的商品!");
        } else {
            GWCResultEntity gwcResultEntity = buildOrderEntity();
            Navigator.openConfirmOrder(this, gwcResultEntity, checkedCartIds);
        }
    }

    /**
     * Copies only the checked entries, in cartItems order, through getGwcResultEntity. This keeps
     * them aligned with the ids that getCheckedIds builds from the same loop order.
     */
    private GWCResultEntity buildOrderEntity() {
        GWCResultEntity resultEntity = new GWCResultEntity();
        resultEntity.list_gwc = new ArrayList<>();
        for (GwcListEntity entity : cartItems)
            if (entity.isChecked)
                resultEntity.list_gwc.add(entity.getGwcResultEntity());
        return resultEntity;
    }

    /**
     * 获取所有选中的item对应购物车条目的id，以逗号隔开
     *
     * @return item id
     */
    private String getCheckedIds() {
        String cartIds = "";
        for(GwcListEntity entity : cartItems) {
            if(entity.isChecked) {
                // The comma is added only once something has been appended. Checked ids 12 and 15
                // give "12,15", and a single checked id gives no comma.
                if (!TextUtils.isEmpty(cartIds)) {
                    cartIds = cartIds + ",";
                }
                cartIds = cartIds + entity.id;
            }
        }
        return cartIds;
    }

    private void uncheckAll() {
        if(cartItems != null && cartItems.size() > 0) {
            for(GwcListEntity entity : cartItems) {
                entity.isChecked = false;
            }
            updateTotalPrice();
        }
    }

    private void checkAll() {
        if(cartItems != null && cartItems.size() > 0) {
            for(GwcListEntity entity : cartItems) {
                entity.isChecked = true;
            }
            updateTotalPrice();
        }
    }

    /**
     * Sums buy_price times buy_num over the checked entries with BigDecimal. For example, "12.50"
     * × 3 plus "4.00" × 1 gives 41.50, which doubleValue shows as "41.5". A non-numeric price or
     * quantity throws NumberFormatException.
     */
    private void updateTotalPrice() {
        BigDecimal allTotalPrice = BigDecimal.ZERO;
        if(cartItems != null && cartItems.size() > 0) {
            for (GwcListEntity goods : cartItems) {
                if (goods.isChecked) {
                    allTotalPrice = allTotalPrice.add(new BigDecimal(goods.buy_price).multiply(BigDecimal.valueOf(Integer.parseInt(goods.buy_num))));
                }
            }
        }
        Log.e("appdebug", "price all is " + allTotalPrice);
        totalPriceView.setText(String.valueOf(allTotalPrice.doubleValue()));
    }

    public void GWCClick(View view) {
        switch (view.getId()) {
            // Tapping the parent row flips the checkbox itself. The new value is then pushed to
            // the adapter and written into every entity before the total is recomputed.
            case R.id.layout_fragmentgwc_foot_checkbox_all_parent:
                selectAllBox.setChecked(!selectAllBox.isChecked());
                adapter.setAllChecked(selectAllBox.isChecked());
                if(!selectAllBox.isChecked()) {
                    uncheckAll();
                } else {
                    checkAll();
                }
                break;
            case R.id.layout_fragmentgwc_foot_buy:
                submitOrder();
                break;
        }
    }

    @Override
    protected void cancleNull() {
        super.cancleNull();
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the base class's empty view with this screen's own empty layout. The hint text is
     * not shown.
     */
    @Override
    protected void setNull(String hint) {
        null_layout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String setNullHintString() {
        return "";
    }

    @Override
    protected void getNetWorkData(int last) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.getCartList("" + last),
                new NormalStringInterface() {
                    @Override
                    public void click(String str) {
                        DialogHelper.dismissDialogs();
                        isFirst = false;
                        Base base = GsonUtils.createGson().fromJson(str, Base.class);
                        if (base.success()) {
                            GwcListEntity obj = GsonUtils.createGson().fromJson(str, GwcListEntity.class);
                            initListViewState(obj);
                            cartItems = mList;
                            updateTotalPrice();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            toast(base.info);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found before initAdapter, which sets the adapter on
        // pullToRefreshListView and writes the total into totalPriceView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_gwc);
        initViews();
        initAdapter();
        network(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirst) {
        }
    }
}
