package com.briveto.yonggongbao.modules.independent;

import android.text.TextUtils;
import android.util.Log;

import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

import org.b.f.f_2;

/**
 * 包含APP中的接口
 */
public class ApiRequests {
    public static final String BASE_URL = System.getProperty("ygb.server", "http://203.0.113.10/");


    public static String resolveUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            return "";
        }
        if (relativeUrl.contains(BASE_URL)) {
            return relativeUrl;
        }
        return BASE_URL + relativeUrl;
    }

    public static f_2 getNeedListDefault(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                         String needType, String needType2, String needType3, String province, String city, String area, String add_type) {
        return getNeedListIndex(page, keyWord, sesNeedSort, sesNeedSc
                , needType, needType2, needType3, province, city, area, false, add_type);
    }

    public static f_2 getNeedListForCity(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                         String needType, String needType2, String province, String city) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_list/index.html");
        params.d("key_word", keyWord);
        params.d("page", page);
        Log.e("zhuxu", "page : " + page);
        params.d("ses_need_sort", sesNeedSort);
        Log.e("zhuxu", "ses_need_sort : " + sesNeedSort);
        params.d("ses_need_sc", sesNeedSc);
        Log.e("zhuxu", "ses_need_sc : " + sesNeedSc);
        params.d("need_type", needType);
        Log.e("zhuxu", "need_type : " + needType);
        params.d("need_type2", needType2);
        Log.e("zhuxu", "need_type2 : " + needType2);
        params.d("province", province);
        Log.e("zhuxu", "province : " + province);
        params.d("city", city);
        Log.e("zhuxu", "city : " + city);
        params.d("num", "40");
        return params;
    }

    public static f_2 getNeedListSimple(String page, String sesNeedSort, String sesNeedSc,
                                        String needType, String needType2, String needType3, String province, String city) {
        return getNeedListDefault(page, "", sesNeedSort, sesNeedSc
                , needType, needType2, needType3, province, city, "", "");
    }

    public static f_2 getNeedListIndex(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                       String needType, String needType2, String needType3, String province, String city, String area, boolean isIndexSite, String add_type) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_list/index.html");
        params.d("key_word", keyWord);
        Log.e("zhuxu", "key_word : " + keyWord);
        params.d("page", page);
        Log.e("zhuxu", "page : " + page);
        params.d("ses_need_sort", sesNeedSort);
        Log.e("zhuxu", "ses_need_sort : " + sesNeedSort);
        params.d("ses_need_sc", sesNeedSc);
        Log.e("zhuxu", "ses_need_sc : " + sesNeedSc);
        params.d("need_type", needType);
        Log.e("zhuxu", "need_type : " + needType);
        params.d("need_type2", needType2);
        params.d("need_type3", needType3);
        Log.e("zhuxu", "need_type2 : " + needType2);
        Log.e("zhuxu", "need_type3 : " + needType3);
        params.d("province", province);
        Log.e("zhuxu", "province : " + province);
        params.d("city", city);
        params.d("area", area);
        Log.e("zhuxu", "city : " + city);
        params.d("add_type", add_type);

        if (isIndexSite) {
            params.d("site", "index");
        }
        LocationEntity locationEntity = PreferenceStore.getInstance().getLocation();

        String weidu = "";
        String jindu = "";
        if (locationEntity != null) {
            weidu = locationEntity.lat;
            jindu = locationEntity.lng;
        }
        params.d("weidu", weidu);
        params.d("jingdu", jindu);
        return params;
    }

    public static f_2 addNeed(String needName, String price, String contact, String advancePayment, String needType, String needType2, String needType3, String detail
            , String province, String city, String area, ArrayList<File> files, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/add_need_action.html");
        params.d("need_name", needName.replaceAll(",", " "));
        params.d("price", price);
        params.d("contact", contact);
        params.d("advance_payment", advancePayment);
        params.d("need_type", needType);
        params.d("need_type2", needType2);
        params.d("need_type3", needType3);
        params.d("detail", detail);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("weidu", weidu);
        params.d("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.a("file_" + i, files.get(i));
        }
        params.d("contact_type", "1");
        params.d("peoples", peoples);
        params.d("days", days);
        params.d("unit_price", unitPrice);
        params.d("add_type", addType);
        params.d("open_time", open_time);
        params.d("over_time", over_time);
        params.d("address", address);
        params.d("gcl", gcl);
        params.d("dj", dj);
        params.d("zjyy", zjyy);
        params.d("ygsc", ygsc);
        return params;
    }

    /**
     * 待审核的接单
     *
     * @param need_name
     * @param price
     * @param contact
     * @param advance_payment
     * @param need_type
     * @param need_type2
     * @param need_type3
     * @param detail
     * @param province
     * @param city
     * @param area
     * @param weidu
     * @param jingdu
     */
    public static f_2 addNoCheckNeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3, String detail
            , String province, String city, String area, ArrayList<File> files, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.d("need_name", need_name.replaceAll(",", " "));
        params.d("price", price);
        params.d("contact", contact);
        params.d("advance_payment", advance_payment);
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);
        params.d("need_type3", need_type3);
        params.d("detail", detail);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("weidu", weidu);
        params.d("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.a("file_" + i, files.get(i));
        }
        params.d("contact_type", "1");
        params.d("peoples", peoples);
        params.d("days", days);
        params.d("unit_price", unitPrice);
        params.d("add_type", addType);
        params.d("open_time", open_time);
        params.d("over_time", over_time);
        params.d("address", address);
        params.d("gcl", gcl);
        params.d("dj", dj);
        params.d("zjyy", zjyy);
        params.d("ygsc", ygsc);
        params.d("need_status", "-1");
        return params;
    }

    public static f_2 setNeed(String id, String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3
            , String detail, String province, String city, ArrayList<File> list, String weidu, String jingdu, String addType, String image_del, String peoples, String days, String unitPrice
            , String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/set_need_action.html");
        params.d("id", id);
        params.d("need_name", need_name);
        params.d("price", price);
        params.d("contact", contact);
        params.d("advance_payment", advance_payment);
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);

        params.d("detail", detail);
        params.d("province", province);
        params.d("city", city);
        params.d("weidu", weidu);
        params.d("jingdu", jingdu);
        for (int i = 0; i < list.size(); i++) {
            params.a("image_ins_" + i, list.get(i));
        }
        params.d("image_del", image_del);
        params.d("contact_type", "1");
        params.d("add_type", addType);
        params.d("peoples", peoples);
        params.d("days", days);
        params.d("unit_price", unitPrice);
        params.d("open_time", open_time);
        params.d("over_time", over_time);
        params.d("address", address);
        params.d("need_type3", need_type3);
        params.d("contact_type", "1");
        params.d("gcl", gcl);
        params.d("dj", dj);
        params.d("zjyy", zjyy);
        params.d("ygsc", ygsc);
        return params;

    }

    public static f_2 setNeedStatus(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/set_need_status.html");
        params.d("id", id);
        return params;
    }

    public static f_2 setNeedById(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/set_need_action.html");
        params.d("id", id);
        return params;
    }

    public static f_2 cancelNeed(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/cancel");
        params.d("need_id", id);
        return params;
    }

    public static f_2 getNeedInfo(String deal_id, String need_id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_detail/info.html");
        params.d("deal_id", deal_id);
        params.d("need_id", need_id);
        return params;
    }

    public static f_2 needConfirm2day(String need_id, String need_uid) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/deal_detail/need_confirm2day.html");
        params.d("need_id", need_id);
        params.d("need_uid", need_uid);
        return params;
    }

    public static f_2 needAgainToday(String deal_id, String need_uid, String peoples, String price, String uids) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/deal_detail/need_again2day.html");
        params.d("need_id", deal_id);
        params.d("need_uid", need_uid);
        params.d("peoples", peoples);
        params.d("price", price);
        params.d("uids", uids);
        return params;
    }


    public static f_2 addNeedWithFeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3, String detail
            , String province, String city, String area, ArrayList<File> files, String shop_id, String feed_uid, String feed_username, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/add_need_action.html");
        params.d("need_name", need_name.replaceAll(",", " "));
        params.d("price", price);
        params.d("contact", contact);
        params.d("advance_payment", advance_payment);
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);
        params.d("need_type3", need_type3);
        params.d("detail", detail);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("weidu", weidu);
        params.d("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.a("file_" + i, files.get(i));
        }
        params.d("contact_type", "1");
        params.d("peoples", peoples);
        params.d("days", days);
        params.d("unit_price", unitPrice);
        params.d("add_type", addType);
        params.d("open_time", open_time);
        params.d("over_time", over_time);
        params.d("address", address);
        params.d("gcl", gcl);
        params.d("dj", dj);
        params.d("zjyy", zjyy);
        params.d("ygsc", ygsc);
        params.d("shop_id", shop_id);
        params.d("feed_uid", feed_uid);
        params.d("feed_username", feed_username);
        return params;

    }


    public static f_2 noCheckAndPayToWebsite(String pay_password, String need_id) {
        f_2 params = new f_2(BASE_URL + "mobile/ajax/no_check_and_pay_to_website.html");
        params.d("pay_password", pay_password);
        params.d("id", need_id);
        return params;
    }

    public static f_2 addFeedToday(String need_id, String need_uid) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_feed/add_feed2day");
        params.d("need_id", need_id);
        params.d("need_uid", need_uid);
        return params;

    }

    public static f_2 addFeed(String need_id, String need_uid, String price, String detail) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_feed/add_feed_action");
        params.d("need_id", need_id);
        params.d("need_uid", need_uid);
        params.d("price", price);
        params.d("detail", detail);
        return params;

    }

    public static f_2 getFeedIndex(String page) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_feed/index.html");
        params.d("page", page);
        return params;
    }

    public static f_2 getNeedIndex(String page) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/index.html");
        params.d("page", page);
        return params;
    }

    public static f_2 getNeedDetailIndex(String need_id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_detail/index.html");
        params.d("id", need_id);
        return params;
    }

    public static f_2 noCheckPayCharge(String total_type, String total_amount) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.d("total_type", total_type);
        params.d("total_amount", total_amount);

        return params;
    }

    public static f_2 chargeByPlatform(String total_type, String total_amount) {
        f_2 params = new f_2(BASE_URL + "mobile/user_charge/add_charge_action_pre.html");
        params.d("total_type", total_type);
        String subject = "wxpay".equals(total_type) ? "微信APP存入" : "支付宝APP存入";
        params.d("subject", subject);
        params.d("total_amount", total_amount);
        return params;
    }

    public static f_2 addCharge(String total_type, String total_amount, String subject) {
        f_2 params = new f_2(BASE_URL + "mobile/user_charge/add_charge_action_pre.html");
        params.d("total_type", total_type);
        params.d("subject", subject);
        params.d("total_amount", total_amount);
        return params;
    }

    public static f_2 addNoCheckNeedWithFeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2
            , String need_type3, String detail, String province, String city, String area, ArrayList<File> files, String shop_id, String feed_uid, String feed_username, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.d("need_name", need_name.replaceAll(",", " "));
        params.d("price", price);
        params.d("contact", contact);
        params.d("advance_payment", advance_payment);
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);
        params.d("need_type3", need_type3);
        params.d("detail", detail);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("weidu", weidu);
        params.d("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.a("file_" + i, files.get(i));
        }
        params.d("contact_type", "1");
        params.d("peoples", peoples);
        params.d("days", days);
        params.d("unit_price", unitPrice);
        params.d("add_type", addType);
        params.d("open_time", open_time);
        params.d("over_time", over_time);
        params.d("address", address);
        params.d("gcl", gcl);
        params.d("dj", dj);
        params.d("zjyy", zjyy);
        params.d("ygsc", ygsc);
        params.d("shop_id", shop_id);
        params.d("feed_uid", feed_uid);
        params.d("feed_username", feed_username);

        params.d("need_status", "-1");
        return params;

    }


    public static f_2 needTypeList() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_list/getNeedTypeList");
        return params;
    }

    public static f_2 getNeedTypeList(String type) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_list/NeedType.html");
        params.d("selected", type);
        return params;
    }

    public static f_2 getAreaId(String selected) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/ajax/getAreaId.html");
        params.d("area", selected);
        return params;
    }

    public static f_2 getArea(String selected) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/ajax/getArea.html");
        params.d("selected", selected);
        return params;
    }

    public static f_2 getRegionTree(String selected) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/ajax/getRegionTree");
        params.d("selected", selected);
        return params;
    }

    /**
     * 商品列表的默认排序
     *
     * @param page
     * @param keyWord
     * @param sesSort
     * @param sesSc
     * @param goodsType
     * @param goodsType2
     * @param goodsType3
     * @return
     */
    public static f_2 getGoodsList(String page, String keyWord, String sesSort, String sesSc,
                                   String goodsType, String goodsType2, String goodsType3, boolean isIndexSite) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/goods_list/index.html");
        params.d("key_word", keyWord);
        params.d("ses_sort", sesSort);
        Log.e("zhuxu", "ses_sort : " + sesSort);
        params.d("ses_sc", sesSc);
        Log.e("zhuxu", "ses_sc : " + sesSc);
        params.d("goods_type", goodsType);
        Log.e("zhuxu", "goods_type : " + goodsType);
        params.d("goods_type2", goodsType2);
        Log.e("zhuxu", "goods_type2 : " + goodsType2);
        params.d("goods_type3", goodsType3);
        Log.e("zhuxu", "goods_type3 : " + goodsType3);
        params.d("page", page);
        Log.e("zhuxu", "page : " + page);
        if (isIndexSite) {
            params.d("show_type", "index");
        }


        return params;
    }


    public static f_2 getGoodsListSimple(String page, String sesSort, String sesSc,
                                         String goodsType, String goodsType2, String goodsType3) {
        return getGoodsList(page, "", sesSort, sesSc, goodsType, goodsType2, goodsType3, false);
    }

    public static f_2 addCart(String buy_color, String buy_model, String buy_num, String freight_id, String goods_id, boolean isJieSuan) {
        f_2 params = new f_2(BASE_URL + "mobile/user_cart/add_cart_action.html");
        params.d("buy_color", buy_color);
        params.d("buy_method", "1");
        params.d("buy_or_cart", isJieSuan ?
                "2" : "1");

        params.d("buy_model", buy_model);
        params.d("buy_num", buy_num);
        params.d("freight_id", freight_id);
        params.d("goods_id", goods_id);
        return params;
    }

    public static f_2 delCart(String uid, String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_cart/del_cart_action.html");
        params.d("uid", uid);
        params.d("id", id);
        return params;
    }

    //编辑购物车
    public static f_2 editCart(String id, String count) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_cart/edit_cart_action.html");
        params.d("id", id);
        Log.e("zhuxu", "id : " + id);
        params.d("count", count);
        Log.e("zhuxu", "count : " + count);
        return params;

    }

    public static f_2 getGoodsType(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/goods_list/GoodsType.html");
        Log.e("zhuxu", "id : " + id);
        params.d("selected", id);
        return params;
    }

    public static f_2 getGoodsDetail(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/goods_detail/index.html");
        params.d("id", id);
        return params;
    }

    public static f_2 getCartList(String page) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_cart/index.html");
        params.d("page", page);
        return params;
    }

    public static f_2 checkPayPasswordForCheckout(String pay_sum, String pay_password, String checkout_ids, String address_id) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/check_pay_password.html");
        params.d("pay_sum", pay_sum);
        Log.e("zhuxu", "pay_sum : " + pay_sum);
        params.d("pay_password", pay_password);
        params.d("checkout_ids", checkout_ids);
        Log.e("zhuxu", "checkout_ids : " + checkout_ids);
        params.d("address_id", address_id);
        Log.e("zhuxu", "address_id : " + address_id);
        return params;
    }

    /**
     * Sent after checkPayPasswordForCheckout succeeds; that call has already debited the balance
     * and placed the order, so this only confirms the checkout rows are paid.
     */
    public static f_2 payMallOrder(String uid, String checkout_ids) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/pay_order.html");
        params.d("uid", uid);
        params.d("checkout_ids", checkout_ids);
        return params;
    }

    public static f_2 getDefaultAddress() {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/default_address.html");
        return params;
    }

    public static f_2 setDefaultAddress(String address_id, String checkout_ids) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/set_default_address.html");
        params.d("address_id", address_id);
        params.d("checkout_ids", checkout_ids);
        return params;
    }

    public static f_2 getUserAddress(String page) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/user_address.html");
        params.d("page", page);
        return params;
    }

    public static f_2 editAddress(String id, String receiver, String province, String city, String area, String detail, String tel) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/edit_address_action.html");
        params.d("id", id);
        params.d("receiver", receiver);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("detail", detail);
        params.d("tel", tel);
        return params;
    }

    public static f_2 addAddress(String receiver, String province, String city, String area, String detail, String tel) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/add_address_action.html");
        params.d("receiver", receiver);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("detail", detail);
        params.d("tel", tel);
        return params;
    }

    public static f_2 editDefaultAddress(String address_id) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/edit_default_address.html");
        params.d("id", address_id);
        return params;
    }

    public static f_2 deleteAddress(String id) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/delete_address.html");
        params.d("id", id);
        return params;
    }

    public static f_2 getMoneyList(String page) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_money/index.html");
        params.d("page", page);
        return params;
    }

    public static f_2 getWithdrawMethodIndex() {
        f_2 params = new f_2(BASE_URL + "mobile/user_withdraw/withdraw_method_index.html");
        return params;
    }

    public static f_2 getWithdrawMethodInfo(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_withdraw/withdraw_method_info.html");
        params.d("id", id);
        return params;
    }

    public static f_2 addWithdrawMethod(String account_name, String account_num, String open_bank, String bank_name) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_withdraw/add_withdraw_method_action.html");
        params.d("method_type", "3");
        params.d("account_name", account_name);
        params.d("account_num", account_num);
        params.d("open_bank", open_bank);
        params.d("bank_name", bank_name);
        return params;
    }

    public static f_2 editWithdrawMethod(String account_id, String account_name, String account_num, String open_bank, String bank_name) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_withdraw/edit_withdraw_method_action.html");
        params.d("method_type", "3");
        params.d("id", account_id);
        params.d("account_name", account_name);
        params.d("account_num", account_num);
        params.d("open_bank", open_bank);
        params.d("bank_name", bank_name);
        return params;
    }

    public static f_2 addWithdraw(String withdraw_method, String total, String pay_password) {
        f_2 params = new f_2(BASE_URL + "mobile/user_withdraw/add_withdraw_action.html");
        params.d("withdraw_method", withdraw_method);
        params.d("total", total);
        params.d("pay_password", pay_password);
        return params;
    }

    public static f_2 sendRegisterSms(String phone) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/register/send_tel_sms.html");
        params.d("value", phone);
        return params;
    }

    public static f_2 registerUser(String username, String phone, String yanzhengma, String password, String password2, String payPassword, String phoneRemind, String realName, String identity) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/register/add_user.html");
        params.d("username", username);
        params.d("tel", phone);
        params.d("code", yanzhengma);
        params.d("password", password);
        params.d("passwordConfirm", password2);
        params.d("pay_passward", payPassword);
        params.d("p_tel", phoneRemind);
        params.d("realname", realName);

        params.d("identity", identity);
        return params;
    }

    public static f_2 getOrderList(String page, String orderType) {
        f_2 params = new f_2(BASE_URL + "mobile/user_order/index.html");
        params.d("page", page);
        params.d("order_status", orderType);
        return params;
    }

    public static f_2 getOrderInfo(String order_id) {
        f_2 params = new f_2(BASE_URL + "mobile/user_order/info.html");
        params.d("id", order_id);
        return params;
    }

    public static f_2 confirmReceipt(String id, String goods_uid, String postage) {
        f_2 params = new f_2(BASE_URL + "mobile/user_order/confirm_receipt.html");
        params.d("id", id);
        params.d("goods_uid", goods_uid);
        params.d("postage", postage);
        return params;
    }

    public static f_2 readMsgLog(String msgId) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/readMsgLog.html");
        params.d("id", msgId);
        return params;
    }

    public static f_2 readAllMsgLog() {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/readMsgLogAll.html");
        return params;
    }

    public static f_2 getMsgLogList(String page) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/msgLogList.html");
        params.d("page", page);
        return params;
    }

    public static f_2 getIndexAll() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/index_all.html");
        return params;
    }

    public static f_2 checkMsgLogRead() {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/msgLogCheckRead.html");
        return params;
    }

    public static f_2 selectTiaozheng(String did, String type) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/selectTiaozheng.html");
        params.d("deal_id", did);
        params.d("type", type);
        return params;
    }

    public static f_2 doTiaozhengAccept(String tid, String type) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/doTiaozheng.html");
        params.d("id", tid);
        params.d("status", type);
        params.d("is_cancel", "0");
        return params;
    }

    public static f_2 doTiaozhengReject(String tid, String type) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/doTiaozheng.html");
        params.d("id", tid);
        params.d("status", type);
        params.d("is_cancel", "1");
        return params;
    }

    public static f_2 selectTiaozhengAnalysis(String did) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/selectTiaozhengAnalysis.html");
        params.d("deal_id", did);
        return params;
    }

    public static f_2 getTiaozhengListSeller(String did) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/selectTiaozhengList.html");
        params.d("deal_id", did);
        params.d("type", "1");
        return params;
    }

    public static f_2 getTiaozhengListBuyer(String did) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/selectTiaozhengList.html");
        params.d("deal_id", did);
        params.d("type", "2");
        return params;
    }

    public static f_2 submitTiaozheng(String info, String price, String days, String uid1, String uid2, String did) {
        f_2 params = new f_2(BASE_URL + "mobile/deal_detail/tiaozheng.html");
        params.d("liyou", info);
        params.d("jine", price);
        params.d("type", days);
        params.d("from_uid", uid1);
        params.d("to_uid", uid2);
        params.d("deal_id", did);
        return params;
    }

    public static f_2 getShopList(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                  String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                  String native_province, String native_city, String minzu, boolean isIndexSite) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/shop_list/index.html");
        params.d("key_word", key_word);
        params.d("page", page);
        params.d("ses_need_sort", ses_need_sort);
        Log.e("zhuxu", "ses_need_sort : " + ses_need_sort);
        params.d("ses_need_sc", ses_need_sc);
        Log.e("zhuxu", "ses_need_sc : " + ses_need_sc);
        params.d("need_type", need_type);
        Log.e("zhuxu", "need_type : " + need_type);
        params.d("need_type2", need_type2);
        Log.e("zhuxu", "need_type2 : " + need_type2);
        params.d("need_type3", need_type3);
        Log.e("zhuxu", "need_type3 : " + need_type3);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("jingdu", jingdu);
        params.d("weidu", weidu);
        params.d("age", age);
        Log.e("zhuxu", "age : " + age);
        params.d("sex", sex);
        Log.e("zhuxu", "sex : " + sex);
        params.d("native_province", native_province);
        Log.e("zhuxu", "native_province : " + native_province);
        params.d("native_city", native_city);
        Log.e("zhuxu", "native_city : " + native_city);
        if (isIndexSite) {
            params.d("site", "index");
        }
        if (!TextUtils.isEmpty(minzu)) {
            // 去掉民族名称中的"族"字
            Log.e("zhuxu", "minzu info is " + minzu.replaceAll("族", ""));
            params.d("minzu", minzu.replaceAll("族", ""));
        }
        return params;
    }

    public static f_2 getShopListDefault(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                         String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                         String native_province, String native_city, String minzu) {
        return getShopList(page, key_word, ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, area
                , jingdu, weidu, age, sex, native_province, native_city, minzu, false);
    }

    public static f_2 getShopListIndex(String page, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                       String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                       String native_province, String native_city) {
        return getShopList(page, "", ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, area
                , jingdu, weidu, age, sex, native_province, native_city, "", true);
    }

    public static f_2 getShopListWithoutArea(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                             String need_type3, String province, String city, String jingdu, String weidu, String age, String sex,
                                             String native_province, String native_city) {
        return getShopListDefault(page, key_word, ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, ""
                , jingdu, weidu, age, sex, native_province, native_city, "");
    }

    public static f_2 chooseFeed(String need_uid, String feed_id, String need_id, String need_name, String feed_uid, String feed_username, String price, String need_username) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_detail/choose_feed.html");
        params.d("need_uid", need_uid);
        params.d("feed_id", feed_id);
        params.d("need_id", need_id);
        params.d("need_name", need_name);
        params.d("feed_uid", feed_uid);
        params.d("feed_username", feed_username);
        params.d("price", price);
        params.d("need_username", need_username);
        return params;
    }

    public static f_2 refundToUser(String need_id, String feed_id, String need_uid, String need_username, String price, String advance_payment
            , String need_name, String feed_uid, String feed_username) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_detail/website_refund_to_user.html");
        params.d("need_id", need_id);
        params.d("feed_id", feed_id);
        params.d("need_uid", need_uid);
        params.d("need_username", need_username);
        params.d("price", price);
        params.d("advance_payment", advance_payment);
        params.d("need_name", need_name);
        params.d("feed_uid", feed_uid);
        params.d("feed_username", feed_username);
        return params;
    }

    public static f_2 feedComplete(String need_id, String feed_uid) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/deal_detail/feed_complete_action.html");
        params.d("id", need_id);
        params.d("feed_uid", feed_uid);
        return params;
    }

    public static f_2 needConfirm(String need_id, String need_uid) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/deal_detail/need_confirm_action.html");
        params.d("id", need_id);
        params.d("need_uid", need_uid);
        return params;
    }

    public static f_2 addDealComment(String order_id, String common_input, String commont_radio, String quality, String service, String speed) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_commont/add_deal_commont_action");
        params.d("order_id", order_id);
        params.d("common_input", common_input);
        params.d("commont_radio", commont_radio);
        params.d("quality", quality);
        params.d("service", service);
        params.d("speed", speed);
        params.d("commont_type", "1");
        return params;
    }

    public static f_2 getNeedToSeller(String page) {
        f_2 params = new f_2(BASE_URL + "mobile/user_need/need_to_seller.html");
        params.d("page", page);
        return params;
    }

    public static f_2 getNeedToMe(String page) {
        f_2 params = new f_2(BASE_URL + "mobile/user_need/need_to_me.html");
        params.d("page", page);
        return params;
    }

    public static f_2 editPayPassword(String old_password, String new_password, String repeat_new_password) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/edit_pay_password_action.html");
        params.d("old_password", old_password);
        params.d("new_password1", new_password);
        params.d("new_password2", repeat_new_password);
        return params;
    }

    public static f_2 editPassword(String old_password, String new_password, String repeat_new_password) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_index/edit_password_action.html");
        params.d("old_password", old_password);
        params.d("new_password1", new_password);
        params.d("new_password2", repeat_new_password);
        return params;
    }

    public static f_2 resetPassword(String tel, String code, String password) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/login/edit_password.html");
        params.d("tel", tel);
        params.d("code", code);
        params.d("password", password);
        return params;
    }

    public static f_2 getShopCommentList(String page, String shop_id, String type) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/shop_detail/commont_list.html");
        params.d("page", page);
        params.d("id", shop_id);
        params.d("num", "5");
        params.d("commont_radio", type);
        return params;
    }

    public static f_2 getShopDetail(String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/shop_detail/index.html");
        params.d("id", id);
        return params;
    }

    public static f_2 checkPayPassword(String pay_password) {
        f_2 params = new f_2(BASE_URL + "mobile/ajax/check_pay_password.html");
        params.d("pay_password", pay_password);
        return params;
    }

    public static f_2 getUserTelForNeed(String pay_password, String need_id) {

        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/get_user_tel.html");
        params.d("pay_password", pay_password);
        params.d("source_id", need_id);
        params.d("source_type", "need");
        return params;
    }

    public static f_2 getUserTelForShop(String pay_password, String shop_id) {

        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/get_user_tel.html");
        params.d("pay_password", pay_password);
        params.d("source_id", shop_id);
        params.d("source_type", "shop");
        return params;
    }

    public static f_2 getTelIsShow(String shop_uid) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/tel_is_show");
        params.d("shop_uid", shop_uid);
        return params;
    }

    public static f_2 getNeedTelIsShow(String need_id) {
        f_2 params = new f_2(BASE_URL + "mobile/user_checkout/need_tel_is_show");
        params.d("need_id", need_id);
        return params;
    }

    public static f_2 queryWxpayTransaction(String transaction_id) {
        f_2 params = new f_2(BASE_URL + "/mobile/user_charge/wxpay_app_select");
        params.d("transaction_id", transaction_id);
        return params;
    }

    public static f_2 checkAndPayToWebsite(String pay_password, String need_id) {
        f_2 params = new f_2(BASE_URL + "mobile/ajax/check_and_pay_to_website.html");
        params.d("pay_password", pay_password);
        params.d("id", need_id);
        return params;
    }

    public static f_2 getUserIndex(String uid) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/index.html");
        params.d("uid", uid);
        return params;
    }

    public static f_2 getDealCount() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_deal/deal_count.html");
        return params;
    }

    public static f_2 getDealFeedList(String page, String type) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_deal/feed.html");
        params.d("page", page);
        params.d("deal_status", type);
        return params;
    }

    public static f_2 getFeedList(String need_id, String page) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/need_detail/feed_list.html");
        params.d("id", need_id);
        params.d("page", page);
        return params;
    }

    public static f_2 resetPayPassword(String tel, String code, String password) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/login/edit_paypassword.html");
        params.d("tel", tel);
        params.d("code", code);
        params.d("pay_password", password);
        return params;
    }

    public static f_2 submitPhoneSuggestion(String advice, String contact) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/dosuggest.html");
        params.d("content", advice);
        params.d("phone", contact);
        return params;
    }

    public static f_2 customerService() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/kefu.html");
        return params;
    }

    public static f_2 sendPasswordSms(String value) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/login/send_tel_password.html");
        params.d("tel", value);
        return params;
    }

    public static f_2 sendPayPasswordSms(String value) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/login/send_tel_paypassword.html");
        params.d("tel", value);
        return params;
    }

    public static f_2 userLogin(String account, String password) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/login/user_login.html");
        params.d("account", account);
        params.d("password", password);
        return params;
    }

    public static f_2 logout() {
        return new f_2(BASE_URL + "index.php/mobile/login/logout.html");
    }

    public static f_2 sendLog(String content) {
        f_2 params = new f_2(BASE_URL + "mobile/ajax/toLog.html");
        params.d("content", content);
        return params;
    }

    public static f_2 getGoodsIndexIco() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/goods_list/index_ico.html");
        return params;
    }

    public static f_2 getIndexIco() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/inde_ico.html");
        return params;
    }

    public static f_2 getEndNeedList() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/end_need_list.html");
        return params;
    }

    public static f_2 editShopWithImages(String id, FenleiNewResultEntity entity, String intro, File logo, ArrayList<File> certificates
            , ArrayList<String> images, ArrayList<File> addedImages) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.d("shop_type", "3");
        params.d("id", id);
        if (entity.list != null && entity.list.size() != 0) {
            params.d("need_type", entity.getTypeId1());
            params.d("need_type2", entity.getTypeId2());
            params.d("need_type3", entity.getTypeId3());
        }
        params.d("intro", intro);
        if (logo != null) {
            params.a("pic_0", logo);
        }
        if (certificates != null && certificates.size() != 0) {
            params.a("certificates_0", certificates.get(0));
        }
        if (images != null && images.size() != 0) {
            Log.e("zhuxu", "list img size is " + images.size());
            // 已有图片以逗号分隔
            String imagesStr = "";
            for (int i = 0; i < images.size(); i++) {
                imagesStr = imagesStr + images.get(i);
                if (i != images.size() - 1) {
                    imagesStr = imagesStr + ",";
                }
            }
            params.d("images", imagesStr);
        }
        if (addedImages != null && addedImages.size() != 0) {
            Log.e("zhuxu", "list img add size is " + addedImages.size());
            for (int i = 0; i < addedImages.size(); i++) {
                params.a("images_add_" + i, addedImages.get(i));
            }
        }
        return params;
    }

    public static f_2 editShopPic(String id, File pic) {
        f_2 params = new f_2(BASE_URL + "mobile/user_shop/edit_shop_pic.html");
        params.d("id", id);
        params.a("pic_0", pic);
        return params;
    }

    public static f_2 editShopWithTypes(String id, String tel, String need_type, String need_type2, String need_type3
            , String need_type_two, String need_type_two2, String need_type_two3, String need_type_three, String need_type_three2, String need_type_three3
            , String age, String sex, String native_province_id, String native_city_id, String native_province, String native_city, String intro) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.d("id", id);
        params.d("tel", tel);
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);
        params.d("need_type3", need_type3);
        params.d("need_type_two", need_type_two);
        params.d("need_type_two2", need_type_two2);
        params.d("need_type_two3", need_type_two3);
        params.d("need_type_three", need_type_three);
        params.d("need_type_three2", need_type_three2);
        params.d("need_type_three3", need_type_three3);
        params.d("age", age);
        params.d("sex", sex);
        params.d("native_province_id", native_province_id);
        params.d("native_city_id", native_city_id);
        params.d("native_province", native_province);
        params.d("native_city", native_city);
        params.d("intro", intro);
        return params;
    }

    public static f_2 addShopWithTypes(String need_type, String need_type2, String need_type_two, String need_type_two2
            , String need_type_three, String need_type_three2, String shop_name, String province, String city, String area
            , String address, String jingdu, String weidu, String tel, String shop_type, String intro, File logo, ArrayList<File> certificates
            , String native_province_id, String native_province, String native_city_id, String native_city, String age, String sex) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/add_shop_action.html");
        params.d("shop_type", "3");
        params.d("need_type", need_type);
        params.d("need_type2", need_type2);
        params.d("need_type_two", need_type_two);
        params.d("need_type_two2", need_type_two2);
        params.d("need_type_three", need_type_three);
        params.d("need_type_three2", need_type_three2);
        params.d("shop_name", shop_name);
        Log.e("zhuxu", "province : " + province + "  city : " + city);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("address", address);
        params.d("jingdu", jingdu);
        params.d("weidu", weidu);
        params.d("tel", tel);
        params.d("shop_type", shop_type);
        params.d("intro", intro);
        params.d("native_province_id", native_province_id);
        params.d("native_province", native_province);
        params.d("native_city_id", native_city_id);
        params.d("native_city", native_city);
        params.d("age", age);
        params.d("sex", sex);
        params.a("pic_0", logo);
        String certificateKey;
        File certificate;
        if (certificates.size() == 1) {
            certificateKey = "certificates_0";
            certificate = certificates.get(0);
        } else {
            params.a("certificates_0", certificates.get(0));
            certificateKey = "certificates_1";
            certificate = certificates.get(1);
        }
        params.a(certificateKey, certificate);
        return params;
    }

    public static f_2 checkOtherLogin(String key) {
        f_2 params = new f_2(BASE_URL + "mobile/login_other/checkOtherLogin");
        params.d("key", key);
        return params;
    }

    public static f_2 testOtherLogin() {
        f_2 params = new f_2(BASE_URL + "mobile/login_other/otherLoginTest");
        return params;
    }

    public static f_2 otherLoginBind(String key) {
        f_2 params = new f_2(BASE_URL + "mobile/login_other/otherLoginBind");
        params.d("key", key);
        return params;
    }

    public static f_2 editUserAvatar(File file) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/edit_user_action.html");
        params.d("uid", SessionManager.getInstance().getUid());
        params.a("pic", file);
        return params;
    }

    public static f_2 editUserTel(String tel, String code) {
        f_2 params = new f_2(BASE_URL + "mobile/user_index/edit_user_action.html");
        params.d("uid", SessionManager.getInstance().getUid());
        params.d("tel", tel);
        params.d("code", code);
        return params;
    }

    public static f_2 editHasTime(String id, String time) {
        Log.e("zhuxu", id + ":" + time);
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/edit_has_time.html");
        params.d("id", id);
        params.d("has_time", time);
        return params;
    }

    public static f_2 addShop(FenleiNewResultEntity entity, String shopName, String province, String city, String area
            , String address, String jindu, String weidu, String tel, String type, String intro, File logo, ArrayList<File> medicine
            , String nativeProvinceId, String nativeProvince, String nativeCityId, String nativeCity, String nativeAreaId, String nativeArea, String age
            , String sex, String realName, String identity, String place, String code, ArrayList<File> images) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/add_shop_action.html");
        params.d("shop_type", "3");
        if (entity.list != null && entity.list.size() != 0) {
            params.d("need_type", entity.getTypeId1());
            params.d("need_type2", entity.getTypeId2());
            params.d("need_type3", entity.getTypeId3());
        }
        params.d("shop_name", shopName);
        Log.e("zhuxu", "province : " + province + "  city : " + city);
        params.d("province", province);
        params.d("city", city);
        params.d("area", area);
        params.d("address", address);
        params.d("jingdu", jindu);
        params.d("weidu", weidu);
        params.d("tel", tel);
        params.d("type", type);
        params.d("intro", intro);
        params.d("native_province_id", nativeProvinceId);
        params.d("native_province", nativeProvince);
        params.d("native_city_id", nativeCityId);
        params.d("native_city", nativeCity);
        params.d("native_area_id", nativeAreaId);
        params.d("native_area", nativeArea);
        params.d("age", age);
        params.d("sex", sex);
        if (!TextUtils.isEmpty(realName)) {
            params.d("realname", realName);
            params.d("identity", identity);
        }
        if (logo != null) {
            params.a("pic_0", logo);
        }
        if (medicine != null && medicine.size() != 0) {
            if (medicine.size() != 0) {
                params.a("certificates_0", medicine.get(0));
            }
            if (medicine.size() > 1) {
                params.a("certificates_1", medicine.get(1));
            }
        }
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                params.a("images_add_" + i, images.get(i));
            }
        }
        params.d("code", code);
        return params;
    }

    public static f_2 editShopInfo(String id, String tel, FenleiNewResultEntity entity, String age, String sex, String nativeProvinceId
            , String nativeCityId, String nativeAreaId, String nativeProvince, String nativeCity, String nativeArea, String intro) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.d("id", id);
        params.d("tel", tel);
        if (entity != null && entity.list != null && entity.list.size() != 0) {
            params.d("need_type", entity.getTypeId1());
            Log.e("zhuxu", "need_type " + entity.getTypeId1());
            params.d("need_type2", entity.getTypeId2());
            Log.e("zhuxu", "need_type2 " + entity.getTypeId2());
            params.d("need_type3", entity.getTypeId3());
            Log.e("zhuxu", "need_type3 " + entity.getTypeId3());
        }

        params.d("age", age);
        params.d("sex", sex);

        if (!TextUtils.isEmpty(nativeProvinceId)) {
            Log.e("zhuxu", "native_province_id : " + nativeProvinceId);
            params.d("native_province_id", nativeProvinceId);
            params.d("native_city_id", nativeCityId);
            params.d("native_area_id", nativeAreaId);
            params.d("native_province", nativeProvince);
            params.d("native_city", nativeCity);
            params.d("native_area", nativeArea);
        } else {
            Log.e("zhuxu", "native_province_id is null");
        }

        params.d("intro", intro);

        return params;
    }

    public static f_2 getArticleList(String page) {
        f_2 params = new f_2(BASE_URL + "mobile/article_list/index.html");
        params.d("article_type", "5");
        params.d("page", page);
        return params;
    }

    public static f_2 submitSuggestion(String id, String suggestionName, String suggestionContent) {
        f_2 params = new f_2(BASE_URL + "mobile/index/dosuggest.html");
        params.d("need_id", id);
        params.d("why", suggestionName);
        params.d("content", suggestionContent);
        return params;
    }

    public static f_2 getArticleInfo(String article_id) {
        f_2 params = new f_2(BASE_URL + "mobile/article_list/getArticleInfo.html");
        params.d("article_id", article_id);
        return params;
    }

    public static f_2 getArticleDetail(String id) {
        f_2 params = new f_2(BASE_URL + "mobile/article_detail/index.html");
        params.d("id", id);
        return params;
    }

    public static f_2 getVersionUpdate() {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/index/version_update_android.html");
        return params;
    }

    public static f_2 releaseNeed(String shop_type) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_need/add_need_form.html");
        params.d("shop_type", shop_type);
        return params;
    }

    public static f_2 routeMatrixRequest() {
        return new f_2("http://api.map.baidu.com/routematrix/v2/driving?output=json&origins=37.463565,118.587214&destinations=37.456263,118.590017&ak=YOUR_BAIDU_AK");
    }

    public static f_2 editShopAddressObjectTemp(String area, String address, String jingdu, String weidu, String id) {
        f_2 params = new f_2(BASE_URL + "index.php/mobile/user_shop/edit_shop_address.html");
        params.d("area", area);
        params.d("address", address);
        params.d("jingdu", jingdu);
        params.d("weidu", weidu);
        params.d("id", id);
        return params;
    }
}
