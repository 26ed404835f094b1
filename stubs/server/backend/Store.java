// Server replacement (stands for the app's backend database): the in-memory store behind Backend,
// seeded from /backend/seed.json. Records are plain classes with public fields so tests can read them.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public final class Store {

    public static class Region {
        public String id;
        public String name;
        public List<Region> children = new ArrayList<>();
        transient Region parent;
    }

    public static class Category {
        public String id;
        public String name;
        public String pic = "";
        public String template = "";
        public List<Category> children = new ArrayList<>();
        transient Category parent;
    }

    public static class User {
        public String uid;
        public String username;
        public String password;
        public String payPassword;
        public String tel;
        public String pic = "";
        public String sex = "1";
        public String intro = "";
        public String realname = "";
        public String identity = "";
        public String email = "";
        public String openId = "";
        public String inviterTel = "";
        public BigDecimal money = BigDecimal.ZERO;
    }

    public static class Shop {
        public String id;
        public String uid;
        public String name;
        public String type = "2";
        public String pic = "";
        public String tel = "";
        public String age = "";
        public String sex = "";
        public String minzu = "";
        public String nativeProvinceId = "";
        public String nativeProvince = "";
        public String nativeCityId = "";
        public String nativeCity = "";
        public String nativeAreaId = "";
        public String nativeArea = "";
        public String hasTime = "1";
        public String certificates = "";
        public String certificatesBack = "";
        public List<String> images = new ArrayList<>();
        public String intro = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String address = "";
        public String jingdu = "";
        public String weidu = "";
        public List<String> needType = new ArrayList<>();
        public List<String> needType2 = new ArrayList<>();
        public List<String> needType3 = new ArrayList<>();
        public String time;
    }

    public static class Need {
        public String id;
        public String uid;
        public String name;
        public String price = "";
        public String advancePayment = "0";
        public String contact = "";
        public String needType = "";
        public String needType2 = "";
        public String needType3 = "";
        public String detail = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String weidu = "";
        public String jingdu = "";
        public List<String> files = new ArrayList<>();
        public String addType = "1";
        public String peoples = "";
        public String days = "";
        public String unitPrice = "";
        public String openTime = "";
        public String overTime = "";
        public String address = "";
        public String gcl = "";
        public String dj = "";
        public String zjyy = "";
        public String ygsc = "";
        /** -1 unpaid, 1 open, 2 in progress, 3 provider finished, 4 done, 7 being edited, 9 cancelled */
        public String status = "1";
        /** status to go back to when an edit lock (7) is released */
        public String lockedFrom = "";
        /** dispatched (派单) directly to this provider, if any */
        public String shopId = "";
        public String feedUid = "";
        public String feedUsername = "";
        public String time;
    }

    public static class Feed {
        public String id;
        public String needId;
        public String uid;
        public String price = "";
        public String detail = "";
        /** 1 bidding, 2 chosen, 3 not chosen */
        public String status = "1";
        public String time;
    }

    public static class Deal {
        public String id;
        public String needId;
        public String feedId;
        public String needUid;
        public String shopUid;
        public BigDecimal basePrice = BigDecimal.ZERO;
        public BigDecimal price = BigDecimal.ZERO;
        /** 2 in progress, 3 provider finished, 4 done, 9 cancelled */
        public String status = "2";
        public String commentByNeed = "0";
        public String dealTime;
        public String feedRemoveTime = "";
        public String needRemoveTime = "";
    }

    public static class Adjustment {
        public String id;
        public String dealId;
        /** 1 add fee (asked by the provider), 2 deduct or cancel (asked by the publisher) */
        public String type;
        public String liyou = "";
        public BigDecimal jine = BigDecimal.ZERO;
        public String fromUid;
        public String toUid;
        /** 1 pending, 2 accepted, 3 refused */
        public String zt = "1";
        public String time;
    }

    public static class Comment {
        public String id;
        public String shopId;
        public String dealId = "";
        public String buyUid;
        public String text = "";
        /** 1 good, 2 neutral, 3 bad, 0 none */
        public String radio = "1";
        public int quality;
        public int service;
        public int speed;
        public String time;
    }

    public static class Freight {
        public String id;
        public String name;
        public BigDecimal price = BigDecimal.ZERO;
    }

    public static class Goods {
        public String id;
        public String uid;
        public String name;
        public String type1 = "";
        public String type2 = "";
        public String type3 = "";
        public BigDecimal price = BigDecimal.ZERO;
        public int saledNum;
        public String detail = "";
        public List<String> colors = new ArrayList<>();
        public List<String> models = new ArrayList<>();
        /** bare file names under static/uploads/ */
        public List<String> pics = new ArrayList<>();
        public String freightId = "";
        public String time;
    }

    public static class CartItem {
        public String id;
        public String uid;
        public String goodsId;
        public String color = "";
        public String model = "";
        public int num = 1;
        public String freightId = "";
        public String addressId = "";
    }

    public static class Order {
        public String id;
        public String orderNo;
        /** the cart row it was checked out from */
        public String cartId = "";
        public String uid;
        public String goodsId;
        public String goodsUid;
        public String color = "";
        public String model = "";
        public int num = 1;
        public BigDecimal price = BigDecimal.ZERO;
        public BigDecimal postage = BigDecimal.ZERO;
        /** 1 to ship, 2 shipped, 3 received */
        public String status = "1";
        public String awb = "";
        public String awbCompany = "";
        public String receiver = "";
        public String tel = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String detail = "";
        public String time;
    }

    public static class Address {
        public String id;
        public String uid;
        public String receiver;
        public String tel = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public String detail = "";
        public String isDefault = "0";
    }

    public static class Card {
        public String id;
        public String uid;
        public String bankName = "";
        public String openBank = "";
        public String accountNum;
        public String accountName = "";
    }

    public static class Withdrawal {
        public String id;
        public String uid;
        public String cardId;
        public BigDecimal total;
        /** 0 requested */
        public String status = "0";
        public String time;
    }

    public static class MoneyLog {
        public String id;
        public String uid;
        public BigDecimal total;
        /** pay_user, admin_charge, alipay_charge, wxpay_charge, kouchu_charge (in); admin_chargebacks, pay_website, withdraw (out) */
        public String activeType;
        public String remark = "";
        public String needName = "";
        public String time;
    }

    public static class Message {
        public String id;
        public String uid;
        public String title = "";
        public String info;
        public boolean read;
        public String time;
    }

    /** A recharge order at the payment host (Alipay / WeChat): unpaid until a test marks it paid. */
    public static class Charge {
        public String id;
        public String uid;
        public String type;
        public String subject = "";
        public BigDecimal amount;
        public boolean paid;
        public String time;
    }

    public static class Unlock {
        public String uid;
        /** "shop" (sourceId = the provider's uid) or "need" (sourceId = the need id) */
        public String sourceType;
        public String sourceId;
    }

    public static class Article {
        public String id;
        public String type = "";
        public String name;
        public String detail = "";
        public String pubUsername = "";
        public int sawNum;
        public String time;
    }

    public static class Suggestion {
        public String id;
        public String uid = "";
        public String needId = "";
        public String why = "";
        public String content;
        public String phone = "";
        public String time;
    }

    public static class Banner {
        public String pic;
        public String link = "";
    }

    public static class Icon {
        public String id;
        public String pic;
        public String name;
        public String link = "";
    }

    public static class Kefu {
        public String name;
        public String value;
    }

    public static class Version {
        public String code = "1";
        public String name = "1.0";
        public String text = "";
        public String url = "";
        public String force = "0";
    }

    /** Everything the data file holds, in its shape. */
    static class Data {
        List<Region> regions = new ArrayList<>();
        List<Category> needCategories = new ArrayList<>();
        List<Category> goodsCategories = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Need> needs = new ArrayList<>();
        List<Feed> feeds = new ArrayList<>();
        List<Deal> deals = new ArrayList<>();
        List<Adjustment> adjustments = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Freight> freights = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<CartItem> cart = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        List<MoneyLog> moneyLogs = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Charge> charges = new ArrayList<>();
        List<Unlock> unlocks = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Suggestion> suggestions = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        Banner ad;
        List<Icon> homeIcons = new ArrayList<>();
        List<Kefu> kefu = new ArrayList<>();
        Version version = new Version();
        BigDecimal telFee = BigDecimal.ONE;
        /** generated pictures: file name -> colour "#rrggbb" */
        Map<String, String> images = new LinkedHashMap<>();
    }

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    Data d;
    /** codes sent and not yet used, by phone */
    final Map<String, String> smsCodes = new HashMap<>();
    /** the last code sent to each phone, used or not */
    private final Map<String, String> sentCodes = new HashMap<>();
    final List<String> clientLogs = new ArrayList<>();
    /** uploaded files: file name -> bytes */
    final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId;

    Store() {
        load();
    }

    /** (Re)seeds everything from the data file. */
    void load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/seed.json", e);
        }
        linkRegions(d.regions, null);
        linkCategories(d.needCategories, null);
        linkCategories(d.goodsCategories, null);
        smsCodes.clear();
        sentCodes.clear();
        clientLogs.clear();
        uploads.clear();
        long max = 0;
        List<Object> all = new ArrayList<>();
        all.addAll(d.users);
        all.addAll(d.shops);
        all.addAll(d.needs);
        all.addAll(d.feeds);
        all.addAll(d.deals);
        all.addAll(d.adjustments);
        all.addAll(d.comments);
        all.addAll(d.goods);
        all.addAll(d.cart);
        all.addAll(d.orders);
        all.addAll(d.addresses);
        all.addAll(d.cards);
        all.addAll(d.moneyLogs);
        all.addAll(d.messages);
        all.addAll(d.withdrawals);
        all.addAll(d.suggestions);
        for (Object o : all) {
            try {
                java.lang.reflect.Field f = o.getClass().getField(o instanceof User ? "uid" : "id");
                max = Math.max(max, Long.parseLong((String) f.get(o)));
            } catch (Exception ignored) {
                // non-numeric ids do not take part in the sequence
            }
        }
        nextId = max + 1;
    }

    private static void linkRegions(List<Region> list, Region parent) {
        for (Region r : list) {
            r.parent = parent;
            linkRegions(r.children, r);
        }
    }

    private static void linkCategories(List<Category> list, Category parent) {
        for (Category c : list) {
            c.parent = parent;
            linkCategories(c.children, c);
        }
    }

    /** One id sequence for every kind of record, so an id names one record only. */
    String newId() {
        return String.valueOf(nextId++);
    }

    // ---- read API for tests ----

    public User user(String username) {
        for (User u : d.users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public User userById(String uid) {
        for (User u : d.users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public User userByTel(String tel) {
        for (User u : d.users) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    public boolean isShop(User u) {
        return shopOf(u.uid) != null;
    }

    public Shop shopOf(String uid) {
        for (Shop s : d.shops) {
            if (s.uid.equals(uid)) {
                return s;
            }
        }
        return null;
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String tel) {
        return sentCodes.get(tel);
    }

    public List<User> users() { return d.users; }
    public List<Shop> shops() { return d.shops; }
    public List<Need> needs() { return d.needs; }
    public List<Feed> feeds() { return d.feeds; }
    public List<Deal> deals() { return d.deals; }
    public List<Adjustment> adjustments() { return d.adjustments; }
    public List<Comment> comments() { return d.comments; }
    public List<Goods> goods() { return d.goods; }
    public List<CartItem> cart() { return d.cart; }
    public List<Order> orders() { return d.orders; }
    public List<Address> addresses() { return d.addresses; }
    public List<Card> cards() { return d.cards; }
    public List<Withdrawal> withdrawals() { return d.withdrawals; }
    public List<MoneyLog> moneyLogs() { return d.moneyLogs; }
    public List<Message> messages() { return d.messages; }
    public List<Charge> charges() { return d.charges; }
    public List<Unlock> unlocks() { return d.unlocks; }
    public List<Suggestion> suggestions() { return d.suggestions; }
    public List<Icon> homeIcons() { return d.homeIcons; }
    public List<String> clientLogs() { return clientLogs; }
    public Version version() { return d.version; }

    public Article article(String id) { return byId(d.articles, id); }
    public Need need(String id) { return byId(d.needs, id); }
    public Deal deal(String id) { return byId(d.deals, id); }
    public Feed feed(String id) { return byId(d.feeds, id); }
    public Shop shop(String id) { return byId(d.shops, id); }
    public Goods goodsById(String id) { return byId(d.goods, id); }

    static <T> T byId(List<T> list, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (T t : list) {
            try {
                if (id.equals(t.getClass().getField("id").get(t))) {
                    return t;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    // ---- money ----

    static String fmt(BigDecimal v) {
        return v == null ? "0.00" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Parses an amount; "", "null" or text give null. */
    static BigDecimal num(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal numOrZero(String s) {
        BigDecimal v = num(s);
        return v == null ? BigDecimal.ZERO : v;
    }

    void credit(User u, BigDecimal amount, String type, String remark, String needName) {
        u.money = u.money.add(amount);
        log(u, amount, type, remark, needName);
    }

    /** Takes money from the balance; a short balance fails with a message containing 余额不足. */
    void debit(User u, BigDecimal amount, String type, String remark, String needName) {
        if (u.money.compareTo(amount) < 0) {
            throw new Backend.Fail("余额不足，请先存入");
        }
        u.money = u.money.subtract(amount);
        log(u, amount, type, remark, needName);
    }

    private void log(User u, BigDecimal amount, String type, String remark, String needName) {
        MoneyLog l = new MoneyLog();
        l.id = newId();
        l.uid = u.uid;
        l.total = amount;
        l.activeType = type;
        l.remark = remark;
        l.needName = needName == null ? "" : needName;
        l.time = now();
        d.moneyLogs.add(l);
    }

    void checkPayPassword(User u, String payPassword) {
        if (payPassword.isEmpty()) {
            throw new Backend.Fail("请输入支付密码");
        }
        if (!payPassword.equals(u.payPassword)) {
            throw new Backend.Fail("支付密码错误");
        }
    }

    /** Marks a recharge paid at the payment host and credits the balance once. Returns false if unknown. */
    boolean markChargePaid(String orderId) {
        Charge c = byId(d.charges, orderId);
        if (c == null) {
            return false;
        }
        if (!c.paid) {
            c.paid = true;
            credit(userById(c.uid), c.amount, "wxpay".equals(c.type) ? "wxpay_charge" : "alipay_charge", c.subject, "");
        }
        return true;
    }

    // ---- messages and SMS ----

    void message(String uid, String title, String info) {
        Message m = new Message();
        m.id = newId();
        m.uid = uid;
        m.title = title;
        m.info = info;
        m.time = now();
        d.messages.add(m);
    }

    /** Sends a text to a phone: the SMS gateway's part is printing it. */
    static void sms(String tel, String text) {
        System.out.println("[SMS to " + tel + "] " + text);
    }

    String newSmsCode(String tel) {
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        smsCodes.put(tel, code);
        sentCodes.put(tel, code);
        sms(tel, "您的验证码是" + code + "，请勿告诉他人。");
        return code;
    }

    /** Checks and uses up the code sent to this phone. */
    void useSmsCode(String tel, String code) {
        String sent = smsCodes.get(tel);
        if (code.isEmpty()) {
            throw new Backend.Fail("请输入验证码");
        }
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Fail("验证码错误");
        }
        smsCodes.remove(tel);
    }

    // ---- uploads ----

    /** Keeps an uploaded file and returns its relative path (static/uploads/NAME). */
    String saveUpload(String originalName, byte[] bytes) {
        String ext = "png";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            String e = originalName.substring(originalName.lastIndexOf('.') + 1).toLowerCase();
            if (e.matches("[a-z0-9]{1,5}")) {
                ext = e;
            }
        }
        String name = "up" + newId() + "." + ext;
        uploads.put(name, bytes);
        return "static/uploads/" + name;
    }

    // ---- regions and categories ----

    Region region(String id) {
        return findRegion(d.regions, id);
    }

    private static Region findRegion(List<Region> list, String id) {
        for (Region r : list) {
            if (r.id.equals(id)) {
                return r;
            }
            Region f = findRegion(r.children, id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    String regionName(String id) {
        Region r = region(id);
        return r == null ? "" : r.name;
    }

    /** The district with this name (e.g. "东城区"; the suffix may be left out). */
    Region districtByName(String name) {
        for (Region p : d.regions) {
            for (Region c : p.children) {
                for (Region a : c.children) {
                    if (a.name.equals(name)) {
                        return a;
                    }
                }
            }
        }
        for (Region p : d.regions) {
            for (Region c : p.children) {
                for (Region a : c.children) {
                    if (a.name.startsWith(name) || name.startsWith(a.name)) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    Category needCategory(String id) {
        return findCategory(d.needCategories, id);
    }

    Category goodsCategory(String id) {
        return findCategory(d.goodsCategories, id);
    }

    static Category findCategory(List<Category> list, String id) {
        for (Category c : list) {
            if (c.id.equals(id)) {
                return c;
            }
            Category f = findCategory(c.children, id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    String needTypeName(String id) {
        Category c = needCategory(id);
        return c == null ? "" : c.name;
    }

    String goodsTypeName(String id) {
        Category c = goodsCategory(id);
        return c == null ? "" : c.name;
    }

    // ---- time ----

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    /** "yyyy-MM-dd HH:mm" for display. */
    static String show(String time) {
        return time == null || time.length() < 16 ? (time == null ? "" : time) : time.substring(0, 16);
    }

    /** Unix seconds of a stored time, as a string. */
    static String unix(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        return String.valueOf(LocalDateTime.parse(time, TIME).atZone(ZONE).toEpochSecond());
    }
}
