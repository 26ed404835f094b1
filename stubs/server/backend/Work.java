// Server replacement, work orders (需求/工单): publishing, editing and cancelling needs, bids and
// day-labour take-ups, choosing a bid (deals), settlement, renewals, price adjustments and reviews.
package backend;

import backend.Store.Adjustment;
import backend.Store.Category;
import backend.Store.Comment;
import backend.Store.Deal;
import backend.Store.Feed;
import backend.Store.Need;
import backend.Store.Shop;
import backend.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.Fail;
import static backend.Backend.Handler;
import static backend.Backend.Req;
import static backend.Backend.csv;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.page;

final class Work {
    private final Store s;

    Work(Store s) {
        this.s = s;
    }

    void routes(Map<String, Handler> r) {
        r.put("mobile/need_list/index", this::list);
        r.put("mobile/need_detail/index", this::detail);
        r.put("mobile/user_need/add_need_action", req -> publish(req, false));
        r.put("mobile/user_need/no_check_pay_add_need_action", req -> req.params.containsKey("need_name")
                ? publish(req, true) : Wallet.charge(s, req));
        r.put("mobile/user_need/add_need_form", this::template);
        r.put("mobile/user_need/set_need_action", this::edit);
        r.put("mobile/user_need/set_need_status", this::lock);
        r.put("mobile/user_need/cancel", this::cancel);
        r.put("mobile/user_need/index", this::myNeeds);
        r.put("mobile/user_need/need_to_seller", req -> dispatched(req, true));
        r.put("mobile/user_need/need_to_me", req -> dispatched(req, false));
        r.put("mobile/user_feed/add_feed_action", this::bid);
        r.put("mobile/user_feed/add_feed2day", this::takeDayOrder);
        r.put("mobile/need_detail/feed_list", this::feedList);
        r.put("mobile/user_feed/index", this::myFeeds);
        r.put("mobile/need_detail/choose_feed", req -> choose(req, false));
        r.put("mobile/need_detail/website_refund_to_user", req -> choose(req, true));
        r.put("mobile/need_detail/info", this::dealInfo);
        r.put("mobile/user_deal/feed", this::myDeals);
        r.put("mobile/deal_detail/feed_complete_action", this::providerDone);
        r.put("mobile/deal_detail/need_confirm_action", this::confirm);
        r.put("mobile/deal_detail/need_confirm2day", this::confirmDayOrder);
        r.put("mobile/deal_detail/need_again2day", this::renew);
        r.put("mobile/deal_detail/tiaozheng", this::adjust);
        r.put("mobile/deal_detail/selectTiaozheng", this::pendingAdjustment);
        r.put("mobile/deal_detail/doTiaozheng", this::answerAdjustment);
        r.put("mobile/deal_detail/selectTiaozhengList", this::adjustments);
        r.put("mobile/deal_detail/selectTiaozhengAnalysis", this::analysis);
        r.put("mobile/user_commont/add_deal_commont_action", this::review);
    }

    // ---- helpers ----

    private Need need(String id) {
        Need n = s.need(id);
        if (n == null) {
            throw new Fail("工单不存在");
        }
        return n;
    }

    private Need myNeed(Req r, String id) {
        Need n = need(id);
        if (!n.uid.equals(r.user().uid)) {
            throw new Fail("这不是您发布的工单");
        }
        return n;
    }

    private String username(String uid) {
        User u = s.userById(uid);
        return u == null ? "" : u.username;
    }

    private List<Deal> activeDeals(Need n) {
        List<Deal> out = new ArrayList<>();
        for (Deal d : s.deals()) {
            if (d.needId.equals(n.id) && !"9".equals(d.status)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The deal named by either id: a deal id, or (leniently) a need id, preferring the caller's own deal. */
    private Deal dealFor(Req r, String a, String b) {
        for (String id : new String[]{a, b}) {
            Deal d = s.deal(id);
            if (d != null) {
                return d;
            }
        }
        Deal found = null;
        for (String id : new String[]{a, b}) {
            for (Deal d : s.deals()) {
                if (d.needId.equals(id) && (found == null || (r.user != null && d.shopUid.equals(r.user.uid)))) {
                    found = d;
                }
            }
        }
        if (found == null) {
            throw new Fail("订单不存在");
        }
        return found;
    }

    private Deal myDeal(Req r, String a, String b) {
        Deal d = dealFor(r, a, b);
        String me = r.user().uid;
        if (!d.needUid.equals(me) && !d.shopUid.equals(me)) {
            throw new Fail("这不是您的订单");
        }
        return d;
    }

    /** After a deal moves: the need follows its least advanced active deal (2, 3 or 4). */
    private void followDeals(Need n) {
        if (!"2".equals(n.status) && !"3".equals(n.status)) {
            return;
        }
        int min = 4;
        for (Deal d : activeDeals(n)) {
            min = Math.min(min, Integer.parseInt(d.status));
        }
        n.status = String.valueOf(min);
    }

    private Map<String, Object> needItem(Req r, Need n) {
        return obj("id", n.id, "need_name", n.name, "price", n.price, "advance_payment", n.advancePayment,
                "update_time", Store.show(n.time), "need_status", n.status, "detail", n.detail,
                "need_type_name", s.needTypeName(n.needType), "need_type_name2", s.needTypeName(n.needType2),
                "need_type_name3", s.needTypeName(n.needType3), "province_name", s.regionName(n.province),
                "city_name", s.regionName(n.city), "area_name", s.regionName(n.area),
                "distance", Providers.distanceText(r, n.weidu, n.jingdu), "geocoder", "",
                "weidu", n.weidu, "jingdu", n.jingdu);
    }

    private Map<String, Object> feedItem(Feed f, Need n) {
        Shop shop = s.shopOf(f.uid);
        return obj("id", f.id, "need_id", f.needId, "pub_uid", f.uid, "price", f.price, "detail", f.detail,
                "feed_status", f.status, "update_time", Store.show(f.time), "need_uid", n.uid,
                "pub_username", username(f.uid), "shop_phone", shop == null ? "" : shop.tel,
                "shop_id", shop == null ? "" : shop.id, "shop_type", shop == null ? "" : shop.type,
                "deal_avg_total", shop == null ? "" : Providers.avgTotal(s, shop),
                "province_name", shop == null ? "" : s.regionName(shop.province),
                "city_name", shop == null ? "" : s.regionName(shop.city));
    }

    // ---- browsing ----

    private Object list(Req r) {
        String key = r.p("key_word");
        List<Need> found = new ArrayList<>();
        for (Need n : s.needs()) {
            boolean open = "1".equals(n.status) || "2".equals(n.status) || "7".equals(n.status);
            if (!open || !n.shopId.isEmpty()
                    || (!key.isEmpty() && !(n.name + n.detail).contains(key))
                    || !Providers.typeMatch(r.p("need_type"), r.p("need_type2"), r.p("need_type3"),
                    List.<String[]>of(new String[]{n.needType, n.needType2, n.needType3}))
                    || !Providers.regionMatch(r, n.province, n.city, n.area)
                    || (r.has("add_type") && !r.p("add_type").equals(n.addType))) {
                continue;
            }
            found.add(n);
        }
        Comparator<Need> order = Comparator.comparing((Need n) -> n.time);
        if ("price".equals(r.p("ses_need_sort"))) {
            order = Comparator.comparing((Need n) -> Store.numOrZero(n.price));
        }
        found.sort("asc".equals(r.p("ses_need_sc")) ? order : order.reversed());
        List<Object> items = new ArrayList<>();
        for (Need n : found) {
            items.add(needItem(r, n));
        }
        return page(r, items, 10);
    }

    /** Whether the caller may bid on / take this need now (shows the button). */
    private String canBid(Req r, Need n) {
        if (!"1".equals(n.status)) {
            return "0";
        }
        if (r.user == null) {
            return "1";
        }
        if (n.uid.equals(r.user.uid) || (!n.feedUid.isEmpty() && !n.feedUid.equals(r.user.uid))) {
            return "0";
        }
        for (Feed f : s.feeds()) {
            if (f.needId.equals(n.id) && f.uid.equals(r.user.uid)) {
                return "0";
            }
        }
        return "1";
    }

    private Object detail(Req r) {
        Need n = need(r.p("id"));
        List<Object> feeds = new ArrayList<>();
        for (Feed f : s.feeds()) {
            if (f.needId.equals(n.id)) {
                feeds.add(feedItem(f, n));
            }
        }
        List<String> dealIds = new ArrayList<>();
        List<String> dealNames = new ArrayList<>();
        List<String> dealUsers = new ArrayList<>();
        for (Deal d : activeDeals(n)) {
            Shop shop = s.shopOf(d.shopUid);
            dealIds.add(d.id);
            dealNames.add(shop == null ? username(d.shopUid) : shop.name);
            dealUsers.add(username(d.shopUid));
        }
        User owner = s.userById(n.uid);
        return ok("", obj("id", n.id, "need_status", n.status, "update_time", Store.show(n.time), "need_uid", n.uid,
                "need_type", n.needType, "need_type2", n.needType2, "price", n.price, "detail", n.detail,
                "need_name", n.name, "file", n.files, "phone", n.contact.isEmpty() ? owner.tel : n.contact,
                "province_name", s.regionName(n.province), "province", n.province,
                "city_name", s.regionName(n.city), "city", n.city, "area_name", s.regionName(n.area), "area", n.area,
                "baojia_show", canBid(r, n), "feed_list", feeds,
                "deal_name", dealNames, "deal_id", dealIds, "deal_feed_username", dealUsers,
                "unit_price", n.unitPrice, "days", n.days, "peoples", n.peoples, "dj", n.dj, "gcl", n.gcl,
                "advance_payment", n.advancePayment, "need_type_name", s.needTypeName(n.needType),
                "need_type_name2", s.needTypeName(n.needType2), "need_type_name3", s.needTypeName(n.needType3),
                "pub_username", owner.username, "weidu", n.weidu, "jingdu", n.jingdu, "ygsc", n.ygsc,
                "add_type", n.addType, "shop_id", n.shopId, "over_time", n.overTime, "open_time", n.openTime,
                "pub_uid", n.uid, "address", n.address));
    }

    // ---- publishing and editing ----

    private static String intText(String v, String what) {
        if (v.isEmpty()) {
            return v;
        }
        if (!v.matches("\\d+")) {
            throw new Fail(what + "必须是整数");
        }
        return v;
    }

    private static String amountText(String v, String what) {
        if (!v.isEmpty() && (Store.num(v) == null || Store.num(v).signum() < 0)) {
            throw new Fail(what + "格式错误");
        }
        return v;
    }

    /** Fills a need from the form; only the fields present in the request are taken. */
    private void fill(Need n, Req r) {
        if (r.has("need_name")) {
            n.name = r.p("need_name").replace(",", " ");
        }
        for (String k : Arrays.asList("price", "contact", "detail", "province", "city", "area", "weidu", "jingdu",
                "peoples", "days", "unit_price", "open_time", "over_time", "address", "gcl", "dj", "zjyy", "ygsc")) {
            if (!r.params.containsKey(k)) {
                continue;
            }
            String v = r.p(k);
            switch (k) {
                case "price": n.price = amountText(v, "预算"); break;
                case "contact": n.contact = v; break;
                case "detail": n.detail = v; break;
                case "province": n.province = v; break;
                case "city":
                    if (!v.equals(n.city) && !r.params.containsKey("area")) {
                        n.area = "";
                    }
                    n.city = v;
                    break;
                case "area": n.area = v; break;
                case "weidu": n.weidu = v; break;
                case "jingdu": n.jingdu = v; break;
                case "peoples": n.peoples = intText(v, "人数"); break;
                case "days": n.days = intText(v, "天数"); break;
                case "unit_price": n.unitPrice = amountText(v, "单价"); break;
                case "open_time": n.openTime = v; break;
                case "over_time": n.overTime = v; break;
                case "address": n.address = v; break;
                case "gcl": n.gcl = v; break;
                case "dj": n.dj = v; break;
                case "zjyy": n.zjyy = v; break;
                default: n.ygsc = v; break;
            }
        }
        if (r.has("need_type")) {
            n.needType = r.p("need_type");
            n.needType2 = r.p("need_type2");
            n.needType3 = csv(r.p("need_type3")).isEmpty() ? "" : csv(r.p("need_type3")).get(0);
        }
        if (r.p("add_type").matches("[123]")) {
            n.addType = r.p("add_type");
        }
        for (String del : csv(r.p("image_del"))) {
            n.files.remove(del);
        }
        for (String prefix : new String[]{"file_", "image_ins_"}) {
            for (int i = 0; r.files.containsKey(prefix + i); i++) {
                Backend.Upload f = r.files.get(prefix + i);
                n.files.add(s.saveUpload(f.filename, f.bytes));
            }
        }
    }

    /** add_need_action pays the advance from the balance; no_check_pay_add_need_action leaves it unpaid (-1). */
    private Object publish(Req r, boolean unpaid) {
        User u = r.user();
        if (!r.has("need_name")) {
            throw new Fail("请输入工单标题");
        }
        if (Store.num(r.p("advance_payment")) == null || Store.num(r.p("advance_payment")).signum() < 0) {
            throw new Fail("请输入正确的预付款");
        }
        Need n = new Need();
        n.id = s.newId();
        n.uid = u.uid;
        n.time = Store.now();
        n.advancePayment = r.p("advance_payment");
        fill(n, r);
        if ("2".equals(n.addType) && (n.unitPrice.isEmpty() || n.days.isEmpty() || n.peoples.isEmpty())) {
            throw new Fail("请填写单价、天数和人数");
        }
        if (r.has("shop_id")) {
            Shop shop = s.shop(r.p("shop_id"));
            if (shop == null) {
                throw new Fail("服务商不存在");
            }
            n.shopId = shop.id;
            n.feedUid = shop.uid;
            n.feedUsername = username(shop.uid);
        }
        if (unpaid) {
            n.status = "-1";
        } else {
            BigDecimal advance = Store.num(n.advancePayment);
            if (advance.signum() > 0) {
                s.debit(u, advance, "pay_website", "工单预付款", n.name);
            }
            n.status = "1";
        }
        s.needs().add(n);
        if (!n.feedUid.isEmpty() && !unpaid) {
            s.message(n.feedUid, "派单", "派单给TA," + n.id + "," + n.name + "," + u.username);
        }
        return ok("发布成功", obj("id", n.id));
    }

    private Object template(Req r) {
        Category c = s.needCategory(r.p("shop_type"));
        if (c == null) {
            throw new Fail("分类不存在");
        }
        return ok("", c.template);
    }

    /** With only an id it releases the edit lock; otherwise it saves the edit. */
    private Object edit(Req r) {
        Need n = myNeed(r, r.p("id"));
        if (!r.params.containsKey("need_name")) {
            if ("7".equals(n.status)) {
                n.status = n.lockedFrom.isEmpty() ? "1" : n.lockedFrom;
            }
            return ok("");
        }
        if (!"1".equals(n.status) && !"7".equals(n.status)) {
            throw new Fail("工单当前状态不可修改");
        }
        if (!r.has("need_name")) {
            throw new Fail("请输入工单标题");
        }
        if (r.params.containsKey("advance_payment")) {
            BigDecimal now = Store.num(r.p("advance_payment"));
            if (now == null || now.signum() < 0) {
                throw new Fail("请输入正确的预付款");
            }
            BigDecimal diff = now.subtract(Store.numOrZero(n.advancePayment));
            if (diff.signum() > 0) {
                s.debit(r.user(), diff, "pay_website", "工单预付款补交", n.name);
            } else if (diff.signum() < 0) {
                s.credit(r.user(), diff.negate(), "kouchu_charge", "工单预付款退还", n.name);
            }
            n.advancePayment = r.p("advance_payment");
        }
        fill(n, r);
        n.status = n.lockedFrom.isEmpty() ? "1" : n.lockedFrom;
        return ok("修改成功");
    }

    private Object lock(Req r) {
        Need n = myNeed(r, r.p("id"));
        if ("1".equals(n.status)) {
            n.lockedFrom = "1";
            n.status = "7";
        } else if (!"7".equals(n.status)) {
            throw new Fail("工单当前状态不可修改");
        }
        return ok("");
    }

    private Object cancel(Req r) {
        Need n = myNeed(r, r.p("need_id"));
        if (!"1".equals(n.status) && !"7".equals(n.status) && !"-1".equals(n.status)) {
            throw new Fail("工单当前状态不可取消");
        }
        if (!activeDeals(n).isEmpty()) {
            throw new Fail("已有服务商接单，不能取消");
        }
        BigDecimal advance = Store.numOrZero(n.advancePayment);
        if (!"-1".equals(n.status) && advance.signum() > 0) {
            s.credit(r.user(), advance, "kouchu_charge", "取消工单退还预付款", n.name);
        }
        n.status = "9";
        for (Feed f : s.feeds()) {
            if (f.needId.equals(n.id) && "1".equals(f.status)) {
                f.status = "3";
                s.message(f.uid, "工单失效", "工单失效," + n.id + "," + n.name);
            }
        }
        return ok("工单已取消");
    }

    private Object myNeeds(Req r) {
        String me = r.user().uid;
        List<Need> mine = new ArrayList<>();
        for (Need n : s.needs()) {
            if (n.uid.equals(me)) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparing((Need n) -> n.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Need n : mine) {
            items.add(obj("id", n.id, "need_type", n.needType, "need_type_name", s.needTypeName(n.needType),
                    "need_type_name2", s.needTypeName(n.needType2), "need_type_name3", s.needTypeName(n.needType3),
                    "need_name", n.name, "price", n.price, "update_time", Store.show(n.time),
                    "need_status", n.status, "add_type", n.addType));
        }
        return page(r, items, 10);
    }

    /** Needs dispatched (派单) by me (bySeller=true: need_to_seller) or to me (need_to_me). */
    private Object dispatched(Req r, boolean byMe) {
        String me = r.user().uid;
        List<Need> found = new ArrayList<>();
        for (Need n : s.needs()) {
            if (!n.feedUid.isEmpty() && (byMe ? n.uid.equals(me) : n.feedUid.equals(me))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((Need n) -> n.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Need n : found) {
            Shop shop = s.shop(n.shopId);
            items.add(obj("id", n.id, "price", n.price, "update_time", Store.show(n.time), "need_name", n.name,
                    "need_status", n.status, "shop_id", n.shopId, "shop_pic", shop == null ? "" : shop.pic,
                    "add_type", n.addType, "feed_uid", n.feedUid, "feed_username", n.feedUsername,
                    "need_type", n.needType, "need_type_name", s.needTypeName(n.needType)));
        }
        return page(r, items, 10);
    }

    // ---- bids ----

    private Need biddable(Req r, User u) {
        if (s.shopOf(u.uid) == null) {
            throw new Fail("您还不是服务商，请先入驻");
        }
        Need n = need(r.p("need_id"));
        if (n.uid.equals(u.uid)) {
            throw new Fail("不能对自己发布的工单操作");
        }
        if (!"1".equals(n.status)) {
            throw new Fail("该工单已停止接单");
        }
        if (!n.feedUid.isEmpty() && !n.feedUid.equals(u.uid)) {
            throw new Fail("该工单已指派给其他服务商");
        }
        for (Feed f : s.feeds()) {
            if (f.needId.equals(n.id) && f.uid.equals(u.uid)) {
                throw new Fail("您已参与过该工单");
            }
        }
        return n;
    }

    private Feed newFeed(Need n, User u, String price, String detail, String status) {
        Feed f = new Feed();
        f.id = s.newId();
        f.needId = n.id;
        f.uid = u.uid;
        f.price = price;
        f.detail = detail;
        f.status = status;
        f.time = Store.now();
        s.feeds().add(f);
        return f;
    }

    private Object bid(Req r) {
        User u = r.user();
        Need n = biddable(r, u);
        if ("2".equals(n.addType)) {
            throw new Fail("天工工单请直接接单");
        }
        BigDecimal price = Store.num(r.p("price"));
        if (price == null || price.signum() <= 0) {
            throw new Fail("请输入正确的报价");
        }
        newFeed(n, u, r.p("price"), r.p("detail"), "1");
        s.message(n.uid, "有人投标了", "有人投标了," + n.id + "," + n.name);
        return ok("报价成功");
    }

    private Deal newDeal(Need n, Feed f, BigDecimal price) {
        Deal d = new Deal();
        d.id = s.newId();
        d.needId = n.id;
        d.feedId = f.id;
        d.needUid = n.uid;
        d.shopUid = f.uid;
        d.basePrice = price;
        d.price = price;
        d.status = "2";
        d.dealTime = Store.now();
        s.deals().add(d);
        return d;
    }

    /** 天工 (add_type 2): a provider takes one place; the deal starts at once at one day's unit price. */
    private Object takeDayOrder(Req r) {
        User u = r.user();
        Need n = biddable(r, u);
        if (!"2".equals(n.addType)) {
            throw new Fail("该工单需要报价");
        }
        int places = n.peoples.isEmpty() ? 1 : Integer.parseInt(n.peoples);
        if (activeDeals(n).size() >= places) {
            throw new Fail("接单人数已满");
        }
        BigDecimal price = Store.num(n.unitPrice) != null ? Store.num(n.unitPrice) : Store.numOrZero(n.price);
        Feed f = newFeed(n, u, Store.fmt(price), "", "2");
        newDeal(n, f, price);
        if (activeDeals(n).size() >= places) {
            n.status = "2";
        }
        s.message(n.uid, "有人参与了", "有人参与了," + n.id + "," + n.name);
        return ok("接单成功");
    }

    private Object feedList(Req r) {
        Need n = need(r.p("id"));
        List<Feed> found = new ArrayList<>();
        for (Feed f : s.feeds()) {
            if (f.needId.equals(n.id)) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparing((Feed f) -> f.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Feed f : found) {
            items.add(feedItem(f, n));
        }
        return page(r, items, 10);
    }

    private Object myFeeds(Req r) {
        String me = r.user().uid;
        List<Feed> mine = new ArrayList<>();
        for (Feed f : s.feeds()) {
            if (f.uid.equals(me)) {
                mine.add(f);
            }
        }
        mine.sort(Comparator.comparing((Feed f) -> f.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Feed f : mine) {
            Need n = s.need(f.needId);
            items.add(obj("id", f.id, "need_id", f.needId, "need_type", n.needType, "need_name", n.name,
                    "update_time", Store.show(f.time), "price", f.price, "need_type_name", s.needTypeName(n.needType),
                    "need_type_name2", s.needTypeName(n.needType2), "need_type_name3", s.needTypeName(n.needType3),
                    "feed_status", f.status));
        }
        return page(r, items, 10);
    }

    /** The owner picks the winning bid; with refund=true the advance above the bid goes back to the balance. */
    private Object choose(Req r, boolean refund) {
        Need n = myNeed(r, r.p("need_id"));
        if (!"1".equals(n.status) && !"7".equals(n.status)) {
            throw new Fail("该工单已选标或已结束");
        }
        Feed f = s.feed(r.p("feed_id"));
        if (f == null || !f.needId.equals(n.id) || !"1".equals(f.status)) {
            throw new Fail("报价不存在或已处理");
        }
        BigDecimal price = Store.num(f.price);
        BigDecimal back = Store.numOrZero(n.advancePayment).subtract(price);
        if (refund && back.signum() <= 0) {
            throw new Fail("预付款不高于报价，无需退款");
        }
        Deal d = newDeal(n, f, price);
        f.status = "2";
        for (Feed other : s.feeds()) {
            if (other.needId.equals(n.id) && "1".equals(other.status)) {
                other.status = "3";
            }
        }
        n.status = "2";
        if (refund) {
            s.credit(r.user(), back, "kouchu_charge", "预付款差价退还", n.name);
        }
        s.message(f.uid, "中标了", "中标了," + n.id + "," + d.id + "," + n.name);
        return ok(refund ? "选标成功，差价已退回余额" : "选标成功");
    }

    // ---- deals ----

    private Object dealInfo(Req r) {
        Deal d = myDeal(r, r.p("deal_id"), r.p("need_id"));
        Need n = s.need(d.needId);
        Feed f = s.feed(d.feedId);
        Shop shop = s.shopOf(d.shopUid);
        User owner = s.userById(n.uid);
        String needTel = n.contact.isEmpty() ? owner.tel : n.contact;
        return ok("", obj("id", d.id, "need_id", n.id, "add_type", n.addType, "need_name", n.name,
                "need_type_name", s.needTypeName(n.needType), "need_type_name2", s.needTypeName(n.needType2),
                "need_type_name3", s.needTypeName(n.needType3), "price", Store.fmt(d.price),
                "advance_payment", n.advancePayment, "unit_price", n.unitPrice, "need_status", d.status,
                "shop_id", shop == null ? "" : shop.id, "shop_uid", d.shopUid, "need_uid", d.needUid,
                "commont_by_need", d.commentByNeed, "shop_name", shop == null ? username(d.shopUid) : shop.name,
                "shop_pic", shop == null ? "" : shop.pic, "shop_type", shop == null ? "" : shop.type,
                "shop_type_name", shop == null ? "" : "1".equals(shop.type) ? "公司" : "个人",
                "shop_tel", shop == null ? s.userById(d.shopUid).tel : shop.tel, "need_tel", needTel, "phone", needTel,
                "jingdu", n.jingdu, "weidu", n.weidu, "address", n.address,
                "province_name", s.regionName(n.province), "city_name", s.regionName(n.city),
                "area_name", s.regionName(n.area),
                "time", obj("need_time", Store.show(n.time), "need_remove_time", Store.show(d.needRemoveTime),
                        "feed_time", f == null ? "" : Store.show(f.time), "feed_remove_time", Store.show(d.feedRemoveTime),
                        "deal_time", Store.show(d.dealTime))));
    }

    private Object myDeals(Req r) {
        String me = r.user().uid;
        List<String> wanted = csv(r.p("deal_status"));
        List<Deal> found = new ArrayList<>();
        for (Deal d : s.deals()) {
            if ((d.needUid.equals(me) || d.shopUid.equals(me)) && (wanted.isEmpty() || wanted.contains(d.status))) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparing((Deal d) -> d.dealTime).reversed());
        List<Object> items = new ArrayList<>();
        for (Deal d : found) {
            Need n = s.need(d.needId);
            Shop shop = s.shopOf(d.shopUid);
            items.add(obj("type", d.needUid.equals(me) ? "need" : "feed", "price", Store.fmt(d.price),
                    "update_time", Store.show(d.dealTime), "feed_username", username(d.shopUid), "id", d.id,
                    "need_id", n.id, "need_name", n.name, "shop_name", shop == null ? username(d.shopUid) : shop.name,
                    "shop_type", shop == null ? "" : shop.type, "need_type", n.needType, "feed_id", d.feedId,
                    "add_type", n.addType, "need_type_name", s.needTypeName(n.needType),
                    "need_type_name2", s.needTypeName(n.needType2), "need_type_name3", s.needTypeName(n.needType3),
                    "commont_by_need", d.commentByNeed, "deal_status", d.status));
        }
        return page(r, items, 10);
    }

    private Object providerDone(Req r) {
        Deal d = myDeal(r, r.p("id"), "");
        if (!d.shopUid.equals(r.user().uid)) {
            throw new Fail("只有服务商可以申请结算");
        }
        if (!"2".equals(d.status)) {
            throw new Fail("当前状态不能申请结算");
        }
        d.status = "3";
        d.feedRemoveTime = Store.now();
        Need n = s.need(d.needId);
        followDeals(n);
        s.message(d.needUid, "申请结算", "申请结算," + d.id + "," + n.id + "," + n.name);
        return ok("已申请结算，请等待雇主确认");
    }

    /** Completes a deal and pays its price to the provider. */
    private void finish(Deal d, Need n) {
        d.status = "4";
        d.needRemoveTime = Store.now();
        s.credit(s.userById(d.shopUid), d.price, "pay_user", "工单收入", n.name);
        s.message(d.shopUid, "确认工单完成", "确认工单完成," + d.id + "," + n.id + "," + n.name);
    }

    private Object confirm(Req r) {
        Deal d = myDeal(r, r.p("id"), "");
        if (!d.needUid.equals(r.user().uid)) {
            throw new Fail("只有雇主可以确认完成");
        }
        if (!"3".equals(d.status)) {
            throw new Fail("服务商尚未申请结算");
        }
        Need n = s.need(d.needId);
        finish(d, n);
        followDeals(n);
        return ok("订单已完成");
    }

    private Object confirmDayOrder(Req r) {
        Need n = myNeed(r, r.p("need_id"));
        int done = 0;
        for (Deal d : activeDeals(n)) {
            if ("3".equals(d.status)) {
                finish(d, n);
                done++;
            }
        }
        if (done == 0) {
            throw new Fail("没有待确认的接单");
        }
        boolean all = true;
        for (Deal d : activeDeals(n)) {
            all &= "4".equals(d.status);
        }
        if (all) {
            n.status = "4";
            BigDecimal used = Store.numOrZero(n.unitPrice).multiply(BigDecimal.valueOf(activeDeals(n).size()));
            BigDecimal back = Store.numOrZero(n.advancePayment).subtract(used);
            if (back.signum() > 0) {
                s.credit(r.user(), back, "kouchu_charge", "未用完的预付款退还", n.name);
            }
        }
        return ok("订单已完成");
    }

    /** 续单: the chosen providers (uids, or their deal/feed ids) work one more day at the unit price. */
    private Object renew(Req r) {
        Need n = myNeed(r, r.p("need_id"));
        if (!"2".equals(n.addType)) {
            throw new Fail("只有天工工单可以续单");
        }
        BigDecimal unit = Store.numOrZero(n.unitPrice);
        List<String> picked = csv(r.p("uids"));
        int renewed = 0;
        for (Deal d : activeDeals(n)) {
            if ("3".equals(d.status) && (picked.contains(d.shopUid) || picked.contains(d.id) || picked.contains(d.feedId))) {
                d.price = d.price.add(unit);
                d.status = "2";
                d.feedRemoveTime = "";
                renewed++;
                s.message(d.shopUid, "续单", "续单," + d.id + "," + n.id + "," + n.name);
            }
        }
        if (renewed == 0) {
            throw new Fail("请选择需要续单的人员");
        }
        n.status = "2";
        return ok("续单成功");
    }

    // ---- adjustments (追加 / 扣除 / 取消) ----

    private Object adjust(Req r) {
        Deal d = myDeal(r, r.p("deal_id"), "");
        String me = r.user().uid;
        if (!"2".equals(d.status) && !"3".equals(d.status)) {
            throw new Fail("当前状态不能调整金额");
        }
        String type = r.p("type");
        BigDecimal jine = Store.num(r.p("jine"));
        if (jine == null || jine.signum() <= 0) {
            throw new Fail("请输入正确的金额");
        }
        if (!r.has("liyou")) {
            throw new Fail("请填写理由");
        }
        if ("1".equals(type)) {
            if (!d.shopUid.equals(me)) {
                throw new Fail("只有服务商可以申请追加");
            }
        } else if ("2".equals(type)) {
            if (!d.needUid.equals(me)) {
                throw new Fail("只有雇主可以申请扣除");
            }
            if (jine.compareTo(d.price) > 0) {
                throw new Fail("扣除金额不可超过订单总价!");
            }
        } else {
            throw new Fail("参数错误");
        }
        for (Adjustment a : s.adjustments()) {
            if (a.dealId.equals(d.id) && a.type.equals(type) && "1".equals(a.zt)) {
                throw new Fail("已有待对方处理的申请");
            }
        }
        Adjustment a = new Adjustment();
        a.id = s.newId();
        a.dealId = d.id;
        a.type = type;
        a.liyou = r.p("liyou");
        a.jine = jine;
        a.fromUid = me;
        a.toUid = me.equals(d.needUid) ? d.shopUid : d.needUid;
        a.time = Store.now();
        s.adjustments().add(a);
        Need n = s.need(d.needId);
        s.message(a.toUid, "扣除追加请求", "扣除追加请求," + d.id + "," + n.id + "," + n.name);
        return ok("提交成功，等待对方确认");
    }

    private Object pendingAdjustment(Req r) {
        Deal d = myDeal(r, r.p("deal_id"), "");
        Adjustment found = null;
        for (Adjustment a : s.adjustments()) {
            if (a.dealId.equals(d.id) && a.type.equals(r.p("type")) && "1".equals(a.zt)) {
                found = a;
            }
        }
        if (found == null) {
            throw new Fail("暂无待处理的申请");
        }
        return ok("", obj("id", found.id, "type", found.type, "liyou", found.liyou, "jine", Store.fmt(found.jine)));
    }

    /**
     * status 2 agrees, 3 refuses. Agreeing to an add fee (already paid by the publisher) raises the price;
     * to a deduction lowers it and refunds the publisher; with is_cancel=1 the deal is cancelled: the amount
     * goes back to the publisher and the rest of the price to the provider.
     */
    private Object answerAdjustment(Req r) {
        Adjustment a = Store.byId(s.adjustments(), r.p("id"));
        if (a == null) {
            throw new Fail("申请不存在");
        }
        User me = r.user();
        if (!a.toUid.equals(me.uid)) {
            throw new Fail("无权处理该申请");
        }
        if (!"1".equals(a.zt)) {
            throw new Fail("该申请已处理");
        }
        Deal d = s.deal(a.dealId);
        if (!"2".equals(d.status) && !"3".equals(d.status)) {
            throw new Fail("订单已结束，不能再处理");
        }
        Need n = s.need(d.needId);
        String answer = r.p("status");
        if ("3".equals(answer)) {
            a.zt = "3";
        } else if ("2".equals(answer)) {
            User publisher = s.userById(d.needUid);
            if ("1".equals(r.p("is_cancel"))) {
                if (!"2".equals(a.type)) {
                    throw new Fail("参数错误");
                }
                BigDecimal back = a.jine.min(d.price);
                s.credit(publisher, back, "kouchu_charge", "取消工单退还", n.name);
                if (d.price.compareTo(back) > 0) {
                    s.credit(s.userById(d.shopUid), d.price.subtract(back), "pay_user", "工单收入", n.name);
                }
                d.status = "9";
                if (activeDeals(n).isEmpty()) {
                    n.status = "9";
                } else {
                    followDeals(n);
                }
            } else if ("1".equals(a.type)) {
                d.price = d.price.add(a.jine);
            } else {
                BigDecimal back = a.jine.min(d.price);
                d.price = d.price.subtract(back);
                s.credit(publisher, back, "kouchu_charge", "扣除金额退还", n.name);
            }
            a.zt = "2";
        } else {
            throw new Fail("参数错误");
        }
        s.message(a.fromUid, "扣除追加回复", "扣除追加回复," + d.id + "," + n.id + "," + n.name);
        return ok("2".equals(answer) ? "已同意" : "已拒绝");
    }

    private Object adjustments(Req r) {
        Deal d = myDeal(r, r.p("deal_id"), "");
        List<Adjustment> found = new ArrayList<>();
        for (Adjustment a : s.adjustments()) {
            if (a.dealId.equals(d.id) && (!r.has("type") || a.type.equals(r.p("type")))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Adjustment a) -> a.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Adjustment a : found) {
            items.add(obj("id", a.id, "type", a.type, "liyou", a.liyou, "jine", Store.fmt(a.jine), "deal_id", a.dealId,
                    "zt", a.zt, "update_time", Store.show(a.time), "from_name", username(a.fromUid),
                    "from_uid", a.fromUid, "to_uid", a.toUid));
        }
        return ok("", items);
    }

    private Object analysis(Req r) {
        Deal d = myDeal(r, r.p("deal_id"), "");
        BigDecimal added = BigDecimal.ZERO;
        BigDecimal taken = BigDecimal.ZERO;
        for (Adjustment a : s.adjustments()) {
            if (a.dealId.equals(d.id) && "2".equals(a.zt)) {
                if ("1".equals(a.type)) {
                    added = added.add(a.jine);
                } else {
                    taken = taken.add(a.jine);
                }
            }
        }
        return ok("", obj("zhong", Store.fmt(d.price), "yuan", Store.fmt(d.basePrice), "kou", Store.fmt(taken),
                "zhui", Store.fmt(added)));
    }

    // ---- reviews ----

    private static int stars(String v) {
        try {
            return Math.max(0, Math.min(5, (int) Double.parseDouble(v)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object review(Req r) {
        Deal d = myDeal(r, r.p("order_id"), "");
        if (!d.needUid.equals(r.user().uid)) {
            throw new Fail("只有雇主可以评价");
        }
        if (!"4".equals(d.status)) {
            throw new Fail("订单尚未完成，不能评价");
        }
        if (!"0".equals(d.commentByNeed)) {
            throw new Fail("您已评价过该订单");
        }
        if (!r.has("common_input")) {
            throw new Fail("请输入评价内容");
        }
        Shop shop = s.shopOf(d.shopUid);
        Comment c = new Comment();
        c.id = s.newId();
        c.shopId = shop == null ? "" : shop.id;
        c.dealId = d.id;
        c.buyUid = d.needUid;
        c.text = r.p("common_input");
        c.radio = r.p("commont_radio").matches("[0-3]") ? r.p("commont_radio") : "0";
        c.quality = stars(r.p("quality"));
        c.service = stars(r.p("service"));
        c.speed = stars(r.p("speed"));
        c.time = Store.now();
        s.comments().add(c);
        d.commentByNeed = "1";
        return ok("评价成功");
    }
}
