// Server replacement, service providers (服务商): search and detail, reviews, paid phone unlocks,
// the own provider profile (入驻 / 接单信息), and the category and region trees.
package backend;

import backend.Store.Category;
import backend.Store.Comment;
import backend.Store.Region;
import backend.Store.Shop;
import backend.Store.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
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

/**
 * Serves provider search, detail, reviews, paid phone unlocks, the caller's own provider profile,
 * and the category and region trees from the shared Store passed to the constructor, with routes()
 * registering each handler by path. Listings filter the store's shops with typeMatch, regionMatch
 * and ageMatch, then sort by average review, by distance from the caller's coordinates or by
 * newest time before paging. unlockTel debits the phone fee only when the target is neither the
 * caller's own nor already unlocked, and records an Unlock that telIsShow, needTelIsShow and later
 * unlocks then see. Profile edits go through mine(), which requires the shop to belong to the
 * calling user, and they share setNative, setTypes and setFiles with addShop.
 */
final class Providers {
    private final Store s;

    Providers(Store s) {
        this.s = s;
    }

    void routes(Map<String, Handler> r) {
        r.put("mobile/shop_list/index", this::list);
        r.put("mobile/shop_detail/index", this::detail);
        r.put("mobile/shop_detail/commont_list", this::comments);
        r.put("mobile/user_checkout/tel_is_show", this::telIsShow);
        r.put("mobile/user_checkout/need_tel_is_show", this::needTelIsShow);
        r.put("mobile/user_checkout/get_user_tel", this::unlockTel);
        r.put("mobile/user_shop/add_shop_action", this::addShop);
        r.put("mobile/user_shop/edit_shop_action", this::editShop);
        r.put("mobile/user_shop/edit_shop_pic", this::editPic);
        r.put("mobile/user_shop/edit_has_time", this::editHasTime);
        r.put("mobile/user_shop/edit_shop_address", this::editAddress);
        r.put("mobile/need_list/NeedType", req -> ok("", categoryLevel(s.d.needCategories, req.p("selected"))));
        r.put("mobile/need_list/getNeedTypeList", req -> ok("", categoryTree(s.d.needCategories)));
        r.put("mobile/goods_list/GoodsType", req -> ok("", categoryLevel(s.d.goodsCategories, req.p("selected"))));
        r.put("mobile/ajax/getArea", this::area);
        r.put("mobile/ajax/getRegionTree", this::regionTree);
        r.put("mobile/ajax/getAreaId", this::areaId);
    }

    // ---- shared helpers (also used by Work and Mall) ----

    /** Great-circle distance in km, NaN when a coordinate is missing. */
    static double km(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1;
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Distance from the caller's jingdu/weidu to a place, as shown ("800m", "3.2km"), or "". */
    static String distanceText(Req r, String weidu, String jingdu) {
        double d = km(r.p("weidu"), r.p("jingdu"), weidu, jingdu);
        if (Double.isNaN(d)) {
            return "";
        }
        return d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d);
    }

    private static boolean wild(String v) {
        return v.isEmpty() || "0".equals(v) || "null".equals(v);
    }

    private static String at(String[] a, int i) {
        if (a.length == 1) {
            return a[0].trim();
        }
        return i < a.length ? a[i].trim() : "";
    }

    /**
     * Whether a place falls in the region filter: province, city and area may be comma lists that pick
     * (province, city, area) entries in parallel; an empty or "0" part matches anything.
     */
    static boolean regionMatch(Req r, String province, String city, String area) {
        String[] ps = r.p("province").split(",", -1);
        String[] cs = r.p("city").split(",", -1);
        String[] as = r.p("area").split(",", -1);
        int n = Math.max(ps.length, Math.max(cs.length, as.length));
        for (int i = 0; i < n; i++) {
            String p = at(ps, i);
            String c = at(cs, i);
            String a = at(as, i);
            if ((wild(p) || p.equals(province)) && (wild(c) || c.equals(city)) && (wild(a) || a.equals(area))) {
                return true;
            }
        }
        return false;
    }

    /** Category filter: the most specific level given wins (level 3 may be a comma list). */
    static boolean typeMatch(String f1, String f2, String f3, List<String[]> triples) {
        List<String> want;
        int level;
        if (!csv(f3).isEmpty()) {
            want = csv(f3);
            level = 2;
        } else if (!csv(f2).isEmpty()) {
            want = csv(f2);
            level = 1;
        } else if (!csv(f1).isEmpty()) {
            want = csv(f1);
            level = 0;
        } else {
            return true;
        }
        for (String[] t : triples) {
            if (want.contains(t[level])) {
                return true;
            }
        }
        return false;
    }

    static List<String[]> triples(Shop shop) {
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < shop.needType.size(); i++) {
            out.add(new String[]{shop.needType.get(i), get(shop.needType2, i), get(shop.needType3, i)});
        }
        return out;
    }

    private static String get(List<String> l, int i) {
        return i < l.size() ? l.get(i) : "";
    }

    /** Average review score of a provider, e.g. "4.67" ("0.00" with no reviews). */
    static String avgTotal(Store s, Shop shop) {
        int n = 0;
        double sum = 0;
        for (Comment c : s.comments()) {
            if (c.shopId.equals(shop.id)) {
                n++;
                sum += (c.quality + c.service + c.speed) / 3.0;
            }
        }
        return n == 0 ? "0.00" : BigDecimal.valueOf(sum / n).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    List<String> names(List<String> ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add(s.needTypeName(id));
        }
        return out;
    }

    private static String commaList(List<String> ids) {
        return ids.isEmpty() ? "" : "," + String.join(",", ids) + ",";
    }

    // ---- provider search and detail ----

    private boolean ageMatch(String range, String age) {
        List<String> mm = csv(range);
        if (mm.size() != 2 || "0,200".equals(range.replace(" ", ""))) {
            return true;
        }
        try {
            int a = Integer.parseInt(age);
            return a >= Integer.parseInt(mm.get(0)) && a < Integer.parseInt(mm.get(1));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Object list(Req r) {
        String key = r.p("key_word");
        List<Shop> found = new ArrayList<>();
        for (Shop shop : s.shops()) {
            String text = shop.name + shop.intro + shop.address + String.join("", names(shop.needType3))
                    + String.join("", names(shop.needType2));
            if (!key.isEmpty() && !text.contains(key)) {
                continue;
            }
            if (!typeMatch(r.p("need_type"), r.p("need_type2"), r.p("need_type3"), triples(shop))
                    || !regionMatch(r, shop.province, shop.city, shop.area)
                    || !ageMatch(r.p("age"), shop.age)
                    || (r.has("sex") && !r.p("sex").equals(shop.sex))
                    || (r.has("native_province") && !r.p("native_province").equals(shop.nativeProvinceId))
                    || (r.has("native_city") && !r.p("native_city").equals(shop.nativeCityId))
                    || (r.has("minzu") && !r.p("minzu").equals(shop.minzu.replace("族", "")))) {
                continue;
            }
            found.add(shop);
        }
        Comparator<Shop> order;
        if ("deal_avg_total".equals(r.p("ses_need_sort"))) {
            order = Comparator.comparing(shop -> Double.parseDouble(avgTotal(s, shop)));
            if (!"asc".equals(r.p("ses_need_sc"))) {
                order = order.reversed();
            }
        } else if (!Double.isNaN(km(r.p("weidu"), r.p("jingdu"), r.p("weidu"), r.p("jingdu")))) {
            order = Comparator.comparing(shop -> {
                double d = km(r.p("weidu"), r.p("jingdu"), shop.weidu, shop.jingdu);
                return Double.isNaN(d) ? Double.MAX_VALUE : d;
            });
        } else {
            order = Comparator.comparing((Shop shop) -> shop.time).reversed();
        }
        found.sort(order);
        List<Object> items = new ArrayList<>();
        for (Shop shop : found) {
            items.add(obj("id", shop.id, "shop_name", shop.name, "type", shop.type, "pic", shop.pic, "tel", shop.tel,
                    "address", shop.address, "update_time", Store.show(shop.time), "has_time", shop.hasTime,
                    "distance", distanceText(r, shop.weidu, shop.jingdu),
                    "city", shop.city, "city_name", s.regionName(shop.city), "province", shop.province,
                    "province_name", s.regionName(shop.province), "area_name", s.regionName(shop.area),
                    "jingdu", shop.jingdu, "weidu", shop.weidu, "deal_avg_total", avgTotal(s, shop),
                    "need_type_all", String.join(",", names(shop.needType3)), "need_type_name", names(shop.needType)));
        }
        return page(r, items, 10);
    }

    private Object detail(Req r) {
        Shop shop = s.shop(r.p("id"));
        if (shop == null) {
            throw new Fail("服务商不存在");
        }
        Map<String, Object> data = obj("id", shop.id, "shop_uid", shop.uid, "shop_name", shop.name,
                "pai_show", "1".equals(shop.hasTime) ? "1" : "0", "type", shop.type, "pic", shop.pic, "tel", shop.tel,
                "age", shop.age, "sex", shop.sex,
                "native_province", shop.nativeProvince, "native_province_id", shop.nativeProvinceId,
                "native_city", shop.nativeCity, "native_city_id", shop.nativeCityId,
                "native_area", shop.nativeArea, "native_area_id", shop.nativeAreaId,
                "has_time", shop.hasTime, "certificates", shop.certificates, "images", shop.images, "intro", shop.intro,
                "province", shop.province, "city", shop.city, "area", shop.area, "address", shop.address,
                "province_name", s.regionName(shop.province), "city_name", s.regionName(shop.city),
                "area_name", s.regionName(shop.area),
                "need_type", commaList(shop.needType), "need_type2", commaList(shop.needType2),
                "need_type3", commaList(shop.needType3),
                "need_type_name", names(shop.needType), "need_type_name2", names(shop.needType2),
                "need_type_name3", names(shop.needType3),
                "jingdu", shop.jingdu, "weidu", shop.weidu, "minzu", shop.minzu);
        Map<String, Object> out = ok("", data);
        // the voice read-out reads province and city at the top level
        out.put("province", shop.province);
        out.put("city", shop.city);
        return out;
    }

    private Object comments(Req r) {
        Shop shop = s.shop(r.p("id"));
        if (shop == null) {
            throw new Fail("服务商不存在");
        }
        List<Comment> all = new ArrayList<>();
        int good = 0;
        int normal = 0;
        int bad = 0;
        double q = 0;
        double sv = 0;
        double sp = 0;
        for (Comment c : s.comments()) {
            if (!c.shopId.equals(shop.id)) {
                continue;
            }
            all.add(c);
            good += "1".equals(c.radio) ? 1 : 0;
            normal += "2".equals(c.radio) ? 1 : 0;
            bad += "3".equals(c.radio) ? 1 : 0;
            q += c.quality;
            sv += c.service;
            sp += c.speed;
        }
        int n = all.size();
        all.sort(Comparator.comparing((Comment c) -> c.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Comment c : all) {
            if (r.has("commont_radio") && !r.p("commont_radio").equals(c.radio)) {
                continue;
            }
            User buyer = s.userById(c.buyUid);
            items.add(obj("id", c.id, "buy_username", buyer == null ? "" : buyer.username, "buy_uid", c.buyUid,
                    "update_time", Store.show(c.time), "short_commont", c.text, "commont_radio", c.radio,
                    "quality", String.valueOf(c.quality), "speed", String.valueOf(c.speed),
                    "service", String.valueOf(c.service), "pic", buyer == null ? "" : buyer.pic));
        }
        @SuppressWarnings("unchecked")
        List<Object> pageItems = (List<Object>) page(r, items, 5).get("data");
        return ok("", obj("commont_list", pageItems,
                "deal_all_commont_num", String.valueOf(n), "deal_good_commont_num", String.valueOf(good),
                "deal_normal_commont_num", String.valueOf(normal), "deal_bad_commont_num", String.valueOf(bad),
                "deal_avg_quality", avg(q, n), "deal_avg_service", avg(sv, n), "deal_avg_speed", avg(sp, n)));
    }

    private static String avg(double sum, int n) {
        return n == 0 ? "0.0" : BigDecimal.valueOf(sum / n).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- paid phone unlocks ----

    private boolean unlocked(User u, String type, String id) {
        for (Store.Unlock k : s.unlocks()) {
            if (k.uid.equals(u.uid) && k.sourceType.equals(type) && k.sourceId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A provider's uid from a uid or (leniently) a shop id. */
    private String providerUid(String id) {
        if (s.shopOf(id) != null) {
            return id;
        }
        Shop shop = s.shop(id);
        return shop == null ? null : shop.uid;
    }

    private Object telIsShow(Req r) {
        String uid = providerUid(r.p("shop_uid"));
        boolean show = r.user != null && uid != null && (uid.equals(r.user.uid) || unlocked(r.user, "shop", uid));
        return ok("", obj("is_show", show));
    }

    private boolean needTelVisible(User u, Store.Need n) {
        if (u == null || n == null) {
            return false;
        }
        if (n.uid.equals(u.uid) || unlocked(u, "need", n.id)) {
            return true;
        }
        for (Store.Deal d : s.deals()) {
            if (d.needId.equals(n.id) && d.shopUid.equals(u.uid)) {
                return true;
            }
        }
        return false;
    }

    private Object needTelIsShow(Req r) {
        return ok("", obj("is_show", needTelVisible(r.user, s.need(r.p("need_id")))));
    }

    /** Pays the phone fee from the balance (pay password checked), once per user and target. */
    private Object unlockTel(Req r) {
        User u = r.user();
        String type = r.p("source_type");
        String id;
        String tel;
        String needName = "";
        boolean own;
        if ("need".equals(type)) {
            Store.Need n = s.need(r.p("source_id"));
            if (n == null) {
                throw new Fail("工单不存在");
            }
            id = n.id;
            User owner = s.userById(n.uid);
            tel = n.contact.isEmpty() ? owner.tel : n.contact;
            needName = n.name;
            own = needTelVisible(u, n);
        } else if ("shop".equals(type)) {
            id = providerUid(r.p("source_id"));
            if (id == null) {
                throw new Fail("服务商不存在");
            }
            tel = s.shopOf(id).tel;
            own = id.equals(u.uid);
        } else {
            throw new Fail("参数错误");
        }
        if (own || unlocked(u, type, id)) {
            return ok("获取成功", obj("tel", tel));
        }
        s.checkPayPassword(u, r.p("pay_password"));
        s.debit(u, s.d.telFee, "pay_website", "获取电话", needName);
        Store.Unlock k = new Store.Unlock();
        k.uid = u.uid;
        k.sourceType = type;
        k.sourceId = id;
        s.unlocks().add(k);
        return ok("获取成功", obj("tel", tel));
    }

    // ---- own provider profile ----

    private Shop mine(Req r) {
        User u = r.user();
        Shop shop = s.shop(r.p("id"));
        if (shop == null || !shop.uid.equals(u.uid)) {
            throw new Fail("服务商信息不存在");
        }
        return shop;
    }

    /** Sets the categories from need_type/need_type2/need_type3 (and the _two/_three pairs), if any were sent. */
    private void setTypes(Shop shop, Req r) {
        List<String[]> t = new ArrayList<>();
        if (!csv(r.p("need_type3")).isEmpty()) {
            for (String id : csv(r.p("need_type3"))) {
                Category c = s.needCategory(id);
                if (c != null && c.parent != null && c.parent.parent != null) {
                    t.add(new String[]{c.parent.parent.id, c.parent.id, c.id});
                }
            }
        } else {
            for (String id : csv(r.p("need_type2"))) {
                addLevel2(t, id);
            }
            if (csv(r.p("need_type2")).isEmpty()) {
                for (String id : csv(r.p("need_type"))) {
                    if (s.needCategory(id) != null) {
                        t.add(new String[]{id, "0", "0"});
                    }
                }
            }
        }
        addLevel2(t, r.p("need_type_two2"));
        addLevel2(t, r.p("need_type_three2"));
        if (t.isEmpty()) {
            return;
        }
        shop.needType = new ArrayList<>();
        shop.needType2 = new ArrayList<>();
        shop.needType3 = new ArrayList<>();
        for (String[] x : t) {
            shop.needType.add(x[0]);
            shop.needType2.add(x[1]);
            shop.needType3.add(x[2]);
        }
    }

    private void addLevel2(List<String[]> t, String id) {
        Category c = s.needCategory(id);
        if (c != null && c.parent != null && c.parent.parent == null) {
            t.add(new String[]{c.parent.id, c.id, "0"});
        }
    }

    private void setNative(Shop shop, Req r) {
        if (r.params.containsKey("native_province_id") || r.params.containsKey("native_province")) {
            // addShopWithTypes sends the ids as native_province/native_city next to the *_id fields
            shop.nativeProvinceId = r.has("native_province_id") ? r.p("native_province_id") : r.p("native_province");
            shop.nativeCityId = r.has("native_city_id") ? r.p("native_city_id") : r.p("native_city");
            shop.nativeAreaId = r.p("native_area_id");
            shop.nativeProvince = nameOr(r.p("native_province"), shop.nativeProvinceId);
            shop.nativeCity = nameOr(r.p("native_city"), shop.nativeCityId);
            shop.nativeArea = nameOr(r.p("native_area"), shop.nativeAreaId);
        }
    }

    /** A sent name, or the region name when what was sent is an id. */
    private String nameOr(String sent, String id) {
        Region reg = s.region(sent);
        if (reg != null) {
            return reg.name;
        }
        return sent.isEmpty() ? s.regionName(id) : sent;
    }

    private void setFiles(Shop shop, Req r) {
        if (r.files.containsKey("pic_0")) {
            shop.pic = s.saveUpload(r.files.get("pic_0").filename, r.files.get("pic_0").bytes);
        }
        if (r.files.containsKey("certificates_0")) {
            shop.certificates = s.saveUpload(r.files.get("certificates_0").filename, r.files.get("certificates_0").bytes);
        }
        if (r.files.containsKey("certificates_1")) {
            shop.certificatesBack = s.saveUpload(r.files.get("certificates_1").filename, r.files.get("certificates_1").bytes);
        }
        if (r.params.containsKey("images")) {
            List<String> keep = csv(r.p("images"));
            shop.images.removeIf(img -> !keep.contains(img));
        }
        for (int i = 0; r.files.containsKey("images_add_" + i); i++) {
            Backend.Upload f = r.files.get("images_add_" + i);
            shop.images.add(s.saveUpload(f.filename, f.bytes));
        }
    }

    private Object addShop(Req r) {
        User u = r.user();
        if (s.shopOf(u.uid) != null) {
            throw new Fail("您已经入驻，请勿重复提交");
        }
        if (!r.has("shop_name")) {
            throw new Fail("请输入名称");
        }
        Shop shop = new Shop();
        shop.id = s.newId();
        shop.uid = u.uid;
        shop.name = r.p("shop_name").replace(",", "");
        shop.type = r.p("type").matches("[12]") ? r.p("type") : r.p("shop_type").matches("[12]") ? r.p("shop_type") : "2";
        shop.province = r.p("province");
        shop.city = r.p("city");
        shop.area = r.p("area");
        shop.address = r.p("address");
        shop.jingdu = r.p("jingdu");
        shop.weidu = r.p("weidu");
        shop.tel = r.has("tel") ? r.p("tel") : u.tel;
        shop.intro = r.p("intro");
        shop.age = r.p("age");
        shop.sex = r.p("sex");
        shop.time = Store.now();
        setNative(shop, r);
        setTypes(shop, r);
        setFiles(shop, r);
        if (r.has("realname")) {
            u.realname = r.p("realname");
            u.identity = r.p("identity");
        }
        s.shops().add(shop);
        return ok("入驻成功", obj("shop_id", shop.id));
    }

    private Object editShop(Req r) {
        Shop shop = mine(r);
        if (r.has("tel")) {
            shop.tel = r.p("tel");
        }
        if (r.params.containsKey("age")) {
            shop.age = r.p("age");
        }
        if (r.params.containsKey("sex")) {
            shop.sex = r.p("sex");
        }
        if (r.params.containsKey("intro")) {
            shop.intro = r.p("intro");
        }
        setNative(shop, r);
        setTypes(shop, r);
        setFiles(shop, r);
        shop.time = Store.now();
        return ok("修改成功");
    }

    private Object editPic(Req r) {
        Shop shop = mine(r);
        if (!r.files.containsKey("pic_0")) {
            throw new Fail("请选择图片");
        }
        setFiles(shop, r);
        return ok("更新成功", obj("pic", shop.pic));
    }

    private Object editHasTime(Req r) {
        Shop shop = mine(r);
        String v = r.p("has_time");
        if (!"0".equals(v) && !"1".equals(v) && !"-1".equals(v)) {
            throw new Fail("状态值错误");
        }
        shop.hasTime = v;
        return ok("状态切换成功");
    }

    private Object editAddress(Req r) {
        Shop shop = mine(r);
        if (r.has("area")) {
            Region a = s.districtByName(r.p("area"));
            if (a == null) {
                throw new Fail("很抱歉，您的地址系统未收录");
            }
            shop.area = a.id;
            shop.city = a.parent.id;
            shop.province = a.parent.parent.id;
        }
        if (r.has("address")) {
            shop.address = r.p("address");
        }
        if (r.has("jingdu") && r.has("weidu")) {
            shop.jingdu = r.p("jingdu");
            shop.weidu = r.p("weidu");
        }
        return ok("位置已更新");
    }

    // ---- categories and regions ----

    private static List<Object> categoryLevel(List<Category> roots, String parent) {
        List<Category> level = roots;
        if (!parent.isEmpty() && !"0".equals(parent)) {
            Category c = Store.findCategory(roots, parent);
            level = c == null ? new ArrayList<>() : c.children;
        }
        List<Object> out = new ArrayList<>();
        for (Category c : level) {
            out.add(obj("id", c.id, "type_name", c.name, "pic", c.pic, "isChecked", false, "isOpen", true,
                    "child_list", new ArrayList<>()));
        }
        return out;
    }

    private static List<Object> categoryTree(List<Category> level) {
        List<Object> out = new ArrayList<>();
        for (Category c : level) {
            Map<String, Object> m = obj("id", c.id, "type_name", c.name);
            if (!c.children.isEmpty() || c.parent == null || c.parent.parent == null) {
                m.put("sid", categoryTree(c.children));
            }
            out.add(m);
        }
        return out;
    }

    private Object area(Req r) {
        String sel = r.p("selected");
        List<Region> level = s.d.regions;
        if (!sel.isEmpty() && !"1".equals(sel) && !"0".equals(sel)) {
            Region reg = s.region(sel);
            level = reg == null ? new ArrayList<>() : reg.children;
        }
        List<Object> out = new ArrayList<>();
        for (Region reg : level) {
            out.add(obj("PkId", reg.id, "RegionName", reg.name));
        }
        return ok("", out);
    }

    private Object regionTree(Req r) {
        Region p = s.region(r.p("selected"));
        List<Object> out = new ArrayList<>();
        for (Region c : p == null ? new ArrayList<Region>() : p.children) {
            List<Object> sid = new ArrayList<>();
            for (Region a : c.children) {
                sid.add(obj("PkId", a.id, "RegionName", a.name));
            }
            out.add(obj("PkId", c.id, "RegionName", c.name, "sid", sid));
        }
        return ok("", out);
    }

    private Object areaId(Req r) {
        Region a = r.has("area") ? s.districtByName(r.p("area")) : null;
        if (a == null) {
            throw new Fail("很抱歉，您的地址系统未收录");
        }
        Region c = a.parent;
        Region p = c.parent;
        return ok("", obj("province_id", p.id, "province_name", p.name, "city_id", c.id, "city_name", c.name,
                "area_id", a.id, "area_name", a.name));
    }
}
