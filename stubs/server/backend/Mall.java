// Server replacement, the mall (商城): goods and their categories, cart, checkout paid from the balance,
// goods orders with receipt confirmation, and shipping addresses.
package backend;

import backend.Store.Address;
import backend.Store.CartItem;
import backend.Store.Category;
import backend.Store.Freight;
import backend.Store.Goods;
import backend.Store.Order;
import backend.Store.User;

import java.math.BigDecimal;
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

final class Mall {
    private final Store s;

    Mall(Store s) {
        this.s = s;
    }

    void routes(Map<String, Handler> r) {
        r.put("mobile/goods_list/index_ico", this::icons);
        r.put("mobile/goods_list/index", this::list);
        r.put("mobile/goods_detail/index", this::detail);
        r.put("mobile/user_cart/add_cart_action", this::addCart);
        r.put("mobile/user_cart/index", this::cart);
        r.put("mobile/user_cart/edit_cart_action", this::editCart);
        r.put("mobile/user_cart/del_cart_action", this::deleteCart);
        r.put("mobile/user_checkout/default_address", this::defaultAddress);
        r.put("mobile/user_checkout/set_default_address", this::postage);
        r.put("mobile/user_checkout/check_pay_password", this::checkout);
        r.put("mobile/user_checkout/pay_order", this::paid);
        r.put("mobile/user_order/index", this::orders);
        r.put("mobile/user_order/info", this::order);
        r.put("mobile/user_order/confirm_receipt", this::confirmReceipt);
        r.put("mobile/user_checkout/user_address", this::addresses);
        r.put("mobile/user_checkout/add_address_action", this::addAddress);
        r.put("mobile/user_checkout/edit_address_action", this::editAddress);
        r.put("mobile/user_checkout/edit_default_address", this::setDefault);
        r.put("mobile/user_checkout/delete_address", this::deleteAddress);
    }

    private static String upload(String file) {
        return "static/uploads/" + file;
    }

    private String firstPic(Goods g) {
        return g.pics.isEmpty() ? "" : upload(g.pics.get(0));
    }

    // ---- goods ----

    private Object icons(Req r) {
        List<Object> out = new ArrayList<>();
        for (Category c : s.d.goodsCategories) {
            out.add(obj("id", c.id, "pic", c.pic.isEmpty() ? "" : upload(c.pic), "type_name", c.name, "link", ""));
        }
        return ok("", out);
    }

    /** A category id of "0" is the hubs' "全部" entry: no filter at that level. */
    private static String any(String id) {
        return "0".equals(id) ? "" : id;
    }

    private Object list(Req r) {
        String key = r.p("key_word");
        List<Goods> found = new ArrayList<>();
        for (Goods g : s.goods()) {
            if ((key.isEmpty() || (g.name + g.detail).contains(key))
                    && Providers.typeMatch(any(r.p("goods_type")), any(r.p("goods_type2")), any(r.p("goods_type3")),
                    List.<String[]>of(new String[]{g.type1, g.type2, g.type3}))) {
                found.add(g);
            }
        }
        Comparator<Goods> order = Comparator.comparing((Goods g) -> g.time);
        if ("price".equals(r.p("ses_sort"))) {
            order = Comparator.comparing((Goods g) -> g.price);
        } else if ("saled_num".equals(r.p("ses_sort"))) {
            order = Comparator.comparing((Goods g) -> g.saledNum);
        }
        found.sort("asc".equals(r.p("ses_sc")) ? order : order.reversed());
        List<Object> items = new ArrayList<>();
        for (Goods g : found) {
            items.add(obj("id", g.id, "goods_name", g.name, "pic", firstPic(g), "goods_type3_name", s.goodsTypeName(g.type3),
                    "price", Store.fmt(g.price), "saled_num", String.valueOf(g.saledNum)));
        }
        return page(r, items, 10);
    }

    private Goods goods(String id) {
        Goods g = s.goodsById(id);
        if (g == null) {
            throw new Fail("商品不存在");
        }
        return g;
    }

    private Object detail(Req r) {
        Goods g = goods(r.p("id"));
        List<String> pics = new ArrayList<>();
        for (String p : g.pics) {
            pics.add(upload(p));
        }
        return ok("", obj("id", g.id, "goods_type3_name", s.goodsTypeName(g.type3), "goods_name", g.name,
                "price", Store.fmt(g.price), "pic", firstPic(g), "detail", g.detail, "saled_num", String.valueOf(g.saledNum),
                "arr_color", g.colors, "arr_model", g.models, "arr_pic", pics, "freight_id", g.freightId));
    }

    // ---- cart ----

    private static int count(String v) {
        try {
            int n = Integer.parseInt(v);
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the failure
        }
        throw new Fail("购买数量不正确");
    }

    private Object addCart(Req r) {
        User u = r.user();
        Goods g = goods(r.p("goods_id"));
        int num = count(r.p("buy_num"));
        if (!g.colors.isEmpty() && !g.colors.contains(r.p("buy_color"))) {
            throw new Fail("请选择颜色");
        }
        if (!g.models.isEmpty() && !g.models.contains(r.p("buy_model"))) {
            throw new Fail("请选择型号");
        }
        if ("1".equals(r.p("buy_or_cart"))) {
            for (CartItem c : s.cart()) {
                if (c.uid.equals(u.uid) && c.goodsId.equals(g.id) && c.color.equals(r.p("buy_color"))
                        && c.model.equals(r.p("buy_model"))) {
                    c.num += num;
                    return ok("已成功加入购物车", obj("checkout_ids", c.id));
                }
            }
        }
        CartItem c = new CartItem();
        c.id = s.newId();
        c.uid = u.uid;
        c.goodsId = g.id;
        c.color = r.p("buy_color");
        c.model = r.p("buy_model");
        c.num = num;
        c.freightId = g.freightId;
        s.cart().add(c);
        return ok("已成功加入购物车", obj("checkout_ids", c.id));
    }

    private CartItem myCartItem(Req r, String id) {
        for (CartItem c : s.cart()) {
            if (c.id.equals(id) && c.uid.equals(r.user().uid)) {
                return c;
            }
        }
        throw new Fail("购物车中没有该商品");
    }

    private Object cart(Req r) {
        List<Object> items = new ArrayList<>();
        for (CartItem c : s.cart()) {
            if (c.uid.equals(r.user().uid)) {
                Goods g = s.goodsById(c.goodsId);
                items.add(obj("id", c.id, "goods_id", g.id, "goods_name", g.name, "buy_price", Store.fmt(g.price),
                        "buy_num", String.valueOf(c.num), "buy_color", c.color, "buy_model", c.model,
                        "freight_id", c.freightId, "arr_pic", g.pics, "isChecked", true));
            }
        }
        return page(r, items, 10);
    }

    private Object editCart(Req r) {
        myCartItem(r, r.p("id")).num = count(r.p("count"));
        return ok("");
    }

    private Object deleteCart(Req r) {
        s.cart().remove(myCartItem(r, r.p("id")));
        return ok("删除成功!");
    }

    // ---- checkout and orders ----

    private List<CartItem> rows(Req r) {
        List<CartItem> out = new ArrayList<>();
        for (String id : csv(r.p("checkout_ids"))) {
            out.add(myCartItem(r, id));
        }
        if (out.isEmpty()) {
            throw new Fail("请选择要购买的商品");
        }
        return out;
    }

    private BigDecimal postageOf(CartItem c) {
        Freight f = Store.byId(s.d.freights, c.freightId);
        return f == null ? BigDecimal.ZERO : f.price;
    }

    private Object postage(Req r) {
        Address a = myAddress(r, r.p("address_id"));
        BigDecimal total = BigDecimal.ZERO;
        for (CartItem c : rows(r)) {
            c.addressId = a.id;
            total = total.add(postageOf(c));
        }
        return ok("", obj("postage_total", Store.fmt(total)));
    }

    /** Checks the pay password and pays the order from the balance: one goods order per cart row. */
    private Object checkout(Req r) {
        User u = r.user();
        List<CartItem> rows = rows(r);
        Address a = myAddress(r, r.p("address_id"));
        s.checkPayPassword(u, r.p("pay_password"));
        BigDecimal total = BigDecimal.ZERO;
        for (CartItem c : rows) {
            total = total.add(s.goodsById(c.goodsId).price.multiply(BigDecimal.valueOf(c.num))).add(postageOf(c));
        }
        BigDecimal asked = Store.num(r.p("pay_sum"));
        if (asked != null && asked.subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new Fail("订单金额有误，应付" + Store.fmt(total) + "元");
        }
        s.debit(u, total, "pay_website", "商城购物", "");
        for (CartItem c : rows) {
            Goods g = s.goodsById(c.goodsId);
            Order o = new Order();
            o.id = s.newId();
            o.orderNo = "YGB" + Store.now().replaceAll("\\D", "") + o.id;
            o.uid = u.uid;
            o.goodsId = g.id;
            o.goodsUid = g.uid;
            o.color = c.color;
            o.model = c.model;
            o.num = c.num;
            o.price = g.price;
            o.postage = postageOf(c);
            o.receiver = a.receiver;
            o.tel = a.tel;
            o.province = a.province;
            o.city = a.city;
            o.area = a.area;
            o.detail = a.detail;
            o.cartId = c.id;
            o.time = Store.now();
            s.orders().add(o);
            g.saledNum += c.num;
            s.cart().remove(c);
        }
        return ok("支付成功");
    }

    /** Confirms that the checkout rows were paid (check_pay_password already placed and paid the orders). */
    private Object paid(Req r) {
        User u = r.user();
        List<String> ids = csv(r.p("checkout_ids"));
        if (ids.isEmpty()) {
            throw new Fail("订单不存在");
        }
        for (String id : ids) {
            boolean ordered = false;
            for (Order o : s.orders()) {
                ordered |= o.uid.equals(u.uid) && id.equals(o.cartId);
            }
            if (!ordered) {
                throw new Fail("订单未支付");
            }
        }
        return ok("支付成功");
    }

    private Order myOrder(Req r, String id) {
        for (Order o : s.orders()) {
            if ((o.id.equals(id) || o.orderNo.equals(id)) && o.uid.equals(r.user().uid)) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private Object orders(Req r) {
        String status = r.p("order_status");
        List<Order> found = new ArrayList<>();
        for (Order o : s.orders()) {
            if (o.uid.equals(r.user().uid) && (status.isEmpty() || "0".equals(status) || status.equals(o.status))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((Order o) -> o.time).reversed());
        List<Object> items = new ArrayList<>();
        for (Order o : found) {
            Goods g = s.goodsById(o.goodsId);
            items.add(obj("order_id", o.orderNo, "id", o.id, "order_status", o.status, "buy_model", o.model,
                    "buy_color", o.color, "buy_num", String.valueOf(o.num), "buy_price", Store.fmt(o.price),
                    "pic", firstPic(g), "goods_name", g.name, "postage", Store.fmt(o.postage), "goods_uid", o.goodsUid));
        }
        return page(r, items, 10);
    }

    private Object order(Req r) {
        Order o = myOrder(r, r.p("id"));
        Goods g = s.goodsById(o.goodsId);
        return ok("", obj("order_id", o.orderNo, "goods_id", o.goodsId, "order_status", o.status, "buy_model", o.model,
                "buy_color", o.color, "buy_num", String.valueOf(o.num), "buy_price", Store.fmt(o.price),
                "pic", firstPic(g), "goods_name", g.name, "goods_type3_name", s.goodsTypeName(g.type3),
                "awb", o.awb, "awb_company", o.awbCompany, "postage", Store.fmt(o.postage),
                "update_time", Store.show(o.time), "receiver", o.receiver, "tel", o.tel,
                "province_name", s.regionName(o.province), "city_name", s.regionName(o.city),
                "area_name", s.regionName(o.area), "detail", o.detail));
    }

    /** The buyer confirms receipt: the order is done and the seller is paid goods and postage. */
    private Object confirmReceipt(Req r) {
        Order o = myOrder(r, r.p("id"));
        if ("1".equals(o.status)) {
            throw new Fail("订单尚未发货");
        }
        if (!"2".equals(o.status)) {
            throw new Fail("订单已完成");
        }
        o.status = "3";
        User seller = s.userById(o.goodsUid);
        if (seller != null) {
            s.credit(seller, o.price.multiply(BigDecimal.valueOf(o.num)).add(o.postage), "pay_user", "商城货款", "");
        }
        return ok("确认收货成功");
    }

    // ---- addresses ----

    private Address myAddress(Req r, String id) {
        for (Address a : s.addresses()) {
            if (a.id.equals(id) && a.uid.equals(r.user().uid)) {
                return a;
            }
        }
        throw new Fail("请选择收货地址");
    }

    private List<Address> mine(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : s.addresses()) {
            if (a.uid.equals(u.uid)) {
                out.add(a);
            }
        }
        return out;
    }

    private Map<String, Object> addressJson(Address a) {
        return obj("id", a.id, "uid", a.uid, "receiver", a.receiver, "province", a.province, "city", a.city,
                "area", a.area, "detail", a.detail, "is_default", a.isDefault, "username", a.receiver, "tel", a.tel,
                "province_name", s.regionName(a.province), "city_name", s.regionName(a.city),
                "area_name", s.regionName(a.area));
    }

    private Object defaultAddress(Req r) {
        for (Address a : mine(r.user())) {
            if ("1".equals(a.isDefault)) {
                return ok("", addressJson(a));
            }
        }
        return ok("", obj());
    }

    private Object addresses(Req r) {
        List<Address> list = mine(r.user());
        list.sort(Comparator.comparing((Address a) -> "1".equals(a.isDefault) ? 0 : 1));
        List<Object> items = new ArrayList<>();
        for (Address a : list) {
            items.add(addressJson(a));
        }
        return page(r, items, 10);
    }

    private void fill(Address a, Req r) {
        if (r.has("receiver")) {
            a.receiver = r.p("receiver");
        }
        if (r.has("tel")) {
            a.tel = r.p("tel");
        }
        if (r.has("province")) {
            a.province = r.p("province");
        }
        if (r.has("city")) {
            a.city = r.p("city");
        }
        if (r.has("area")) {
            a.area = r.p("area");
        }
        if (r.has("detail")) {
            a.detail = r.p("detail");
        }
    }

    private Object addAddress(Req r) {
        User u = r.user();
        for (String k : new String[]{"receiver", "tel", "province", "detail"}) {
            if (!r.has(k)) {
                throw new Fail("请完善收货地址信息");
            }
        }
        Address a = new Address();
        a.id = s.newId();
        a.uid = u.uid;
        a.isDefault = mine(u).isEmpty() ? "1" : "0";
        fill(a, r);
        s.addresses().add(a);
        return ok("添加成功");
    }

    private Object editAddress(Req r) {
        fill(myAddress(r, r.p("id")), r);
        return ok("修改成功");
    }

    private Object setDefault(Req r) {
        Address chosen = myAddress(r, r.p("id"));
        for (Address a : mine(r.user())) {
            a.isDefault = a == chosen ? "1" : "0";
        }
        return ok("设置成功");
    }

    private Object deleteAddress(Req r) {
        Address a = myAddress(r, r.p("id"));
        s.addresses().remove(a);
        List<Address> rest = mine(r.user());
        if ("1".equals(a.isDefault) && !rest.isEmpty()) {
            rest.get(0).isDefault = "1";
        }
        return ok("删除成功");
    }
}
