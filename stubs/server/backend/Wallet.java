// Server replacement, the wallet: balance history, bank cards, withdrawals, recharge orders at the
// payment hosts (unpaid until a test marks them paid), and payments to the platform from the balance.
package backend;

import backend.Store.Card;
import backend.Store.Charge;
import backend.Store.MoneyLog;
import backend.Store.Need;
import backend.Store.User;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.Fail;
import static backend.Backend.Handler;
import static backend.Backend.Req;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.page;

final class Wallet {
    private final Store s;

    Wallet(Store s) {
        this.s = s;
    }

    void routes(Map<String, Handler> r) {
        r.put("mobile/user_money/index", this::history);
        r.put("mobile/user_withdraw/withdraw_method_index", this::cards);
        r.put("mobile/user_withdraw/withdraw_method_info", this::card);
        r.put("mobile/user_withdraw/add_withdraw_method_action", req -> saveCard(req, false));
        r.put("mobile/user_withdraw/edit_withdraw_method_action", req -> saveCard(req, true));
        r.put("mobile/user_withdraw/add_withdraw_action", this::withdraw);
        r.put("mobile/user_charge/add_charge_action_pre", req -> charge(s, req));
        r.put("mobile/user_charge/wxpay_app_select", this::chargeState);
        r.put("mobile/ajax/check_and_pay_to_website", req -> pay(req, true));
        r.put("mobile/ajax/no_check_and_pay_to_website", req -> pay(req, false));
        r.put("mobile/ajax/check_pay_password", this::checkPayPassword);
    }

    private Object history(Req r) {
        String me = r.user().uid;
        List<MoneyLog> mine = new ArrayList<>();
        for (MoneyLog l : s.moneyLogs()) {
            if (l.uid.equals(me)) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing((MoneyLog l) -> l.time).thenComparing(l -> Long.parseLong(l.id)).reversed());
        List<Object> items = new ArrayList<>();
        for (MoneyLog l : mine) {
            items.add(obj("total", Store.fmt(l.total), "update_time", Store.show(l.time), "action", "",
                    "remark", l.remark, "active_type", l.activeType, "need_name", l.needName));
        }
        return page(r, items, 20);
    }

    // ---- bank cards and withdrawals ----

    private List<Card> mine(User u) {
        List<Card> out = new ArrayList<>();
        for (Card c : s.cards()) {
            if (c.uid.equals(u.uid)) {
                out.add(c);
            }
        }
        return out;
    }

    private Card myCard(Req r, String id) {
        for (Card c : mine(r.user())) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail("请选择银行卡");
    }

    private Object cards(Req r) {
        List<Object> items = new ArrayList<>();
        for (Card c : mine(r.user())) {
            items.add(obj("id", c.id, "bank_name", c.bankName, "open_bank", c.openBank, "account_num", c.accountNum,
                    "account_name", c.accountName));
        }
        return ok("", items);
    }

    private Object card(Req r) {
        Card c = myCard(r, r.p("id"));
        return ok("", obj("bank_name", c.bankName, "open_bank", c.openBank, "account_num", c.accountNum,
                "account_name", c.accountName));
    }

    /** The Luhn check the app applies to a bank card number. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{2,}")) {
            return false;
        }
        int sum = 0;
        for (int i = number.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = number.charAt(i) - '0';
            if (j % 2 == 1) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            sum += k;
        }
        return sum % 10 == 0;
    }

    private Object saveCard(Req r, boolean edit) {
        User u = r.user();
        Card c;
        if (edit) {
            c = myCard(r, r.p("id"));
        } else {
            if (mine(u).size() >= 5) {
                throw new Fail("最大银行卡张数为五张!请删除废弃银行卡后重试");
            }
            c = new Card();
        }
        for (String k : new String[]{"account_name", "account_num", "open_bank", "bank_name"}) {
            if (!r.has(k)) {
                throw new Fail("请完善银行卡信息");
            }
        }
        if (!luhn(r.p("account_num"))) {
            throw new Fail("请输入正确的银行账户");
        }
        for (Card other : mine(u)) {
            if (other != c && other.accountNum.equals(r.p("account_num"))) {
                throw new Fail("该银行卡已添加");
            }
        }
        c.accountName = r.p("account_name");
        c.accountNum = r.p("account_num");
        c.openBank = r.p("open_bank");
        c.bankName = r.p("bank_name");
        if (!edit) {
            c.id = s.newId();
            c.uid = u.uid;
            s.cards().add(c);
        }
        return ok(edit ? "修改成功" : "添加成功");
    }

    private Object withdraw(Req r) {
        User u = r.user();
        Card c = myCard(r, r.p("withdraw_method"));
        // whole yuan; the app may send the balance as it shows it, e.g. "500.00"
        BigDecimal total = Store.num(r.p("total"));
        if (total == null || total.signum() <= 0) {
            throw new Fail("请输入正确的金额");
        }
        if (total.compareTo(BigDecimal.valueOf(100)) < 0) {
            throw new Fail("最小提现金额100元");
        }
        if (total.remainder(BigDecimal.valueOf(50)).signum() != 0) {
            throw new Fail("请输入五十的倍数");
        }
        s.checkPayPassword(u, r.p("pay_password"));
        s.debit(u, total, "withdraw", "余额转出", "");
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = s.newId();
        w.uid = u.uid;
        w.cardId = c.id;
        w.total = total;
        w.time = Store.now();
        s.withdrawals().add(w);
        return ok("余额转出申请已提交，预计24小时内到账。");
    }

    // ---- recharge at the payment hosts ----

    private static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates a recharge order (total_type alipay|wxpay, total_amount; a negative amount counts by its size). */
    static Object charge(Store s, Req r) {
        User u = r.user();
        String type = r.p("total_type");
        if (!"alipay".equals(type) && !"wxpay".equals(type)) {
            throw new Fail("请选择支付方式");
        }
        BigDecimal amount = Store.num(r.p("total_amount"));
        if (amount == null || amount.signum() == 0) {
            throw new Fail("支付金额错误");
        }
        Charge c = new Charge();
        c.id = "YGB" + Store.now().replaceAll("\\D", "") + s.newId();
        c.uid = u.uid;
        c.type = type;
        c.subject = r.has("subject") ? r.p("subject") : ("wxpay".equals(type) ? "微信APP存入" : "支付宝APP存入");
        c.amount = amount.abs();
        c.time = Store.now();
        s.charges().add(c);
        String total = Store.fmt(c.amount);
        Map<String, Object> data = obj("type", type, "paytype", type, "sn", c.id, "pay_order_no", c.id,
                "subject", c.subject, "pay_total", total, "fee", total, "callback", "mobile/user_charge/notify");
        if ("alipay".equals(type)) {
            String order = "out_trade_no=" + c.id + "&subject=" + c.subject + "&total_amount=" + total;
            data.put("order_string", order + "&sign=" + sign(order));
        } else {
            // No payment host is contacted here: prepay_id and prepayid are the local order id,
            // and appid, mch_id and partnerid are fixed values. A real WeChat Pay app payment gets
            // its prepay_id back from WeChat. The order therefore stays unpaid until it is marked
            // paid elsewhere.
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.putAll(obj("appid", "wxygbstub", "mch_id", "1000000001", "partnerid", "1000000001",
                    "prepay_id", c.id, "prepayid", c.id, "nonce_str", nonce, "noncestr", nonce, "timestamp", timestamp,
                    "trade_type", "APP", "result_code", "SUCCESS", "return_code", "SUCCESS", "return_msg", "OK"));
            data.put("sign", sign("appid=wxygbstub&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1000000001"
                    + "&prepayid=" + c.id + "&timestamp=" + timestamp));
        }
        return ok("", data);
    }

    /** Whether the payment host has reported this recharge paid. */
    private Object chargeState(Req r) {
        Charge c = Store.byId(s.charges(), r.p("transaction_id"));
        if (c == null || !c.uid.equals(r.user().uid)) {
            throw new Fail("订单不存在");
        }
        if (!c.paid) {
            throw new Fail("订单未支付");
        }
        return ok("支付成功");
    }

    // ---- paying the platform from the balance ----

    /**
     * Pays from the balance. id names an unpaid work order of the caller (its advance is paid and it opens),
     * or else is the amount itself (callers send e.g. "-50.0" for a difference; its size is paid).
     */
    private Object pay(Req r, boolean checkPassword) {
        User u = r.user();
        if (checkPassword) {
            s.checkPayPassword(u, r.p("pay_password"));
        }
        Need n = s.need(r.p("id"));
        if (n != null && n.uid.equals(u.uid) && "-1".equals(n.status)) {
            BigDecimal advance = Store.numOrZero(n.advancePayment);
            if (advance.signum() > 0) {
                s.debit(u, advance, "pay_website", "工单预付款", n.name);
            }
            n.status = "1";
            if (!n.feedUid.isEmpty()) {
                s.message(n.feedUid, "派单", "派单给TA," + n.id + "," + n.name + "," + u.username);
            }
            return ok("支付成功");
        }
        BigDecimal amount = Store.num(r.p("id"));
        if (amount == null || amount.signum() == 0) {
            throw new Fail("支付金额错误");
        }
        s.debit(u, amount.abs(), "pay_website", "支付", "");
        return ok("支付成功");
    }

    private Object checkPayPassword(Req r) {
        s.checkPayPassword(r.user(), r.p("pay_password"));
        return ok("支付密码正确");
    }
}
