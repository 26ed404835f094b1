/*
 * Confirms a cart checkout: it takes the cart result passed in the intent extra "INTENT_ENTITY",
 * shows one OrderActShopView per item and keeps a running goods total, while loading the default
 * shipping address, the postage for that address and the user's balance. Shared fields tie the
 * steps together: goodsIds and addressId are needed by the postage, password-check and payment
 * requests, totalMoney holds the goods-only sum, and totalText shows the amount sent as the fee.
 * Paying from the balance collects a payment password, either from the inline PasswordView or from
 * a screen opened with request code 102. submitOrder then checks that password, and pay settles
 * the order and opens the goods order list.
 */
package com.briveto.yonggongbao.modules.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.ShareLoginManager;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.base.BaseActivity;
import com.briveto.yonggongbao.entity.AddressBaseEntity;
import com.briveto.yonggongbao.entity.AddressListEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.GWCResultBaseEntity;
import com.briveto.yonggongbao.entity.GWCResultEntity;
import com.briveto.yonggongbao.entity.PostageEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalFloatClickListener;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.interfaces.OnPasswordInputFinish;
import com.briveto.yonggongbao.modules.independent.ChargeTypeDialogActivity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.ViewAnimator;
import com.briveto.yonggongbao.views.PasswordView;
import com.briveto.yonggongbao.views.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SHGOrderConfirmActivity extends BaseActivity {

    /**
     * Balance string copied from the refreshed user info; it stays empty until loadBalance's
     * callback runs.
     */
    String balance = "";
    /**
     * Comma-joined id_gwc values of all cart items, built once by buildGoodsIds.
     */
    String goodsIds = "";
    /**
     * Goods-only sum from updateTotal; postage is added only to the text in totalText.
     */
    float totalMoney = 0;
    GWCResultEntity resultEntity;
    TitleBar titleBar;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private LinearLayout goodsLayout;

    private void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("确认订单");
    }

    /**
     * Click handler shared by the address rows, the three payment options and the pay button; the
     * address row and its hint both open the address chooser, whose result comes back in
     * onActivityResult.
     */
    public void SHGOrderConfirmClick(View v) {
        switch (v.getId()) {
            case R.id.layout_shg_order_confirm_address:
            case R.id.layout_xxg_order_addr_choose_hint:
                Navigator.openAddressChooser(this);
                break;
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
                // Both an address and at least one cart id are required before any payment option
                // is tried.
                if (TextUtils.isEmpty(addressId) || TextUtils.isEmpty(goodsIds)) {
                    toast("请先完善订单信息!");
                    return;
                }

                // The balance is compared with the goods-only totalMoney; when the total is
                // larger, the dialog offers the top-up screen and payment stops here.
                if (totalMoney > Double.parseDouble(balance)) {
                    DialogHelper.showCustomDialog(this, "余额不足，是否前往存入?", "存入", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(SHGOrderConfirmActivity.this, ChargeTypeDialogActivity.class));
                        }
                    }, "算了", null, true);
                    return;
                }

                // The boxes are tested in the order WeChat, Alipay, balance; selectPayType leaves
                // exactly one of them checked.
                if (wechatCheck.isChecked()) {
                    if (!ShareLoginManager.getInstance().isPlatformInstalled(this, SHARE_MEDIA.WEIXIN)) {
                        toastLong("检测微信客户端失败，请您检查客户端是否已正确安装或更新至最新版本");
                        break;
                    }
                } else if (alipayCheck.isChecked()) {

                } else if (balanceCheck.isChecked()) {
                    // Opens the payment-password screen with the displayed total; its result
                    // arrives in onActivityResult under request code 102.
                    Navigator.startPayForResult(this, "商城支付", totalText.getText().toString(), 102);

                } else {
                    MiscUtils.showShortToast("请选择支付方式");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 0 selects WeChat, 1 Alipay and any other value the balance, unchecking the rest; e.g. 2
     * leaves the first two boxes false and makes i != 0 && i != 1 true for the balance box.
     */
    private void selectPayType(int i) {
        if (i == 0) {
            wechatCheck.setChecked(true);
            alipayCheck.setChecked(false);

        } else if (i == 1) {
            wechatCheck.setChecked(false);
            alipayCheck.setChecked(true);

        } else {
            wechatCheck.setChecked(false);
            alipayCheck.setChecked(false);

        }
        balanceCheck.setChecked(i != 0 && i != 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen address replaces whatever loadAddress showed, and postage is recomputed for
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == Navigator.REQUEST_CODE_ADDRESS) {
            AddressListEntity e = (AddressListEntity) data.getExtras().get("INTENT_ENTITY");
            addressId = e.id;
            nameText.setText("收货人: " + e.receiver);
            addressText.setText(e.province_name + e.city_name + e.area_name + e.detail);
            phoneText.setText(e.tel);
            addressHintLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            //计算邮费
            loadPostage();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // The password comes back in the "INTENT_KEY" extra and goes through the same checks
            // as the inline password view before submitting.
            password = data.getStringExtra("INTENT_KEY");
            if (TextUtils.isEmpty(addressId) || TextUtils.isEmpty(password) || TextUtils.isEmpty(goodsIds)) {
                toast("请先完善订单信息!");
                return;
            }

            submitOrder(totalText.getText().toString(), password, goodsIds, addressId);
        }
    }

    /**
     * The callback ignores the amount it receives and re-sums over every item view. setCallBack
     * comes before setData, so the call made inside setData runs updateTotal before this view has
     * been added to goodsLayout; addShopViews sums again once all views are added.
     */
    private OrderActShopView createShopView(GWCResultBaseEntity data) {
        OrderActShopView view = new OrderActShopView(this);
        view.setCallBack(new NormalFloatClickListener() {
            @Override
            public void click(float momerds) {
                updateTotal();
            }
        });
        view.setData(data);

        return view;
    }


    /**
     * buildGoodsIds runs before loadAddress because the postage request made after the address
     * arrives sends goodsIds.
     */
    private void initData() {
        resultEntity = (GWCResultEntity) getIntent().getExtras().get("INTENT_ENTITY");
        buildGoodsIds();
        loadAddress();
        addShopViews();
        loadBalance();
    }

    /**
     * Sets isFirst to false, so after this has run, onResume calls it again on later returns to
     * the screen, e.g. back from the top-up screen.
     */
    private void loadBalance() {
        isFirst = false;
        SessionManager.getInstance().refreshUserInfo(new NormalBooleanInterface() {
            @Override
            public void click(boolean succeed) {
                // balance and the label are taken from the stored user info whether or not the
                // refresh succeeded.
                balance = PreferenceStore.getInstance().getUserInfo().money;
                balanceText.setText("余额支付(当前:" + PreferenceStore.getInstance().getUserInfo().money + ")");
                isFirst = false;
            }
        });
    }

    /**
     * Appends a comma before every id but the first; ids 5 and 9 give "5,9".
     */
    private void buildGoodsIds() {
        for (GWCResultBaseEntity gwc : resultEntity.list_gwc) {
            if (!TextUtils.isEmpty(goodsIds)) goodsIds += ",";
            goodsIds += gwc.id_gwc;
        }
        Log.e("order_debug", "id_gwc : " + goodsIds);
    }

    private void addShopViews() {
        for (GWCResultBaseEntity data : resultEntity.list_gwc) {
            goodsLayout.addView(createShopView(data));
        }
        updateTotal();
    }

    /**
     * Resets the sum, adds getMontyMore of every child item view and writes the goods-only sum to
     * totalText; with no children totalText keeps its previous text.
     */
    private void updateTotal() {
        totalMoney = 0;
        for (int i = 0; i < goodsLayout.getChildCount(); i++) {
            OrderActShopView v = (OrderActShopView) goodsLayout.getChildAt(i);
            totalMoney += v.getMontyMore();
            totalText.setText(totalMoney + "");
        }
    }

    private void loadAddress() {
        HttpRequestManager.getInstance().post(ApiRequests.getDefaultAddress(), new NormalStringInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public void click(String s) {
                AddressBaseEntity base = GsonUtils.createGson().fromJson(s, AddressBaseEntity.class);
                if (base.success()) {
                    // The default address is applied only if no address has been chosen yet, so a
                    // response arriving after a choice in the address chooser does not overwrite
                    // it.
                    if (address == null && TextUtils.isEmpty(addressId)) {
                        address = (AddressBaseEntity) base.data;
                        // An empty receiver means no default: the hint row is shown, and the
                        // content is revealed here because no postage request will reveal it.
                        if (TextUtils.isEmpty(address.receiver)) {
                            addressHintLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                        } else {
                            nameText.setText("收货人: " + ((AddressBaseEntity) base.data).receiver);
                            addressText.setText(((AddressBaseEntity) base.data).province_name + ((AddressBaseEntity) base.data).city_name + ((AddressBaseEntity) base.data).area_name + ((AddressBaseEntity) base.data).detail);
                            phoneText.setText(((AddressBaseEntity) base.data).tel);
                            addressHintLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.VISIBLE);
                            addressId = ((AddressBaseEntity) base.data).id;
                            //计算邮费
                            loadPostage();
                        }
                    }

                } else {
                    toast(base.info);
                }
            }
        });
    }

    private void loadPostage() {
        // Postage is requested for the current addressId and goodsIds; the response body is parsed
        // as a PostageEntity.
        HttpRequestManager.getInstance().post(ApiRequests.setDefaultAddress(addressId, goodsIds), new NormalStringInterface() {
            @Override
            public void click(String s) {
                PostageEntity base = GsonUtils.createGson().fromJson(s, PostageEntity.class);
                DialogHelper.dismissDialogs();
                if (base.success()) {
                    postageText.setText("(运费 " + ((PostageEntity) base.data).postage_total + "元)");
                    // Adds postage to the goods sum; e.g. totalMoney 37.5 and postage_total "8"
                    // show 45.5. On success the content is revealed; on failure the total stays
                    // goods-only and visibility is left as it was.
                    totalText.setText(totalMoney + Float.parseFloat(((PostageEntity) base.data).postage_total) + "");
                    scrollView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    postageText.setText("(运费 获取运费失败!)");
                    toast(base.info);
                }
            }
        });
    }

    /**
     * The password check goes first; pay() runs only when the server reports success.
     */
    private void submitOrder(String fee, String pwd, String goods, String addr) {
        DialogHelper.showLoading(this);
        HttpRequestManager.getInstance().post(ApiRequests.checkPayPasswordForCheckout(fee, pwd, goods, addressId), new NormalStringInterface() {
            @Override
            public void click(String s) {
                Base base = GsonUtils.createGson().fromJson(s, Base.class);
                DialogHelper.dismissDialogs();
                if (base.success()) {
                    pay();
                } else {
                    DialogHelper.showNonCancelableDialog(SHGOrderConfirmActivity.this, "提交失败!" + base.info, "知道了", null);
                }
            }
        });
    }

    /**
     * Pays by user id and goodsIds; on success it opens the goods order list with "1" and closes
     * this screen.
     */
    private void pay() {
        DialogHelper.showLoading(SHGOrderConfirmActivity.this);
        HttpRequestManager.getInstance().post(ApiRequests.payMallOrder(SessionManager.getInstance().getUid(), goodsIds), new NormalStringInterface() {
            @Override
            public void click(String s) {
                DialogHelper.dismissDialogs();
                Base base = GsonUtils.createGson().fromJson(s, Base.class);
                if (base.success()) {
                    toast("支付成功!");
                    Navigator.openGoodsOrders(SHGOrderConfirmActivity.this, "1");
                    finish();
                } else {
                    toast(base.info);
                }
            }
        });
    }

    CheckBox wechatCheck;
    CheckBox alipayCheck;
    CheckBox balanceCheck;
    LinearLayout addressLayout;
    LinearLayout addressHintLayout;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView balanceText;
    private TextView postageText;
    private TextView totalText;
    private TextView cancelText;

    private void initViews() {
        nameText = (TextView) findViewById(R.id.layout_shg_order_confirm_address_name);
        phoneText = (TextView) findViewById(R.id.layout_shg_order_confirm_address_phone);
        addressText = (TextView) findViewById(R.id.layout_shg_order_confirm_address_dizhi);
        goodsLayout = (LinearLayout) findViewById(R.id.layout_shg_order_confirm_goods_p);
        addressLayout = (LinearLayout) findViewById(R.id.layout_shg_order_confirm_address);
        addressHintLayout = (LinearLayout) findViewById(R.id.layout_xxg_order_addr_choose_hint);
        totalText = (TextView) findViewById(R.id.layout_pay_confirm_money_more);
        cancelText = (TextView) findViewById(R.id.layout_pay_confirm_cancel);

        scrollView = (ScrollView) findViewById(R.id.layout_shg_order_confirm_parent);
        contentLayout = (LinearLayout) findViewById(R.id.layout_shg_order_confirm_parent2);
        balanceText = (TextView) findViewById(R.id.layout_pay_confirm_yue_tv);
        postageText = (TextView) findViewById(R.id.layout_pay_confirm_money_yunfei);

        wechatCheck = (CheckBox) findViewById(R.id.layout_pay_confirm_wechat_checkbox);
        alipayCheck = (CheckBox) findViewById(R.id.layout_pay_confirm_alipay_checkbox);
        balanceCheck = (CheckBox) findViewById(R.id.layout_pay_confirm_yue_checkbox);

        passwordView = (PasswordView) findViewById(R.id.layout_shg_order_confirm_pwd_layout);
        // The inline password view submits directly, with the same checks as the request-102 path.
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                password = passwordView.getStrPassword();
                if (TextUtils.isEmpty(addressId) || TextUtils.isEmpty(password) || TextUtils.isEmpty(goodsIds)) {
                    toast("请先完善订单信息!");
                    return;
                }

                submitOrder(totalText.getText().toString(), password, goodsIds, addressId);
            }

            @Override
            public void forgetPwd() {
                Navigator.openForgotPassword(SHGOrderConfirmActivity.this, true);
            }

            @Override
            public void outfo() {
                // Plays the exit animation, then hides the password view.
                ViewAnimator.animateWithResource(passwordView, R.anim.anim_exit_toend, 400);
                passwordView.setVisibility(View.GONE);
            }
        });
    }

    PasswordView passwordView;
    AddressBaseEntity address;
    /**
     * Empty until a default or chosen address arrives; required by the pay click, both password
     * paths and loadPostage.
     */
    String addressId;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView precedes initViews, and initViews precedes initData, because loading
        // fills goodsLayout, totalText and balanceText looked up from this layout.
        setContentView(R.layout.layout_shg_order_confirm);
        initTitle();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance while isFirst is false, which loadBalance itself sets.
        if (!isFirst) loadBalance();
    }
}
