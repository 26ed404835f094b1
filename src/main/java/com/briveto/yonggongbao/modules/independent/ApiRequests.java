/*
 * Builds the xUtils RequestParams objects for each server endpoint the app calls: listing and
 * posting needs, feeds and deals, the mall cart, checkout and orders, addresses, withdrawals,
 * shops, accounts, messages and articles. Nearly every builder makes a new RequestParams for
 * BASE_URL plus a fixed endpoint path, then adds named body parameters from its arguments, fixed
 * flag values and, in a few places, shared state (the saved location from PreferenceStore, the
 * current uid from SessionManager). Several list builders are thin wrappers that fill in defaults
 * and hand off to a fuller builder, so a change to the fuller builder reaches all of its wrappers.
 * Nothing here sets an HTTP method or sends anything; callers take the returned params and execute
 * the request themselves.
 */
package com.briveto.yonggongbao.modules.independent;

import android.text.TextUtils;
import android.util.Log;

import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.store.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 包含APP中的接口
 */
public class ApiRequests {
    /**
     * Read once, when the class is initialised, from the system property "ygb.server", with a
     * built-in default if the property is unset. Every endpoint path below is appended straight
     * after it with no separator, so whatever value is used must end with a slash for the paths to
     * join into valid URLs. Setting the property after the class has loaded has no effect.
     */
    public static final String BASE_URL = System.getProperty("ygb.server", "http://203.0.113.10/");


    /**
     * Turns a server-relative path, such as an image path from a response, into a full URL by
     * prefixing BASE_URL. Null or empty input gives an empty string, not null, so callers can pass
     * the result on without a null check. Input that already contains BASE_URL anywhere in it is
     * returned unchanged, which keeps the method idempotent: calling it twice on "upload/a.jpg"
     * gives BASE_URL + "upload/a.jpg" both times instead of a doubled prefix.
     */
    public static String resolveUrl(String relativeUrl) {
        // TextUtils.isEmpty covers both null and "" in one test, so neither case reaches the
        // concatenation below.
        if (TextUtils.isEmpty(relativeUrl)) {
            return "";
        }
        // This is a contains check, not startsWith, so any string holding the base URL somewhere
        // inside it passes through untouched.
        if (relativeUrl.contains(BASE_URL)) {
            return relativeUrl;
        }
        return BASE_URL + relativeUrl;
    }

    /**
     * Need-list request with the keyword, sort and filter fields supplied by the caller. It passes
     * isIndexSite as false, so the "site" key is left out, while the stored location is still
     * attached by getNeedListIndex.
     */
    public static RequestParams getNeedListDefault(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                         String needType, String needType2, String needType3, String province, String city, String area, String add_type) {
        return getNeedListIndex(page, keyWord, sesNeedSort, sesNeedSc
                , needType, needType2, needType3, province, city, area, false, add_type);
    }

    /**
     * Posts to the same need-list endpoint as getNeedListIndex, but only with keyword, page, sort,
     * the first two type levels, province and city. It adds no need_type3, area, add_type or
     * location fields, and always sends a fixed num of "40". It does not delegate, so changes to
     * getNeedListIndex are not reflected here.
     */
    public static RequestParams getNeedListForCity(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                         String needType, String needType2, String province, String city) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_list/index.html");
        params.addBodyParameter("key_word", keyWord);
        params.addBodyParameter("page", page);
        // Each field is written to logcat at error level under the tag "zhuxu" as it is added;
        // these log calls do not affect the request.
        Log.e("zhuxu", "page : " + page);
        params.addBodyParameter("ses_need_sort", sesNeedSort);
        Log.e("zhuxu", "ses_need_sort : " + sesNeedSort);
        params.addBodyParameter("ses_need_sc", sesNeedSc);
        Log.e("zhuxu", "ses_need_sc : " + sesNeedSc);
        params.addBodyParameter("need_type", needType);
        Log.e("zhuxu", "need_type : " + needType);
        params.addBodyParameter("need_type2", needType2);
        Log.e("zhuxu", "need_type2 : " + needType2);
        params.addBodyParameter("province", province);
        Log.e("zhuxu", "province : " + province);
        params.addBodyParameter("city", city);
        Log.e("zhuxu", "city : " + city);
        params.addBodyParameter("num", "40");
        return params;
    }

    /**
     * Convenience form with no keyword, area or add_type: those three go through as empty strings
     * by way of getNeedListDefault, and the request ends up in getNeedListIndex with isIndexSite
     * false.
     */
    public static RequestParams getNeedListSimple(String page, String sesNeedSort, String sesNeedSc,
                                        String needType, String needType2, String needType3, String province, String city) {
        return getNeedListDefault(page, "", sesNeedSort, sesNeedSc
                , needType, needType2, needType3, province, city, "", "");
    }

    /**
     * Core need-list builder used by getNeedListDefault and getNeedListSimple. It sends every
     * filter field exactly as given, adds site=index only when isIndexSite is true, and always
     * appends weidu and jingdu taken from the location saved in PreferenceStore, read at the
     * moment the params are built.
     */
    public static RequestParams getNeedListIndex(String page, String keyWord, String sesNeedSort, String sesNeedSc,
                                       String needType, String needType2, String needType3, String province, String city, String area, boolean isIndexSite, String add_type) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_list/index.html");
        params.addBodyParameter("key_word", keyWord);
        Log.e("zhuxu", "key_word : " + keyWord);
        params.addBodyParameter("page", page);
        Log.e("zhuxu", "page : " + page);
        params.addBodyParameter("ses_need_sort", sesNeedSort);
        Log.e("zhuxu", "ses_need_sort : " + sesNeedSort);
        params.addBodyParameter("ses_need_sc", sesNeedSc);
        Log.e("zhuxu", "ses_need_sc : " + sesNeedSc);
        params.addBodyParameter("need_type", needType);
        Log.e("zhuxu", "need_type : " + needType);
        params.addBodyParameter("need_type2", needType2);
        params.addBodyParameter("need_type3", needType3);
        Log.e("zhuxu", "need_type2 : " + needType2);
        Log.e("zhuxu", "need_type3 : " + needType3);
        params.addBodyParameter("province", province);
        Log.e("zhuxu", "province : " + province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        Log.e("zhuxu", "city : " + city);
        params.addBodyParameter("add_type", add_type);

        // When the flag is false the "site" key is left out completely rather than sent empty, so
        // the server sees a difference between the two cases.
        if (isIndexSite) {
            params.addBodyParameter("site", "index");
        }
        // Read fresh on each call, so a location saved later is picked up the next time a list
        // request is built.
        LocationEntity locationEntity = PreferenceStore.getInstance().getLocation();

        // Both default to "" so that, when no location has been stored, the two keys are still
        // sent, just with empty values.
        String weidu = "";
        String jindu = "";
        if (locationEntity != null) {
            // weidu takes the entity's lat field and the jindu local takes its lng field. If the
            // entity exists but those fields are null, null is what gets added.
            weidu = locationEntity.lat;
            jindu = locationEntity.lng;
        }
        params.addBodyParameter("weidu", weidu);
        // The key is spelled "jingdu" while the local variable is named jindu; the key is what
        // reaches the server.
        params.addBodyParameter("jingdu", jindu);
        return params;
    }

    /**
     * Builds the request that posts a new need to add_need_action. needName must be non-null
     * because replaceAll is called on it, and files must be non-null because its size is read; an
     * empty list simply adds no file parts. All the other strings are passed through as given.
     */
    public static RequestParams addNeed(String needName, String price, String contact, String advancePayment, String needType, String needType2, String needType3, String detail
            , String province, String city, String area, ArrayList<File> files, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/add_need_action.html");
        // Each comma in the name becomes a space before sending, e.g. "A,B,C" is sent as "A B C".
        // The pattern is a plain comma, so no regex escaping is involved.
        params.addBodyParameter("need_name", needName.replaceAll(",", " "));
        params.addBodyParameter("price", price);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("advance_payment", advancePayment);
        params.addBodyParameter("need_type", needType);
        params.addBodyParameter("need_type2", needType2);
        params.addBodyParameter("need_type3", needType3);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("jingdu", jingdu);
        // Files are numbered from zero in list order, so three files are sent as file_0, file_1
        // and file_2. Reordering the list changes which key each file gets.
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("file_" + i, files.get(i));
        }
        // contact_type is a fixed "1" here; callers cannot choose it.
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("days", days);
        params.addBodyParameter("unit_price", unitPrice);
        params.addBodyParameter("add_type", addType);
        params.addBodyParameter("open_time", open_time);
        params.addBodyParameter("over_time", over_time);
        params.addBodyParameter("address", address);
        params.addBodyParameter("gcl", gcl);
        params.addBodyParameter("dj", dj);
        params.addBodyParameter("zjyy", zjyy);
        params.addBodyParameter("ygsc", ygsc);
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
    public static RequestParams addNoCheckNeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3, String detail
            , String province, String city, String area, ArrayList<File> files, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        // Same fields and comma handling as addNeed, but it posts to the
        // no_check_pay_add_need_action endpoint and also adds need_status "-1" at the end.
        // needName and files have the same non-null requirements as in addNeed.
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.addBodyParameter("need_name", need_name.replaceAll(",", " "));
        params.addBodyParameter("price", price);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("advance_payment", advance_payment);
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);
        params.addBodyParameter("need_type3", need_type3);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("file_" + i, files.get(i));
        }
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("days", days);
        params.addBodyParameter("unit_price", unitPrice);
        params.addBodyParameter("add_type", addType);
        params.addBodyParameter("open_time", open_time);
        params.addBodyParameter("over_time", over_time);
        params.addBodyParameter("address", address);
        params.addBodyParameter("gcl", gcl);
        params.addBodyParameter("dj", dj);
        params.addBodyParameter("zjyy", zjyy);
        params.addBodyParameter("ygsc", ygsc);
        // This fixed need_status is the only body field addNoCheckNeed sends that addNeed does
        // not.
        params.addBodyParameter("need_status", "-1");
        return params;
    }

    /**
     * Builds an edit request for an existing need, keyed by id. Unlike the add builders it sends
     * need_name exactly as given, with commas kept, and it takes no area argument. New images go
     * under image_ins_0, image_ins_1 and so on from list, which must be non-null; image_del is
     * passed through as one opaque string for the server to read.
     */
    public static RequestParams setNeed(String id, String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3
            , String detail, String province, String city, ArrayList<File> list, String weidu, String jingdu, String addType, String image_del, String peoples, String days, String unitPrice
            , String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/set_need_action.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("need_name", need_name);
        params.addBodyParameter("price", price);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("advance_payment", advance_payment);
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);

        params.addBodyParameter("detail", detail);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("jingdu", jingdu);
        // An empty list adds no image_ins keys, so an edit that changes only text sends no files.
        for (int i = 0; i < list.size(); i++) {
            params.addBodyParameter("image_ins_" + i, list.get(i));
        }
        params.addBodyParameter("image_del", image_del);
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("add_type", addType);
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("days", days);
        params.addBodyParameter("unit_price", unitPrice);
        params.addBodyParameter("open_time", open_time);
        params.addBodyParameter("over_time", over_time);
        params.addBodyParameter("address", address);
        params.addBodyParameter("need_type3", need_type3);
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("gcl", gcl);
        params.addBodyParameter("dj", dj);
        params.addBodyParameter("zjyy", zjyy);
        params.addBodyParameter("ygsc", ygsc);
        return params;

    }

    /**
     * Only the need id is sent; whatever status change follows is decided by the server endpoint.
     */
    public static RequestParams setNeedStatus(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/set_need_status.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * Posts only the id to the same set_need_action endpoint that setNeed uses, without any of the
     * other need fields.
     */
    public static RequestParams setNeedById(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/set_need_action.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * The caller's id is sent under the key "need_id", not "id". The path has no ".html" suffix,
     * unlike most endpoints here.
     */
    public static RequestParams cancelNeed(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/cancel");
        params.addBodyParameter("need_id", id);
        return params;
    }

    /**
     * Both identifiers are sent as given; the caller decides which one, or both, to fill.
     */
    public static RequestParams getNeedInfo(String deal_id, String need_id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_detail/info.html");
        params.addBodyParameter("deal_id", deal_id);
        params.addBodyParameter("need_id", need_id);
        return params;
    }

    /**
     * Posts the need id and the need owner's uid to need_confirm2day.
     */
    public static RequestParams needConfirm2day(String need_id, String need_uid) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/deal_detail/need_confirm2day.html");
        params.addBodyParameter("need_id", need_id);
        params.addBodyParameter("need_uid", need_uid);
        return params;
    }

    /**
     * The first argument, named deal_id, is posted under the key "need_id"; peoples, price and
     * uids go through as given.
     */
    public static RequestParams needAgainToday(String deal_id, String need_uid, String peoples, String price, String uids) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/deal_detail/need_again2day.html");
        params.addBodyParameter("need_id", deal_id);
        params.addBodyParameter("need_uid", need_uid);
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("price", price);
        params.addBodyParameter("uids", uids);
        return params;
    }


    /**
     * Same as addNeed, including the comma-to-space rule on need_name and numbered file_i parts on
     * the same endpoint, plus shop_id, feed_uid and feed_username added at the end. need_name and
     * files must be non-null.
     */
    public static RequestParams addNeedWithFeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2, String need_type3, String detail
            , String province, String city, String area, ArrayList<File> files, String shop_id, String feed_uid, String feed_username, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/add_need_action.html");
        params.addBodyParameter("need_name", need_name.replaceAll(",", " "));
        params.addBodyParameter("price", price);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("advance_payment", advance_payment);
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);
        params.addBodyParameter("need_type3", need_type3);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("file_" + i, files.get(i));
        }
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("days", days);
        params.addBodyParameter("unit_price", unitPrice);
        params.addBodyParameter("add_type", addType);
        params.addBodyParameter("open_time", open_time);
        params.addBodyParameter("over_time", over_time);
        params.addBodyParameter("address", address);
        params.addBodyParameter("gcl", gcl);
        params.addBodyParameter("dj", dj);
        params.addBodyParameter("zjyy", zjyy);
        params.addBodyParameter("ygsc", ygsc);
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("feed_uid", feed_uid);
        params.addBodyParameter("feed_username", feed_username);
        return params;

    }


    /**
     * The need id is sent under the key "id" together with the pay password. This path starts at
     * "mobile/" without the "index.php/" prefix that many other endpoints use.
     */
    public static RequestParams noCheckAndPayToWebsite(String pay_password, String need_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/ajax/no_check_and_pay_to_website.html");
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("id", need_id);
        return params;
    }

    /**
     * Posts the need id and the need owner's uid to add_feed2day; the path has no ".html" suffix.
     */
    public static RequestParams addFeedToday(String need_id, String need_uid) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_feed/add_feed2day");
        params.addBodyParameter("need_id", need_id);
        params.addBodyParameter("need_uid", need_uid);
        return params;

    }

    /**
     * Posts a feed against a need, carrying the offered price and a free-text detail alongside the
     * two ids.
     */
    public static RequestParams addFeed(String need_id, String need_uid, String price, String detail) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_feed/add_feed_action");
        params.addBodyParameter("need_id", need_id);
        params.addBodyParameter("need_uid", need_uid);
        params.addBodyParameter("price", price);
        params.addBodyParameter("detail", detail);
        return params;

    }

    /**
     * Paged list; page is passed through as a string and no page size is sent.
     */
    public static RequestParams getFeedIndex(String page) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_feed/index.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Paged list from user_need/index; only the page is sent.
     */
    public static RequestParams getNeedIndex(String page) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/index.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * The need id is sent under the key "id".
     */
    public static RequestParams getNeedDetailIndex(String need_id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_detail/index.html");
        params.addBodyParameter("id", need_id);
        return params;
    }

    /**
     * Posts only total_type and total_amount, to the same no_check_pay_add_need_action endpoint
     * that addNoCheckNeed uses with full need fields.
     */
    public static RequestParams noCheckPayCharge(String total_type, String total_amount) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.addBodyParameter("total_type", total_type);
        params.addBodyParameter("total_amount", total_amount);

        return params;
    }

    /**
     * Charge request whose subject text is picked from total_type. Only the exact string "wxpay"
     * selects the WeChat label; any other value, including null (which equals() handles without
     * throwing) or "alipay", gets the Alipay label. For example, total_type "wxpay" gives the
     * subject "微信APP存入".
     */
    public static RequestParams chargeByPlatform(String total_type, String total_amount) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_charge/add_charge_action_pre.html");
        params.addBodyParameter("total_type", total_type);
        String subject = "wxpay".equals(total_type) ? "微信APP存入" : "支付宝APP存入";
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("total_amount", total_amount);
        return params;
    }

    /**
     * Same endpoint and keys as chargeByPlatform, but the caller supplies the subject text
     * directly instead of having it derived from total_type.
     */
    public static RequestParams addCharge(String total_type, String total_amount, String subject) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_charge/add_charge_action_pre.html");
        params.addBodyParameter("total_type", total_type);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("total_amount", total_amount);
        return params;
    }

    /**
     * Combines addNoCheckNeed with the feed fields: the same need fields and comma-to-space rule,
     * numbered file_i parts, shop_id, feed_uid and feed_username, and need_status "-1", all posted
     * to no_check_pay_add_need_action. need_name and files must be non-null.
     */
    public static RequestParams addNoCheckNeedWithFeed(String need_name, String price, String contact, String advance_payment, String need_type, String need_type2
            , String need_type3, String detail, String province, String city, String area, ArrayList<File> files, String shop_id, String feed_uid, String feed_username, String weidu, String jingdu, String peoples, String days, String unitPrice
            , String addType, String open_time, String over_time, String address, String gcl, String dj, String zjyy, String ygsc) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/no_check_pay_add_need_action.html");
        params.addBodyParameter("need_name", need_name.replaceAll(",", " "));
        params.addBodyParameter("price", price);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("advance_payment", advance_payment);
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);
        params.addBodyParameter("need_type3", need_type3);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("jingdu", jingdu);
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("file_" + i, files.get(i));
        }
        params.addBodyParameter("contact_type", "1");
        params.addBodyParameter("peoples", peoples);
        params.addBodyParameter("days", days);
        params.addBodyParameter("unit_price", unitPrice);
        params.addBodyParameter("add_type", addType);
        params.addBodyParameter("open_time", open_time);
        params.addBodyParameter("over_time", over_time);
        params.addBodyParameter("address", address);
        params.addBodyParameter("gcl", gcl);
        params.addBodyParameter("dj", dj);
        params.addBodyParameter("zjyy", zjyy);
        params.addBodyParameter("ygsc", ygsc);
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("feed_uid", feed_uid);
        params.addBodyParameter("feed_username", feed_username);

        params.addBodyParameter("need_status", "-1");
        return params;

    }


    /**
     * No body parameters; the endpoint path alone selects the data.
     */
    public static RequestParams needTypeList() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_list/getNeedTypeList");
        return params;
    }

    /**
     * The type argument is sent under the key "selected".
     */
    public static RequestParams getNeedTypeList(String type) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_list/NeedType.html");
        params.addBodyParameter("selected", type);
        return params;
    }

    /**
     * The argument is sent under the key "area", even though the parameter is named selected.
     */
    public static RequestParams getAreaId(String selected) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/ajax/getAreaId.html");
        params.addBodyParameter("area", selected);
        return params;
    }

    /**
     * The selected value is passed through under "selected".
     */
    public static RequestParams getArea(String selected) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/ajax/getArea.html");
        params.addBodyParameter("selected", selected);
        return params;
    }

    /**
     * Posts "selected" to getRegionTree; the path has no ".html" suffix.
     */
    public static RequestParams getRegionTree(String selected) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/ajax/getRegionTree");
        params.addBodyParameter("selected", selected);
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
    public static RequestParams getGoodsList(String page, String keyWord, String sesSort, String sesSc,
                                   String goodsType, String goodsType2, String goodsType3, boolean isIndexSite) {
        // Goods-list request. keyWord, sorting and the three type levels go through unchanged, and
        // show_type=index is added only when isIndexSite is true. Note that this builder uses the
        // key show_type, while the need and shop list builders use site for the same kind of flag.
        // No location is attached.
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/goods_list/index.html");
        params.addBodyParameter("key_word", keyWord);
        params.addBodyParameter("ses_sort", sesSort);
        Log.e("zhuxu", "ses_sort : " + sesSort);
        params.addBodyParameter("ses_sc", sesSc);
        Log.e("zhuxu", "ses_sc : " + sesSc);
        params.addBodyParameter("goods_type", goodsType);
        Log.e("zhuxu", "goods_type : " + goodsType);
        params.addBodyParameter("goods_type2", goodsType2);
        Log.e("zhuxu", "goods_type2 : " + goodsType2);
        params.addBodyParameter("goods_type3", goodsType3);
        Log.e("zhuxu", "goods_type3 : " + goodsType3);
        params.addBodyParameter("page", page);
        Log.e("zhuxu", "page : " + page);
        if (isIndexSite) {
            params.addBodyParameter("show_type", "index");
        }


        return params;
    }


    /**
     * Convenience form with an empty keyword and isIndexSite false, so show_type is never sent.
     */
    public static RequestParams getGoodsListSimple(String page, String sesSort, String sesSc,
                                         String goodsType, String goodsType2, String goodsType3) {
        return getGoodsList(page, "", sesSort, sesSc, goodsType, goodsType2, goodsType3, false);
    }

    /**
     * Cart request with buy_method fixed to "1". isJieSuan chooses buy_or_cart: true sends "2" and
     * false sends "1". The remaining fields are passed through as given.
     */
    public static RequestParams addCart(String buy_color, String buy_model, String buy_num, String freight_id, String goods_id, boolean isJieSuan) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_cart/add_cart_action.html");
        params.addBodyParameter("buy_color", buy_color);
        params.addBodyParameter("buy_method", "1");
        // The flag only switches this one value; the endpoint and the other keys are the same in
        // both cases.
        params.addBodyParameter("buy_or_cart", isJieSuan ?
                "2" : "1");

        params.addBodyParameter("buy_model", buy_model);
        params.addBodyParameter("buy_num", buy_num);
        params.addBodyParameter("freight_id", freight_id);
        params.addBodyParameter("goods_id", goods_id);
        return params;
    }

    /**
     * Both the uid and the cart row id are supplied by the caller; the session uid is not read
     * here.
     */
    public static RequestParams delCart(String uid, String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_cart/del_cart_action.html");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);
        return params;
    }

    //编辑购物车
    public static RequestParams editCart(String id, String count) {
        // Sends the cart row id and the count value as given; both are also logged under the
        // "zhuxu" tag.
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_cart/edit_cart_action.html");
        params.addBodyParameter("id", id);
        Log.e("zhuxu", "id : " + id);
        params.addBodyParameter("count", count);
        Log.e("zhuxu", "count : " + count);
        return params;

    }

    /**
     * The id argument is sent under the key "selected", and it is logged before being added.
     */
    public static RequestParams getGoodsType(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/goods_list/GoodsType.html");
        Log.e("zhuxu", "id : " + id);
        params.addBodyParameter("selected", id);
        return params;
    }

    /**
     * The goods id is sent under the key "id".
     */
    public static RequestParams getGoodsDetail(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/goods_detail/index.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * Paged cart list; only the page is sent.
     */
    public static RequestParams getCartList(String page) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_cart/index.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Carries the payment total, pay password, checkout ids and address id to check_pay_password.
     * The sum, ids and address id are logged as they are added; the password is not logged.
     */
    public static RequestParams checkPayPasswordForCheckout(String pay_sum, String pay_password, String checkout_ids, String address_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/check_pay_password.html");
        params.addBodyParameter("pay_sum", pay_sum);
        Log.e("zhuxu", "pay_sum : " + pay_sum);
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("checkout_ids", checkout_ids);
        Log.e("zhuxu", "checkout_ids : " + checkout_ids);
        params.addBodyParameter("address_id", address_id);
        Log.e("zhuxu", "address_id : " + address_id);
        return params;
    }

    /**
     * Sent after checkPayPasswordForCheckout succeeds; that call has already debited the balance
     * and placed the order, so this only confirms the checkout rows are paid.
     */
    public static RequestParams payMallOrder(String uid, String checkout_ids) {
        // Sends only the uid and the checkout ids, both supplied by the caller, to pay_order.
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/pay_order.html");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("checkout_ids", checkout_ids);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getDefaultAddress() {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/default_address.html");
        return params;
    }

    /**
     * Posts the chosen address id together with the checkout ids it applies to.
     */
    public static RequestParams setDefaultAddress(String address_id, String checkout_ids) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/set_default_address.html");
        params.addBodyParameter("address_id", address_id);
        params.addBodyParameter("checkout_ids", checkout_ids);
        return params;
    }

    /**
     * Paged address list; only the page is sent.
     */
    public static RequestParams getUserAddress(String page) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/user_address.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Same keys as addAddress plus the address id; all values are passed through unchanged.
     */
    public static RequestParams editAddress(String id, String receiver, String province, String city, String area, String detail, String tel) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/edit_address_action.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("receiver", receiver);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("tel", tel);
        return params;
    }

    /**
     * Creates an address from the receiver, region, detail and tel fields; there is no id because
     * the address does not exist yet.
     */
    public static RequestParams addAddress(String receiver, String province, String city, String area, String detail, String tel) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/add_address_action.html");
        params.addBodyParameter("receiver", receiver);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("tel", tel);
        return params;
    }

    /**
     * The address id is sent under the key "id".
     */
    public static RequestParams editDefaultAddress(String address_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/edit_default_address.html");
        params.addBodyParameter("id", address_id);
        return params;
    }

    /**
     * The address id is sent under the key "id".
     */
    public static RequestParams deleteAddress(String id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/delete_address.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * Paged list from user_money/index; only the page is sent.
     */
    public static RequestParams getMoneyList(String page) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_money/index.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getWithdrawMethodIndex() {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_withdraw/withdraw_method_index.html");
        return params;
    }

    /**
     * The method id is sent under the key "id".
     */
    public static RequestParams getWithdrawMethodInfo(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_withdraw/withdraw_method_info.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * method_type is fixed at "3"; callers provide only the account fields.
     */
    public static RequestParams addWithdrawMethod(String account_name, String account_num, String open_bank, String bank_name) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_withdraw/add_withdraw_method_action.html");
        params.addBodyParameter("method_type", "3");
        params.addBodyParameter("account_name", account_name);
        params.addBodyParameter("account_num", account_num);
        params.addBodyParameter("open_bank", open_bank);
        params.addBodyParameter("bank_name", bank_name);
        return params;
    }

    /**
     * Same as addWithdrawMethod, with the same fixed method_type "3", plus the existing method's
     * id under the key "id".
     */
    public static RequestParams editWithdrawMethod(String account_id, String account_name, String account_num, String open_bank, String bank_name) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_withdraw/edit_withdraw_method_action.html");
        params.addBodyParameter("method_type", "3");
        params.addBodyParameter("id", account_id);
        params.addBodyParameter("account_name", account_name);
        params.addBodyParameter("account_num", account_num);
        params.addBodyParameter("open_bank", open_bank);
        params.addBodyParameter("bank_name", bank_name);
        return params;
    }

    /**
     * Posts the chosen withdraw method, the amount and the pay password as given.
     */
    public static RequestParams addWithdraw(String withdraw_method, String total, String pay_password) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_withdraw/add_withdraw_action.html");
        params.addBodyParameter("withdraw_method", withdraw_method);
        params.addBodyParameter("total", total);
        params.addBodyParameter("pay_password", pay_password);
        return params;
    }

    /**
     * The phone number is sent under the key "value", not "tel".
     */
    public static RequestParams sendRegisterSms(String phone) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/register/send_tel_sms.html");
        params.addBodyParameter("value", phone);
        return params;
    }

    /**
     * Maps arguments to server keys that differ from their names: password2 goes to
     * "passwordConfirm", payPassword goes to "pay_passward" (the key must stay spelled exactly as
     * written for the server to match it), phoneRemind goes to "p_tel", and yanzhengma goes to
     * "code".
     */
    public static RequestParams registerUser(String username, String phone, String yanzhengma, String password, String password2, String payPassword, String phoneRemind, String realName, String identity) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/register/add_user.html");
        params.addBodyParameter("username", username);
        params.addBodyParameter("tel", phone);
        params.addBodyParameter("code", yanzhengma);
        params.addBodyParameter("password", password);
        params.addBodyParameter("passwordConfirm", password2);
        params.addBodyParameter("pay_passward", payPassword);
        params.addBodyParameter("p_tel", phoneRemind);
        params.addBodyParameter("realname", realName);

        params.addBodyParameter("identity", identity);
        return params;
    }

    /**
     * orderType is sent under the key "order_status".
     */
    public static RequestParams getOrderList(String page, String orderType) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_order/index.html");
        params.addBodyParameter("page", page);
        params.addBodyParameter("order_status", orderType);
        return params;
    }

    /**
     * The order id is sent under the key "id".
     */
    public static RequestParams getOrderInfo(String order_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_order/info.html");
        params.addBodyParameter("id", order_id);
        return params;
    }

    /**
     * Posts the order id, the goods owner's uid and the postage value as given.
     */
    public static RequestParams confirmReceipt(String id, String goods_uid, String postage) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_order/confirm_receipt.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("goods_uid", goods_uid);
        params.addBodyParameter("postage", postage);
        return params;
    }

    /**
     * The message id is sent under the key "id".
     */
    public static RequestParams readMsgLog(String msgId) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/readMsgLog.html");
        params.addBodyParameter("id", msgId);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams readAllMsgLog() {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/readMsgLogAll.html");
        return params;
    }

    /**
     * Paged message list; only the page is sent.
     */
    public static RequestParams getMsgLogList(String page) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/msgLogList.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getIndexAll() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/index_all.html");
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams checkMsgLogRead() {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/msgLogCheckRead.html");
        return params;
    }

    /**
     * did is sent under "deal_id" and type is passed through as given.
     */
    public static RequestParams selectTiaozheng(String did, String type) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/selectTiaozheng.html");
        params.addBodyParameter("deal_id", did);
        params.addBodyParameter("type", type);
        return params;
    }

    /**
     * Shares its endpoint and keys with doTiaozhengReject; the only difference is is_cancel, "0"
     * here and "1" there. tid goes under "id" and type under "status".
     */
    public static RequestParams doTiaozhengAccept(String tid, String type) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/doTiaozheng.html");
        params.addBodyParameter("id", tid);
        params.addBodyParameter("status", type);
        params.addBodyParameter("is_cancel", "0");
        return params;
    }

    /**
     * Identical to doTiaozhengAccept except that is_cancel is fixed at "1".
     */
    public static RequestParams doTiaozhengReject(String tid, String type) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/doTiaozheng.html");
        params.addBodyParameter("id", tid);
        params.addBodyParameter("status", type);
        params.addBodyParameter("is_cancel", "1");
        return params;
    }

    /**
     * Posts only the deal id to selectTiaozhengAnalysis.
     */
    public static RequestParams selectTiaozhengAnalysis(String did) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/selectTiaozhengAnalysis.html");
        params.addBodyParameter("deal_id", did);
        return params;
    }

    /**
     * Shares its endpoint with getTiaozhengListBuyer; the two differ only in the fixed type value,
     * "1" here and "2" there.
     */
    public static RequestParams getTiaozhengListSeller(String did) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/selectTiaozhengList.html");
        params.addBodyParameter("deal_id", did);
        params.addBodyParameter("type", "1");
        return params;
    }

    /**
     * Same as getTiaozhengListSeller but with type fixed at "2".
     */
    public static RequestParams getTiaozhengListBuyer(String did) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/selectTiaozhengList.html");
        params.addBodyParameter("deal_id", did);
        params.addBodyParameter("type", "2");
        return params;
    }

    /**
     * Arguments go under keys that differ from their names: info is sent as "liyou", price as
     * "jine", and days as "type". The two uids go under from_uid and to_uid in the order they are
     * passed.
     */
    public static RequestParams submitTiaozheng(String info, String price, String days, String uid1, String uid2, String did) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/deal_detail/tiaozheng.html");
        params.addBodyParameter("liyou", info);
        params.addBodyParameter("jine", price);
        params.addBodyParameter("type", days);
        params.addBodyParameter("from_uid", uid1);
        params.addBodyParameter("to_uid", uid2);
        params.addBodyParameter("deal_id", did);
        return params;
    }

    /**
     * Core shop-list builder used by the three wrappers below. The location strings come from the
     * caller, not from PreferenceStore, unlike getNeedListIndex. site=index is added only when
     * isIndexSite is true. minzu is added only when it is non-empty, after every "族" in it has
     * been removed.
     */
    public static RequestParams getShopList(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                  String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                  String native_province, String native_city, String minzu, boolean isIndexSite) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/shop_list/index.html");
        params.addBodyParameter("key_word", key_word);
        params.addBodyParameter("page", page);
        params.addBodyParameter("ses_need_sort", ses_need_sort);
        Log.e("zhuxu", "ses_need_sort : " + ses_need_sort);
        params.addBodyParameter("ses_need_sc", ses_need_sc);
        Log.e("zhuxu", "ses_need_sc : " + ses_need_sc);
        params.addBodyParameter("need_type", need_type);
        Log.e("zhuxu", "need_type : " + need_type);
        params.addBodyParameter("need_type2", need_type2);
        Log.e("zhuxu", "need_type2 : " + need_type2);
        params.addBodyParameter("need_type3", need_type3);
        Log.e("zhuxu", "need_type3 : " + need_type3);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("jingdu", jingdu);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("age", age);
        Log.e("zhuxu", "age : " + age);
        params.addBodyParameter("sex", sex);
        Log.e("zhuxu", "sex : " + sex);
        params.addBodyParameter("native_province", native_province);
        Log.e("zhuxu", "native_province : " + native_province);
        params.addBodyParameter("native_city", native_city);
        Log.e("zhuxu", "native_city : " + native_city);
        // Left out entirely when false, matching getNeedListIndex.
        if (isIndexSite) {
            params.addBodyParameter("site", "index");
        }
        // With null or empty minzu the key is never sent. Otherwise, for example, "回族" is sent as
        // "回".
        if (!TextUtils.isEmpty(minzu)) {
            // 去掉民族名称中的"族"字
            Log.e("zhuxu", "minzu info is " + minzu.replaceAll("族", ""));
            params.addBodyParameter("minzu", minzu.replaceAll("族", ""));
        }
        return params;
    }

    /**
     * Always passes isIndexSite false and forwards every other argument unchanged, minzu included.
     */
    public static RequestParams getShopListDefault(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                         String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                         String native_province, String native_city, String minzu) {
        return getShopList(page, key_word, ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, area
                , jingdu, weidu, age, sex, native_province, native_city, minzu, false);
    }

    /**
     * Index form: the keyword and minzu are empty strings, so the minzu key is left out, and
     * isIndexSite is true, so site=index is sent.
     */
    public static RequestParams getShopListIndex(String page, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                       String need_type3, String province, String city, String area, String jingdu, String weidu, String age, String sex,
                                       String native_province, String native_city) {
        return getShopList(page, "", ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, area
                , jingdu, weidu, age, sex, native_province, native_city, "", true);
    }

    /**
     * Goes through getShopListDefault with area set to "" and minzu set to "", so area is sent
     * empty, minzu is left out, and site is never added.
     */
    public static RequestParams getShopListWithoutArea(String page, String key_word, String ses_need_sort, String ses_need_sc, String need_type, String need_type2,
                                             String need_type3, String province, String city, String jingdu, String weidu, String age, String sex,
                                             String native_province, String native_city) {
        return getShopListDefault(page, key_word, ses_need_sort, ses_need_sc, need_type, need_type2, need_type3, province, city, ""
                , jingdu, weidu, age, sex, native_province, native_city, "");
    }

    /**
     * Every argument is passed through under the key of the same name.
     */
    public static RequestParams chooseFeed(String need_uid, String feed_id, String need_id, String need_name, String feed_uid, String feed_username, String price, String need_username) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_detail/choose_feed.html");
        params.addBodyParameter("need_uid", need_uid);
        params.addBodyParameter("feed_id", feed_id);
        params.addBodyParameter("need_id", need_id);
        params.addBodyParameter("need_name", need_name);
        params.addBodyParameter("feed_uid", feed_uid);
        params.addBodyParameter("feed_username", feed_username);
        params.addBodyParameter("price", price);
        params.addBodyParameter("need_username", need_username);
        return params;
    }

    /**
     * Every argument is passed through under the key of the same name, to website_refund_to_user.
     */
    public static RequestParams refundToUser(String need_id, String feed_id, String need_uid, String need_username, String price, String advance_payment
            , String need_name, String feed_uid, String feed_username) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_detail/website_refund_to_user.html");
        params.addBodyParameter("need_id", need_id);
        params.addBodyParameter("feed_id", feed_id);
        params.addBodyParameter("need_uid", need_uid);
        params.addBodyParameter("need_username", need_username);
        params.addBodyParameter("price", price);
        params.addBodyParameter("advance_payment", advance_payment);
        params.addBodyParameter("need_name", need_name);
        params.addBodyParameter("feed_uid", feed_uid);
        params.addBodyParameter("feed_username", feed_username);
        return params;
    }

    /**
     * The need id is sent under the key "id", together with feed_uid.
     */
    public static RequestParams feedComplete(String need_id, String feed_uid) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/deal_detail/feed_complete_action.html");
        params.addBodyParameter("id", need_id);
        params.addBodyParameter("feed_uid", feed_uid);
        return params;
    }

    /**
     * The need id is sent under the key "id", together with need_uid.
     */
    public static RequestParams needConfirm(String need_id, String need_uid) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/deal_detail/need_confirm_action.html");
        params.addBodyParameter("id", need_id);
        params.addBodyParameter("need_uid", need_uid);
        return params;
    }

    /**
     * commont_type is fixed at "1". The keys "commont_radio" and "common_input" are spelled as the
     * server expects and must not be normalised.
     */
    public static RequestParams addDealComment(String order_id, String common_input, String commont_radio, String quality, String service, String speed) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_commont/add_deal_commont_action");
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("common_input", common_input);
        params.addBodyParameter("commont_radio", commont_radio);
        params.addBodyParameter("quality", quality);
        params.addBodyParameter("service", service);
        params.addBodyParameter("speed", speed);
        params.addBodyParameter("commont_type", "1");
        return params;
    }

    /**
     * Paged list from need_to_seller; only the page is sent.
     */
    public static RequestParams getNeedToSeller(String page) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_need/need_to_seller.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Paged list from need_to_me; only the page is sent.
     */
    public static RequestParams getNeedToMe(String page) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_need/need_to_me.html");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * The new password and its repeat go under new_password1 and new_password2; editPassword uses
     * the same keys on a different endpoint.
     */
    public static RequestParams editPayPassword(String old_password, String new_password, String repeat_new_password) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/edit_pay_password_action.html");
        params.addBodyParameter("old_password", old_password);
        params.addBodyParameter("new_password1", new_password);
        params.addBodyParameter("new_password2", repeat_new_password);
        return params;
    }

    /**
     * Same keys as editPayPassword; only the endpoint differs.
     */
    public static RequestParams editPassword(String old_password, String new_password, String repeat_new_password) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_index/edit_password_action.html");
        params.addBodyParameter("old_password", old_password);
        params.addBodyParameter("new_password1", new_password);
        params.addBodyParameter("new_password2", repeat_new_password);
        return params;
    }

    /**
     * Resets the login password using a phone number and a code; the code is obtained by a request
     * built with sendPasswordSms.
     */
    public static RequestParams resetPassword(String tel, String code, String password) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/login/edit_password.html");
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        return params;
    }

    /**
     * The shop id is sent under "id", num is fixed at "5", and the caller's type is sent as
     * commont_radio.
     */
    public static RequestParams getShopCommentList(String page, String shop_id, String type) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/shop_detail/commont_list.html");
        params.addBodyParameter("page", page);
        params.addBodyParameter("id", shop_id);
        params.addBodyParameter("num", "5");
        params.addBodyParameter("commont_radio", type);
        return params;
    }

    /**
     * The shop id is sent under the key "id".
     */
    public static RequestParams getShopDetail(String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/shop_detail/index.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * Posts only the pay password to check_pay_password under mobile/ajax.
     */
    public static RequestParams checkPayPassword(String pay_password) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/ajax/check_pay_password.html");
        params.addBodyParameter("pay_password", pay_password);
        return params;
    }

    /**
     * Shares its endpoint with getUserTelForShop; this variant sends the need id as source_id with
     * source_type "need".
     */
    public static RequestParams getUserTelForNeed(String pay_password, String need_id) {

        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/get_user_tel.html");
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("source_id", need_id);
        params.addBodyParameter("source_type", "need");
        return params;
    }

    /**
     * Same as getUserTelForNeed but with the shop id as source_id and source_type "shop".
     */
    public static RequestParams getUserTelForShop(String pay_password, String shop_id) {

        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/get_user_tel.html");
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("source_id", shop_id);
        params.addBodyParameter("source_type", "shop");
        return params;
    }

    /**
     * Posts only the shop owner's uid; the path has no ".html" suffix.
     */
    public static RequestParams getTelIsShow(String shop_uid) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/tel_is_show");
        params.addBodyParameter("shop_uid", shop_uid);
        return params;
    }

    /**
     * Posts only the need id; the path has no ".html" suffix.
     */
    public static RequestParams getNeedTelIsShow(String need_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_checkout/need_tel_is_show");
        params.addBodyParameter("need_id", need_id);
        return params;
    }

    /**
     * Posts the transaction id to wxpay_app_select.
     */
    public static RequestParams queryWxpayTransaction(String transaction_id) {
        RequestParams params = new RequestParams(BASE_URL + "/mobile/user_charge/wxpay_app_select");
        params.addBodyParameter("transaction_id", transaction_id);
        return params;
    }

    /**
     * Same keys as noCheckAndPayToWebsite, with the need id under "id"; only the endpoint differs.
     */
    public static RequestParams checkAndPayToWebsite(String pay_password, String need_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/ajax/check_and_pay_to_website.html");
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("id", need_id);
        return params;
    }

    /**
     * The uid is supplied by the caller; SessionManager is not read here.
     */
    public static RequestParams getUserIndex(String uid) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/index.html");
        params.addBodyParameter("uid", uid);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getDealCount() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_deal/deal_count.html");
        return params;
    }

    /**
     * The type argument is sent as deal_status.
     */
    public static RequestParams getDealFeedList(String page, String type) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_deal/feed.html");
        params.addBodyParameter("page", page);
        params.addBodyParameter("deal_status", type);
        return params;
    }

    /**
     * The need id is sent under "id", together with the page.
     */
    public static RequestParams getFeedList(String need_id, String page) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/need_detail/feed_list.html");
        params.addBodyParameter("id", need_id);
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Like resetPassword, but on edit_paypassword and with the new value under the key
     * "pay_password".
     */
    public static RequestParams resetPayPassword(String tel, String code, String password) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/login/edit_paypassword.html");
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("code", code);
        params.addBodyParameter("pay_password", password);
        return params;
    }

    /**
     * Posts to the same dosuggest action as submitSuggestion but through the "index.php/" path,
     * with the text under "content" and the contact under "phone".
     */
    public static RequestParams submitPhoneSuggestion(String advice, String contact) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/dosuggest.html");
        params.addBodyParameter("content", advice);
        params.addBodyParameter("phone", contact);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams customerService() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/kefu.html");
        return params;
    }

    /**
     * Sends the phone number under "tel"; pairs with resetPassword.
     */
    public static RequestParams sendPasswordSms(String value) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/login/send_tel_password.html");
        params.addBodyParameter("tel", value);
        return params;
    }

    /**
     * Sends the phone number under "tel"; pairs with resetPayPassword.
     */
    public static RequestParams sendPayPasswordSms(String value) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/login/send_tel_paypassword.html");
        params.addBodyParameter("tel", value);
        return params;
    }

    /**
     * The account and password are posted as given; no hashing is done here.
     */
    public static RequestParams userLogin(String account, String password) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/login/user_login.html");
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        return params;
    }

    /**
     * Returned without any body parameters.
     */
    public static RequestParams logout() {
        return new RequestParams(BASE_URL + "index.php/mobile/login/logout.html");
    }

    /**
     * Posts a free-text content value to toLog.
     */
    public static RequestParams sendLog(String content) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/ajax/toLog.html");
        params.addBodyParameter("content", content);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getGoodsIndexIco() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/goods_list/index_ico.html");
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getIndexIco() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/inde_ico.html");
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getEndNeedList() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/end_need_list.html");
        return params;
    }

    /**
     * Shop edit that carries images. entity must be non-null because entity.list is read directly.
     * The three type ids are sent only when that list is non-empty. logo, the first certificate,
     * the list of existing images and the new image files are each added only when present.
     * shop_type is fixed at "3".
     */
    public static RequestParams editShopWithImages(String id, FenleiNewResultEntity entity, String intro, File logo, ArrayList<File> certificates
            , ArrayList<String> images, ArrayList<File> addedImages) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.addBodyParameter("shop_type", "3");
        params.addBodyParameter("id", id);
        // With an empty or null list the need_type keys are left out, so any types already on the
        // server stay as they are.
        if (entity.list != null && entity.list.size() != 0) {
            params.addBodyParameter("need_type", entity.getTypeId1());
            params.addBodyParameter("need_type2", entity.getTypeId2());
            params.addBodyParameter("need_type3", entity.getTypeId3());
        }
        params.addBodyParameter("intro", intro);
        if (logo != null) {
            params.addBodyParameter("pic_0", logo);
        }
        // Only the first certificate is sent, under certificates_0; any further entries in the
        // list are ignored.
        if (certificates != null && certificates.size() != 0) {
            params.addBodyParameter("certificates_0", certificates.get(0));
        }
        // Existing images are sent as one comma-joined string, so the individual entries must not
        // themselves contain commas.
        if (images != null && images.size() != 0) {
            Log.e("zhuxu", "list img size is " + images.size());
            // 已有图片以逗号分隔
            String imagesStr = "";
            // Adds a comma after every entry except the last, e.g. ["a.jpg", "b.jpg", "c.jpg"]
            // becomes "a.jpg,b.jpg,c.jpg", and a single entry is sent without any comma.
            for (int i = 0; i < images.size(); i++) {
                imagesStr = imagesStr + images.get(i);
                if (i != images.size() - 1) {
                    imagesStr = imagesStr + ",";
                }
            }
            params.addBodyParameter("images", imagesStr);
        }
        if (addedImages != null && addedImages.size() != 0) {
            Log.e("zhuxu", "list img add size is " + addedImages.size());
            // New files are numbered from zero as images_add_0, images_add_1 and so on, separately
            // from the existing images string.
            for (int i = 0; i < addedImages.size(); i++) {
                params.addBodyParameter("images_add_" + i, addedImages.get(i));
            }
        }
        return params;
    }

    /**
     * Posts the shop id and one picture file under pic_0, the same key editShopWithImages uses for
     * the logo.
     */
    public static RequestParams editShopPic(String id, File pic) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_shop/edit_shop_pic.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("pic_0", pic);
        return params;
    }

    /**
     * Sends all three type triples, the native region fields and intro unconditionally, each value
     * exactly as given. Unlike editShopInfo, nothing here is skipped when a value is empty.
     */
    public static RequestParams editShopWithTypes(String id, String tel, String need_type, String need_type2, String need_type3
            , String need_type_two, String need_type_two2, String need_type_two3, String need_type_three, String need_type_three2, String need_type_three3
            , String age, String sex, String native_province_id, String native_city_id, String native_province, String native_city, String intro) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);
        params.addBodyParameter("need_type3", need_type3);
        params.addBodyParameter("need_type_two", need_type_two);
        params.addBodyParameter("need_type_two2", need_type_two2);
        params.addBodyParameter("need_type_two3", need_type_two3);
        params.addBodyParameter("need_type_three", need_type_three);
        params.addBodyParameter("need_type_three2", need_type_three2);
        params.addBodyParameter("need_type_three3", need_type_three3);
        params.addBodyParameter("age", age);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("native_province_id", native_province_id);
        params.addBodyParameter("native_city_id", native_city_id);
        params.addBodyParameter("native_province", native_province);
        params.addBodyParameter("native_city", native_city);
        params.addBodyParameter("intro", intro);
        return params;
    }

    /**
     * Shop creation with explicit type strings for two levels each of three type groups. logo is
     * added without a null check. certificates must be non-null and hold at least one file,
     * because its size and first element are read without a guard.
     */
    public static RequestParams addShopWithTypes(String need_type, String need_type2, String need_type_two, String need_type_two2
            , String need_type_three, String need_type_three2, String shop_name, String province, String city, String area
            , String address, String jingdu, String weidu, String tel, String shop_type, String intro, File logo, ArrayList<File> certificates
            , String native_province_id, String native_province, String native_city_id, String native_city, String age, String sex) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/add_shop_action.html");
        params.addBodyParameter("shop_type", "3");
        params.addBodyParameter("need_type", need_type);
        params.addBodyParameter("need_type2", need_type2);
        params.addBodyParameter("need_type_two", need_type_two);
        params.addBodyParameter("need_type_two2", need_type_two2);
        params.addBodyParameter("need_type_three", need_type_three);
        params.addBodyParameter("need_type_three2", need_type_three2);
        params.addBodyParameter("shop_name", shop_name);
        Log.e("zhuxu", "province : " + province + "  city : " + city);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("address", address);
        params.addBodyParameter("jingdu", jingdu);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("shop_type", shop_type);
        params.addBodyParameter("intro", intro);
        params.addBodyParameter("native_province_id", native_province_id);
        params.addBodyParameter("native_province", native_province);
        params.addBodyParameter("native_city_id", native_city_id);
        params.addBodyParameter("native_city", native_city);
        params.addBodyParameter("age", age);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("pic_0", logo);
        // certificateKey and certificate hold the last certificate to be added, so that a single
        // addBodyParameter call after the branch covers both cases.
        String certificateKey;
        File certificate;
        // With exactly one file it is sent as certificates_0. With two or more, the first goes
        // under certificates_0 and the second under certificates_1, and any after that are not
        // sent.
        if (certificates.size() == 1) {
            certificateKey = "certificates_0";
            certificate = certificates.get(0);
        } else {
            params.addBodyParameter("certificates_0", certificates.get(0));
            certificateKey = "certificates_1";
            certificate = certificates.get(1);
        }
        params.addBodyParameter(certificateKey, certificate);
        return params;
    }

    /**
     * Posts the key value to checkOtherLogin; the path has no ".html" suffix.
     */
    public static RequestParams checkOtherLogin(String key) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/login_other/checkOtherLogin");
        params.addBodyParameter("key", key);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams testOtherLogin() {
        RequestParams params = new RequestParams(BASE_URL + "mobile/login_other/otherLoginTest");
        return params;
    }

    /**
     * Posts the same key value as checkOtherLogin, this time to the otherLoginBind endpoint.
     */
    public static RequestParams otherLoginBind(String key) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/login_other/otherLoginBind");
        params.addBodyParameter("key", key);
        return params;
    }

    /**
     * The uid is read from SessionManager when the params are built, not when they are sent, so
     * building before login captures whatever uid the session holds at that moment.
     */
    public static RequestParams editUserAvatar(File file) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/edit_user_action.html");
        params.addBodyParameter("uid", SessionManager.getInstance().getUid());
        params.addBodyParameter("pic", file);
        return params;
    }

    /**
     * Uses the same endpoint and session-uid lookup as editUserAvatar, but sends the new tel and
     * its code instead of a file.
     */
    public static RequestParams editUserTel(String tel, String code) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/user_index/edit_user_action.html");
        params.addBodyParameter("uid", SessionManager.getInstance().getUid());
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("code", code);
        return params;
    }

    /**
     * The time argument is sent as has_time; the id and time are logged before the request is
     * built.
     */
    public static RequestParams editHasTime(String id, String time) {
        Log.e("zhuxu", id + ":" + time);
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/edit_has_time.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("has_time", time);
        return params;
    }

    /**
     * Full shop creation. entity must be non-null, and its type ids are sent only when entity.list
     * is non-empty. realname and identity are sent only as a pair, and only when realName is
     * non-empty. logo, up to two certificate files from medicine, and all image files are added
     * only when present. shop_type is fixed at "3"; the caller's type goes under "type".
     */
    public static RequestParams addShop(FenleiNewResultEntity entity, String shopName, String province, String city, String area
            , String address, String jindu, String weidu, String tel, String type, String intro, File logo, ArrayList<File> medicine
            , String nativeProvinceId, String nativeProvince, String nativeCityId, String nativeCity, String nativeAreaId, String nativeArea, String age
            , String sex, String realName, String identity, String place, String code, ArrayList<File> images) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/add_shop_action.html");
        params.addBodyParameter("shop_type", "3");
        if (entity.list != null && entity.list.size() != 0) {
            params.addBodyParameter("need_type", entity.getTypeId1());
            params.addBodyParameter("need_type2", entity.getTypeId2());
            params.addBodyParameter("need_type3", entity.getTypeId3());
        }
        params.addBodyParameter("shop_name", shopName);
        Log.e("zhuxu", "province : " + province + "  city : " + city);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        params.addBodyParameter("address", address);
        params.addBodyParameter("jingdu", jindu);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("type", type);
        params.addBodyParameter("intro", intro);
        params.addBodyParameter("native_province_id", nativeProvinceId);
        params.addBodyParameter("native_province", nativeProvince);
        params.addBodyParameter("native_city_id", nativeCityId);
        params.addBodyParameter("native_city", nativeCity);
        params.addBodyParameter("native_area_id", nativeAreaId);
        params.addBodyParameter("native_area", nativeArea);
        params.addBodyParameter("age", age);
        params.addBodyParameter("sex", sex);
        // A non-empty realName sends identity too, even if identity is empty or null; an empty
        // realName leaves both keys out.
        if (!TextUtils.isEmpty(realName)) {
            params.addBodyParameter("realname", realName);
            params.addBodyParameter("identity", identity);
        }
        if (logo != null) {
            params.addBodyParameter("pic_0", logo);
        }
        // Only the first two files are sent, as certificates_0 and certificates_1; a third or
        // later file in the list is ignored.
        if (medicine != null && medicine.size() != 0) {
            if (medicine.size() != 0) {
                params.addBodyParameter("certificates_0", medicine.get(0));
            }
            if (medicine.size() > 1) {
                params.addBodyParameter("certificates_1", medicine.get(1));
            }
        }
        if (images != null && images.size() != 0) {
            // Numbered from zero as images_add_0, images_add_1 and so on, the same scheme
            // editShopWithImages uses.
            for (int i = 0; i < images.size(); i++) {
                params.addBodyParameter("images_add_" + i, images.get(i));
            }
        }
        // The code value is always sent, even when it is null or empty.
        params.addBodyParameter("code", code);
        return params;
    }

    /**
     * Shop edit without images. Unlike addShop and editShopWithImages, a null entity is allowed:
     * the type ids are sent only when entity and its list are both non-null and non-empty. tel,
     * age, sex and intro are always sent.
     */
    public static RequestParams editShopInfo(String id, String tel, FenleiNewResultEntity entity, String age, String sex, String nativeProvinceId
            , String nativeCityId, String nativeAreaId, String nativeProvince, String nativeCity, String nativeArea, String intro) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/edit_shop_action.html");
        params.addBodyParameter("id", id);
        params.addBodyParameter("tel", tel);
        if (entity != null && entity.list != null && entity.list.size() != 0) {
            params.addBodyParameter("need_type", entity.getTypeId1());
            Log.e("zhuxu", "need_type " + entity.getTypeId1());
            params.addBodyParameter("need_type2", entity.getTypeId2());
            Log.e("zhuxu", "need_type2 " + entity.getTypeId2());
            params.addBodyParameter("need_type3", entity.getTypeId3());
            Log.e("zhuxu", "need_type3 " + entity.getTypeId3());
        }

        params.addBodyParameter("age", age);
        params.addBodyParameter("sex", sex);

        // The six native-place fields are sent together, and only when nativeProvinceId is
        // non-empty. An empty province id therefore leaves the city and area ids out as well, even
        // if they are filled.
        if (!TextUtils.isEmpty(nativeProvinceId)) {
            Log.e("zhuxu", "native_province_id : " + nativeProvinceId);
            params.addBodyParameter("native_province_id", nativeProvinceId);
            params.addBodyParameter("native_city_id", nativeCityId);
            params.addBodyParameter("native_area_id", nativeAreaId);
            params.addBodyParameter("native_province", nativeProvince);
            params.addBodyParameter("native_city", nativeCity);
            params.addBodyParameter("native_area", nativeArea);
        } else {
            Log.e("zhuxu", "native_province_id is null");
        }

        params.addBodyParameter("intro", intro);

        return params;
    }

    /**
     * article_type is fixed at "5"; only the page comes from the caller.
     */
    public static RequestParams getArticleList(String page) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/article_list/index.html");
        params.addBodyParameter("article_type", "5");
        params.addBodyParameter("page", page);
        return params;
    }

    /**
     * Reaches the dosuggest action without the "index.php/" prefix that submitPhoneSuggestion
     * uses. Here the id is sent as need_id and suggestionName as "why".
     */
    public static RequestParams submitSuggestion(String id, String suggestionName, String suggestionContent) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/index/dosuggest.html");
        params.addBodyParameter("need_id", id);
        params.addBodyParameter("why", suggestionName);
        params.addBodyParameter("content", suggestionContent);
        return params;
    }

    /**
     * Posts the article id under "article_id" to getArticleInfo.
     */
    public static RequestParams getArticleInfo(String article_id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/article_list/getArticleInfo.html");
        params.addBodyParameter("article_id", article_id);
        return params;
    }

    /**
     * Uses the key "id" for the article, unlike getArticleInfo, which uses "article_id".
     */
    public static RequestParams getArticleDetail(String id) {
        RequestParams params = new RequestParams(BASE_URL + "mobile/article_detail/index.html");
        params.addBodyParameter("id", id);
        return params;
    }

    /**
     * No body parameters are added.
     */
    public static RequestParams getVersionUpdate() {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/index/version_update_android.html");
        return params;
    }

    /**
     * Posts only shop_type to add_need_form; no need fields are sent.
     */
    public static RequestParams releaseNeed(String shop_type) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_need/add_need_form.html");
        params.addBodyParameter("shop_type", shop_type);
        return params;
    }

    /**
     * The only builder here that does not start from BASE_URL. It uses a fixed absolute URL with
     * every query value already embedded, takes no arguments and adds no body parameters, so each
     * call produces the same request.
     */
    public static RequestParams routeMatrixRequest() {
        return new RequestParams("http://api.map.baidu.com/routematrix/v2/driving?output=json&origins=37.463565,118.587214&destinations=37.456263,118.590017&ak=YOUR_BAIDU_AK");
    }

    /**
     * Posts area, address, the two coordinate strings and the shop id to edit_shop_address, each
     * value as given.
     */
    public static RequestParams editShopAddressObjectTemp(String area, String address, String jingdu, String weidu, String id) {
        RequestParams params = new RequestParams(BASE_URL + "index.php/mobile/user_shop/edit_shop_address.html");
        params.addBodyParameter("area", area);
        params.addBodyParameter("address", address);
        params.addBodyParameter("jingdu", jingdu);
        params.addBodyParameter("weidu", weidu);
        params.addBodyParameter("id", id);
        return params;
    }
}
