/*
 * Most methods build an explicit Intent for one screen, put the ids, flags or entities that screen
 * reads under string keys, and start it. Some start it plainly; others start it for a result with
 * a request code the caller matches in onActivityResult. Keys such as INTENT_KEY, INTENT_KEY_2 and
 * INTENT_ENTITY are shared names whose meaning and value type change with the target, so each
 * value here must match what that target reads. Two methods hand off to a target's own static
 * start method, and two show a toast or a dialog instead of opening a screen.
 */
package com.briveto.yonggongbao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.AddressListEntity;
import com.briveto.yonggongbao.entity.BaojiaListEntity;
import com.briveto.yonggongbao.entity.FWSMapIntentEntity;
import com.briveto.yonggongbao.entity.GDMapIntentEntity;
import com.briveto.yonggongbao.entity.GWCResultEntity;
import com.briveto.yonggongbao.entity.ListSetEntity;
import com.briveto.yonggongbao.entity.ShopFenleiListEntity;
import com.briveto.yonggongbao.entity.XQDetailEntity;
import com.briveto.yonggongbao.modules.account.FWTKActivity;
import com.briveto.yonggongbao.modules.account.ForgotPayPwdActivity;
import com.briveto.yonggongbao.modules.baojia.BaojiaJingbiaoActivity;
import com.briveto.yonggongbao.modules.baojia.BaojiaListActivity;
import com.briveto.yonggongbao.modules.baojia.BaojiaZhongbiaoActivity;
import com.briveto.yonggongbao.modules.baojia.WoYaoJieDanActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiHubActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewListActivity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.modules.fuwushang.FWSMapActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuWuShangListActivity;
import com.briveto.yonggongbao.modules.fuwushang.FuwushangDetailActivity;
import com.briveto.yonggongbao.modules.gongdan.EditGongDanActivity;
import com.briveto.yonggongbao.modules.gongdan.GDMapActivity;
import com.briveto.yonggongbao.modules.gongdan.GongDanListActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailBaojiaConfirmActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailGotActivity;
import com.briveto.yonggongbao.modules.gongdan.GongdanDetailUngotActivity;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.PayInputActivityDialog;
import com.briveto.yonggongbao.modules.independent.PhotoShowViewActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.modules.independent.ShopFenleiListActivity;
import com.briveto.yonggongbao.modules.independent.WebShowActivity;
import com.briveto.yonggongbao.modules.order.SHGOrderConfirmActivity;
import com.briveto.yonggongbao.modules.order.ShopOrderDetailActivity;
import com.briveto.yonggongbao.modules.order.ShopOrderListActivity;
import com.briveto.yonggongbao.modules.pingjia.PingjiaListActivity;
import com.briveto.yonggongbao.modules.pingjia.PingjiaSubmitActivity;
import com.briveto.yonggongbao.modules.shop.ShopDetailActivity;
import com.briveto.yonggongbao.modules.shop.ShopListActivity;
import com.briveto.yonggongbao.modules.shop.fenlei.ShopFenleiHubActivity;
import com.briveto.yonggongbao.modules.user.AddressEditActivity;
import com.briveto.yonggongbao.modules.user.AddressManageListActivity;
import com.briveto.yonggongbao.modules.user.ChangeYHKActivity;
import com.briveto.yonggongbao.modules.user.UserChangeMobileActivity;
import com.briveto.yonggongbao.modules.user.YHKListActivity;

/**
 * Starts the app's screens with the extras each one reads.
 */
public class Navigator {

    /**
     * Request codes for the caller's onActivityResult; 201 to 203 stay clear of the literal codes
     * used below (7, 9, 10, 101, 121).
     */
    public static final int REQUEST_LOGIN = 201;
    public static final int REQUEST_REGISTER = 202;
    public static final int REQUEST_CODE_ADDRESS = 203;

    /**
     * Named extra keys, unlike the shared INTENT_KEY family; EXTRA_EDIT_MODE and EXTRA_SELECT_MODE
     * carry booleans for the address screens below.
     */
    public static final String EXTRA_EDIT_MODE = "EXTRA_EDIT_MODE";
    public static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_AVATAR = "EXTRA_AVATAR";
    public static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    public static final String EXTRA_OPEN_ID = "EXTRA_OPEN_ID";

    // 工单 (need) and 订单 (deal)

    public static void openNeedDetail(Activity activity, String needId) {
        activity.startActivity(new Intent(activity, GongdanDetailUngotActivity.class).putExtra("INTENT_KEY", needId));
    }

    public static void openWorkOrderDetail(Activity activity, String dealId, String needId) {
        // The deal id goes under INTENT_KEY and the need id under INTENT_KEY_2, the reverse of
        // openOrderComment.
        activity.startActivity(new Intent(activity, GongdanDetailGotActivity.class)
                .putExtra("INTENT_KEY", dealId).putExtra("INTENT_KEY_2", needId));
    }

    public static void openMyOrders(Activity activity, int tab) {
        // The tab travels as an int, so the list must read INTENT_KEY as an int extra; here it is
        // not a string.
        activity.startActivity(new Intent(activity, GongDanListActivity.class).putExtra("INTENT_KEY", tab));
    }

    /**
     * Publish form; with a shop id the new work order is dispatched to that provider.
     */
    public static void openPublish(Activity activity, String shopId) {
        // Opens the same form as openEditOrder, but with a shop id under INTENT_KEY_2 and nothing
        // under INTENT_KEY.
        activity.startActivity(new Intent(activity, EditGongDanActivity.class).putExtra("INTENT_KEY_2", shopId));
    }

    public static void openEditOrder(Activity activity, String needId) {
        activity.startActivity(new Intent(activity, EditGongDanActivity.class).putExtra("INTENT_KEY", needId));
    }

    public static void openMap(Activity activity, GDMapIntentEntity entity) {
        // The entity reaches the map screen as a copy, so changes made there do not reach the
        // caller's object.
        activity.startActivity(new Intent(activity, GDMapActivity.class).putExtra("INTENT_ENTITY", entity));
    }

    public static void startDemandList(Activity activity, String typeId1, String typeId2, String typeId3,
                                       String typeName1, String typeName2, String typeName3) {
        // The keys do not follow level order: the level-3 id goes under INTENT_KEY_5 and its name
        // under INTENT_KEY_6, while levels 1 and 2 use keys 1 to 4.
        activity.startActivity(new Intent(activity, WoYaoJieDanActivity.class)
                .putExtra("INTENT_KEY", typeId1).putExtra("INTENT_KEY_2", typeId2).putExtra("INTENT_KEY_5", typeId3)
                .putExtra("INTENT_KEY_3", typeName1).putExtra("INTENT_KEY_4", typeName2).putExtra("INTENT_KEY_6", typeName3));
    }

    public static void openCategoryList(Activity activity, String typeId, String subTypeId, String typeName, String subTypeName) {
        // Hands off to the hub's own start method with only the top-level id and name.
        FenleiHubActivity.start(activity, typeId, typeName);
    }

    // 报价 (quotes) and 评价 (comments)

    public static void openQuoteList(Activity activity, String needId, boolean needQuote, boolean isOwner) {
        // Both flags are booleans under INTENT_KEY_2 and INTENT_KEY_3, next to the need id as a
        // string under INTENT_KEY.
        activity.startActivity(new Intent(activity, BaojiaListActivity.class)
                .putExtra("INTENT_KEY", needId).putExtra("INTENT_KEY_2", needQuote).putExtra("INTENT_KEY_3", isOwner));
    }

    public static void openQuoteForm(Activity activity, XQDetailEntity detail) {
        // The detail entity goes under INTENT_KEY, not INTENT_ENTITY as other entity extras here
        // do.
        activity.startActivity(new Intent(activity, BaojiaJingbiaoActivity.class).putExtra("INTENT_KEY", detail));
    }

    public static void startBaojiaConfirm(Activity activity, String needId) {
        // Request code 101 comes back to the caller's onActivityResult when the confirm screen
        // finishes.
        activity.startActivityForResult(new Intent(activity, GongdanDetailBaojiaConfirmActivity.class).putExtra("INTENT_KEY", needId), 101);
    }

    public static void openBaojia(Activity activity, BaojiaListEntity quote) {
        activity.startActivity(new Intent(activity, BaojiaZhongbiaoActivity.class).putExtra("INTENT_ENTITY", quote));
    }

    public static void openOrderComment(Activity activity, String dealId, String needId) {
        // The need id goes under INTENT_KEY and the deal id under INTENT_KEY_2, the reverse of
        // openWorkOrderDetail.
        activity.startActivity(new Intent(activity, PingjiaSubmitActivity.class)
                .putExtra("INTENT_KEY_2", dealId).putExtra("INTENT_KEY", needId));
    }

    public static void openCommentList(Activity activity, String shopId) {
        activity.startActivity(new Intent(activity, PingjiaListActivity.class).putExtra("INTENT_KEY", shopId));
    }

    // 服务商 (providers)

    public static void openShopDetail(Activity activity, String shopId) {
        activity.startActivity(new Intent(activity, FuwushangDetailActivity.class).putExtra("INTENT_KEY", shopId));
    }

    public static void startFuwushangList(Activity activity, String typeId1, String typeId2, String typeName1, String typeName2) {
        // One of two ways into the provider list: levels 1 and 2 use INTENT_KEY to INTENT_KEY_4.
        activity.startActivity(new Intent(activity, FuWuShangListActivity.class)
                .putExtra("INTENT_KEY", typeId1).putExtra("INTENT_KEY_2", typeId2)
                .putExtra("INTENT_KEY_3", typeName1).putExtra("INTENT_KEY_4", typeName2));
    }

    public static void startProviderList(Activity activity, String typeName3, String typeId3) {
        // The keys have no underscore ("INTENT_KEY7", not "INTENT_KEY_7"). The name comes first in
        // the parameters, but the id goes under INTENT_KEY7.
        activity.startActivity(new Intent(activity, FuWuShangListActivity.class)
                .putExtra("INTENT_KEY7", typeId3).putExtra("INTENT_KEY8", typeName3));
    }

    public static void startFwsMap(Activity activity, FWSMapIntentEntity entity) {
        activity.startActivity(new Intent(activity, FWSMapActivity.class).putExtra("INTENT_ENTITY", entity));
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    // 商城 (goods)

    public static void startShopList(Activity activity, String keyword) {
        // The goods list is opened three ways: by keyword under INTENT_KEY, by ids and name
        // (openShopList), or by a category entity (openCategory).
        activity.startActivity(new Intent(activity, ShopListActivity.class).putExtra("INTENT_KEY", keyword));
    }

    public static void openShopList(Activity activity, String typeId1, String typeId2, String typeId3, String typeName) {
        // Level-3 id and name use the underscore-less INTENT_KEY7 and INTENT_KEY8; levels 1 and 2
        // use INTENT_KEY_5 and INTENT_KEY_6.
        activity.startActivity(new Intent(activity, ShopListActivity.class)
                .putExtra("INTENT_KEY_5", typeId1).putExtra("INTENT_KEY_6", typeId2)
                .putExtra("INTENT_KEY7", typeId3).putExtra("INTENT_KEY8", typeName));
    }

    public static void openCategory(Activity activity, ShopFenleiListEntity category) {
        activity.startActivity(new Intent(activity, ShopListActivity.class).putExtra("INTENT_ENTITY", category));
    }

    public static void openShopCategoryList(Activity activity, String typeId, String subTypeId, String typeName, String subTypeName) {
        // Hands off to the shop hub's own start method with only the top-level id and name.
        ShopFenleiHubActivity.start(activity, typeId, typeName);
    }

    public static void pickShopFenlei(Activity activity) {
        // Request code 10 comes back with the picked shop category.
        activity.startActivityForResult(new Intent(activity, ShopFenleiListActivity.class), 10);
    }

    public static void openGoodsDetail(Activity activity, String goodsId) {
        activity.startActivity(new Intent(activity, ShopDetailActivity.class).putExtra("INTENT_ID", goodsId));
    }

    public static void openConfirmOrder(Activity activity, GWCResultEntity cart, String checkoutIds) {
        activity.startActivity(new Intent(activity, SHGOrderConfirmActivity.class).putExtra("INTENT_ENTITY", cart));
    }

    public static void openGoodsOrders(Activity activity, String orderType) {
        // The order type is a string under INTENT_KEY.
        activity.startActivity(new Intent(activity, ShopOrderListActivity.class).putExtra("INTENT_KEY", orderType));
    }

    public static void toShopOrderDetail(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, ShopOrderDetailActivity.class).putExtra("INTENT_ID", orderId));
    }

    /**
     * There is no pay-success screen: a paid order is announced with a toast, and the caller
     * closes its own screen.
     */
    public static void openPaySuccess(Activity activity, String type) {
        // Uses the application context, so the toast does not depend on the activity the caller is
        // about to close.
        Toast.makeText(activity.getApplicationContext(), "支付成功!", Toast.LENGTH_SHORT).show();
    }

    // Pickers (for result)

    public static void openProvinceChooser(Activity activity) {
        // The true flag under INTENT_KEY goes with request code 9.
        activity.startActivityForResult(new Intent(activity, ProvinceListActivity.class).putExtra("INTENT_KEY", true), 9);
    }

    public static void openCategoryChooser(Activity activity, FenleiNewResultEntity selected, int requestCode) {
        // The current selection goes under INTENT_ENTITY, and the caller's request code is
        // returned, so one screen can tell several choosers apart.
        activity.startActivityForResult(new Intent(activity, FenleiNewListActivity.class).putExtra("INTENT_ENTITY", selected), requestCode);
    }

    public static void openTypeSelect(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FenleiListActivity.class), requestCode);
    }

    /**
     * The category picker for the work-order list filter, opened on the list's current category.
     */
    public static void openFenleiSelect(Activity activity, String typeId, String typeName) {
        // Same picker as openTypeSelect, but with the current id under INTENT_ID, the name under
        // INTENT_KEY and fixed code 121.
        activity.startActivityForResult(new Intent(activity, FenleiListActivity.class)
                .putExtra("INTENT_ID", typeId).putExtra("INTENT_KEY", typeName), 121);
    }

    public static void openAddressChooser(Activity activity) {
        // The address list opens in select mode, and the chosen address returns under
        // REQUEST_CODE_ADDRESS.
        activity.startActivityForResult(new Intent(activity, AddressManageListActivity.class).putExtra(EXTRA_SELECT_MODE, true), REQUEST_CODE_ADDRESS);
    }

    public static void openBankCardList(Activity activity) {
        // The true flag under INTENT_KEY goes with request code 7.
        activity.startActivityForResult(new Intent(activity, YHKListActivity.class).putExtra("INTENT_KEY", true), 7);
    }

    /**
     * The pay-password keypad; the password comes back under "INTENT_KEY".
     */
    public static void startPayForResult(Activity activity, String title, String amount, int requestCode) {
        // The amount goes under INTENT_KEY and the title under INTENT_KEY_SECOND, the reverse of
        // their parameter order.
        activity.startActivityForResult(new Intent(activity, PayInputActivityDialog.class)
                .putExtra("INTENT_KEY", amount).putExtra("INTENT_KEY_SECOND", title), requestCode);
    }

    // Account

    public static void toAddAddress(Activity activity) {
        // Edit mode false with no entity means an empty form for a new address.
        activity.startActivity(new Intent(activity, AddressEditActivity.class).putExtra(EXTRA_EDIT_MODE, false));
    }

    public static void toEditAddress(Activity activity, AddressListEntity address) {
        // Edit mode true together with the address entity opens the form on that address.
        activity.startActivity(new Intent(activity, AddressEditActivity.class)
                .putExtra(EXTRA_EDIT_MODE, true).putExtra("INTENT_ENTITY", address));
    }

    public static void openAddBankCard(Activity activity) {
        // INTENT_KEY true means adding a card; openBankCardDetail sends false and the card id.
        activity.startActivity(new Intent(activity, ChangeYHKActivity.class).putExtra("INTENT_KEY", true));
    }

    public static void openBankCardDetail(Activity activity, String cardId) {
        activity.startActivity(new Intent(activity, ChangeYHKActivity.class)
                .putExtra("INTENT_KEY", false).putExtra("INTENT_ID", cardId));
    }

    public static void openChangeMobile(Activity activity, String mobile) {
        activity.startActivity(new Intent(activity, UserChangeMobileActivity.class).putExtra("INTENT_KEY", mobile));
    }

    public static void openForgotPassword(Activity activity, boolean payPassword) {
        activity.startActivity(new Intent(activity, ForgotPayPwdActivity.class).putExtra("INTENT_KEY", payPassword));
    }

    // Viewers and the rest

    public static void openImagePreview(Activity activity, ListSetEntity images, String position) {
        // The position travels as a string under INTENT_KEY_SECOND, not as an int.
        activity.startActivity(new Intent(activity, PhotoShowViewActivity.class)
                .putExtra("INTENT_ENTITY", images).putExtra("INTENT_KEY_SECOND", position));
    }

    public static void openWebPage(Activity activity, String url, String title) {
        // The URL goes under INTENT_STRING and the title under INTENT_KEY.
        activity.startActivity(new Intent(activity, WebShowActivity.class)
                .putExtra("INTENT_STRING", url).putExtra("INTENT_KEY", title));
    }

    public static void toArticleDetail(Activity activity, String articleId) {
        activity.startActivity(new Intent(activity, FWTKActivity.class).putExtra("INTENT_ID", articleId));
    }

    /**
     * There is no about screen: the app name and version are shown in a dialog.
     */
    public static void gotoAboutActivity(Activity activity) {
        // The message is "v " followed by the version name from DeviceUtils; the button only
        // closes the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("v " + DeviceUtils.getVersionName(activity)).setPositiveButton("知道了", null).show();
    }

    public static void openAppSettings(Activity activity) {
        // Opens the system detail page for this app, addressed by a package: URI built from its
        // package name.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
