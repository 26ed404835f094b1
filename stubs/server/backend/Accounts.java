// Server replacement, account side: login and session, SMS codes, registration, passwords, third-party
// login binding, the user object, avatar, messages, and the home/article/version/contact/feedback endpoints.
package backend;

import backend.Store.Article;
import backend.Store.Deal;
import backend.Store.Message;
import backend.Store.Shop;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static backend.Backend.Fail;
import static backend.Backend.Handler;
import static backend.Backend.Req;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.page;

final class Accounts {
    private final Store s;

    Accounts(Store s) {
        this.s = s;
    }

    void routes(Map<String, Handler> r) {
        r.put("mobile/login/user_login", this::login);
        r.put("mobile/login/logout", this::logout);
        r.put("mobile/register/send_tel_sms", this::sendSms);
        r.put("mobile/register/add_user", this::register);
        r.put("mobile/login/send_tel_password", this::sendNewPassword);
        r.put("mobile/login/send_tel_paypassword", this::sendNewPayPassword);
        r.put("mobile/login/edit_password", this::resetPassword);
        r.put("mobile/login/edit_paypassword", this::resetPayPassword);
        r.put("mobile/user_index/edit_password_action", this::changePassword);
        r.put("mobile/user_index/edit_pay_password_action", this::changePayPassword);
        r.put("mobile/login_other/checkOtherLogin", this::otherLogin);
        r.put("mobile/login_other/otherLoginBind", this::otherBind);
        r.put("mobile/login_other/otherLoginTest", this::otherTest);
        r.put("mobile/user_index/index", req -> ok("", userJson(s, req.user())));
        r.put("mobile/user_index/edit_user_action", this::editUser);
        r.put("mobile/user_deal/deal_count", this::dealCount);
        r.put("mobile/user_index/msgLogList", this::messages);
        r.put("mobile/user_index/readMsgLog", this::readMessage);
        r.put("mobile/user_index/readMsgLogAll", this::readAllMessages);
        r.put("mobile/user_index/msgLogCheckRead", this::unreadCount);
        r.put("mobile/index/index_all", this::home);
        r.put("mobile/index/inde_ico", this::homeIcons);
        r.put("mobile/index/end_need_list", req -> ok("", news()));
        r.put("mobile/article_detail/index", this::article);
        r.put("mobile/article_list/index", this::articleList);
        r.put("mobile/article_list/getArticleInfo", this::articleInfo);
        r.put("mobile/index/version_update_android", this::version);
        r.put("mobile/index/kefu", this::kefu);
        r.put("mobile/index/dosuggest", this::suggest);
        r.put("mobile/ajax/toLog", this::clientLog);
    }

    /** The user object (UserInfoEntity.data). */
    static Map<String, Object> userJson(Store s, User u) {
        Shop shop = s.shopOf(u.uid);
        return obj("uid", u.uid, "username", u.username, "uname", u.username, "sex", u.sex, "pic", u.pic,
                "intro", u.intro, "tel", u.tel, "is_shop", shop == null ? "0" : "1", "shop_id", shop == null ? "" : shop.id,
                "userxyf", "", "realname", u.realname, "money", Store.fmt(u.money),
                "has_time", shop == null ? "" : shop.hasTime, "oauth_token", "", "oauth_token_secret", "",
                "email", u.email, "location", "", "tag", "");
    }

    private Object login(Req r) {
        String account = r.p("account");
        if (account.isEmpty() || r.p("password").isEmpty()) {
            throw new Fail("用户名或密码不能为空");
        }
        User u = s.userByTel(account);
        if (u == null) {
            u = s.user(account);
        }
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (!u.password.equals(r.p("password"))) {
            throw new Fail("密码错误");
        }
        r.login(u);
        return ok("登录成功", userJson(s, u));
    }

    private Object logout(Req r) {
        r.logout();
        return ok("退出登录成功");
    }

    static void checkPhone(String tel) {
        if (!tel.matches("1\\d{10}")) {
            throw new Fail("手机号码格式不正确");
        }
    }

    private Object sendSms(Req r) {
        String tel = r.p("value");
        checkPhone(tel);
        s.newSmsCode(tel);
        return ok("验证码已发送");
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 16) {
            throw new Fail("请输入6-16位密码");
        }
    }

    private static void checkPayPasswordForm(String pay) {
        if (!pay.matches("\\d{6}")) {
            throw new Fail("支付密码必须为6位数字");
        }
    }

    private Object register(Req r) {
        String username = r.p("username").replace(",", " ").trim();
        String tel = r.p("tel");
        if (username.length() < 2) {
            throw new Fail("请输入2-10位的用户名");
        }
        checkPhone(tel);
        if (s.user(username) != null) {
            throw new Fail("用户名已存在");
        }
        if (s.userByTel(tel) != null) {
            throw new Fail("该手机号已注册");
        }
        checkPassword(r.p("password"));
        if (!r.p("password").equals(r.p("passwordConfirm"))) {
            throw new Fail("两次输入的密码不一致");
        }
        checkPayPasswordForm(r.p("pay_passward"));
        if (r.has("p_tel") && s.userByTel(r.p("p_tel")) == null) {
            throw new Fail("推荐人手机号未注册");
        }
        s.useSmsCode(tel, r.p("code"));
        User u = new User();
        u.uid = s.newId();
        u.username = username;
        u.tel = tel;
        u.password = r.p("password");
        u.payPassword = r.p("pay_passward");
        u.inviterTel = r.p("p_tel");
        u.realname = r.p("realname");
        u.identity = r.p("identity");
        s.users().add(u);
        return ok("注册成功");
    }

    private User registered(String tel) {
        checkPhone(tel);
        User u = s.userByTel(tel);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        return u;
    }

    /** Forgot login password: a new one is made and sent by SMS. */
    private Object sendNewPassword(Req r) {
        User u = registered(r.p("tel"));
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pw.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
        }
        u.password = pw.toString();
        Store.sms(u.tel, "您的新登录密码是" + u.password + "，请登录后及时修改。");
        return ok("新密码已发送到您的手机");
    }

    /** Forgot pay password: a new 6-digit one is made and sent by SMS. */
    private Object sendNewPayPassword(Req r) {
        User u = registered(r.p("tel"));
        u.payPassword = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        Store.sms(u.tel, "您的新支付密码是" + u.payPassword + "，请及时修改。");
        return ok("新支付密码已发送到您的手机");
    }

    private Object resetPassword(Req r) {
        User u = registered(r.p("tel"));
        checkPassword(r.p("password"));
        s.useSmsCode(u.tel, r.p("code"));
        u.password = r.p("password");
        return ok("修改成功");
    }

    private Object resetPayPassword(Req r) {
        User u = registered(r.p("tel"));
        checkPayPasswordForm(r.p("pay_password"));
        s.useSmsCode(u.tel, r.p("code"));
        u.payPassword = r.p("pay_password");
        return ok("修改成功");
    }

    private Object changePassword(Req r) {
        User u = r.user();
        if (!u.password.equals(r.p("old_password"))) {
            throw new Fail("原密码错误");
        }
        checkPassword(r.p("new_password1"));
        if (!r.p("new_password1").equals(r.p("new_password2"))) {
            throw new Fail("两次输入的密码不一致");
        }
        u.password = r.p("new_password1");
        return ok("修改成功");
    }

    private Object changePayPassword(Req r) {
        User u = r.user();
        if (!u.payPassword.equals(r.p("old_password"))) {
            throw new Fail("原支付密码错误");
        }
        checkPayPasswordForm(r.p("new_password1"));
        if (!r.p("new_password1").equals(r.p("new_password2"))) {
            throw new Fail("两次输入的密码不一致");
        }
        u.payPassword = r.p("new_password1");
        return ok("修改成功");
    }

    private Object otherLogin(Req r) {
        String key = r.p("key");
        for (User u : s.users()) {
            if (!key.isEmpty() && key.equals(u.openId)) {
                r.login(u);
                return ok("登录成功", userJson(s, u));
            }
        }
        // data stays an object on failure: the caller writes data.open_id before checking status
        return obj("status", 0, "info", "该账号尚未绑定", "data", obj());
    }

    private Object otherBind(Req r) {
        User me = r.user();
        String key = r.p("key");
        if (key.isEmpty()) {
            throw new Fail("缺少第三方账号信息");
        }
        for (User u : s.users()) {
            if (key.equals(u.openId)) {
                u.openId = "";
            }
        }
        me.openId = key;
        return ok("绑定成功");
    }

    private Object otherTest(Req r) {
        return ok("", obj("uid", r.user == null ? "" : r.user.uid, "open_id", r.user == null ? "" : r.user.openId));
    }

    /** The user edit: a new phone number with the code sent to it, or the avatar file. */
    private Object editUser(Req r) {
        User u = r.user();
        if (r.has("tel")) {
            String tel = r.p("tel");
            checkPhone(tel);
            User holder = s.userByTel(tel);
            if (holder != null && holder != u) {
                throw new Fail("该手机号已注册");
            }
            s.useSmsCode(tel, r.p("code"));
            u.tel = tel;
            return ok("手机号修改成功");
        }
        Backend.Upload f = r.files.get("pic");
        if (f == null || f.bytes.length == 0) {
            throw new Fail("请选择头像图片");
        }
        u.pic = s.saveUpload(f.filename, f.bytes);
        return ok("头像修改成功", obj("pic", u.pic));
    }

    private Object dealCount(Req r) {
        User u = r.user();
        int needs = 0;
        int feeds = 0;
        int ended = 0;
        int dealNeed = 0;
        int dealFeed = 0;
        for (Store.Need n : s.needs()) {
            if (n.uid.equals(u.uid)) {
                needs++;
            }
        }
        for (Store.Feed f : s.feeds()) {
            if (f.uid.equals(u.uid)) {
                feeds++;
            }
        }
        for (Deal d : s.deals()) {
            boolean mine = d.needUid.equals(u.uid) || d.shopUid.equals(u.uid);
            if (mine && "4".equals(d.status)) {
                ended++;
            }
            if (("2".equals(d.status) || "3".equals(d.status)) && d.needUid.equals(u.uid)) {
                dealNeed++;
            }
            if (("2".equals(d.status) || "3".equals(d.status)) && d.shopUid.equals(u.uid)) {
                dealFeed++;
            }
        }
        return ok("", obj("need_count", String.valueOf(needs), "feed_count", String.valueOf(feeds),
                "end_count", String.valueOf(ended), "deal_need_count", String.valueOf(dealNeed),
                "deal_feed_count", String.valueOf(dealFeed)));
    }

    private List<Message> myMessages(User u) {
        List<Message> out = new ArrayList<>();
        for (Message m : s.messages()) {
            if (m.uid.equals(u.uid)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing((Message m) -> m.time).thenComparing(m -> Long.parseLong(m.id)).reversed());
        return out;
    }

    private Object messages(Req r) {
        List<Object> items = new ArrayList<>();
        for (Message m : myMessages(r.user())) {
            items.add(obj("id", m.id, "title", m.title, "info", m.info, "addtime", Store.unix(m.time),
                    "status", m.read ? "1" : "0"));
        }
        return page(r, items, 10);
    }

    private Object readMessage(Req r) {
        for (Message m : myMessages(r.user())) {
            if (m.id.equals(r.p("id"))) {
                m.read = true;
                return ok("已读");
            }
        }
        throw new Fail("消息不存在");
    }

    private Object readAllMessages(Req r) {
        for (Message m : myMessages(r.user())) {
            m.read = true;
        }
        return ok("已全部标记为已读");
    }

    private Object unreadCount(Req r) {
        int n = 0;
        for (Message m : myMessages(r.user())) {
            if (!m.read) {
                n++;
            }
        }
        return ok("", String.valueOf(n));
    }

    /** Recently finished work orders (the home ticker). */
    private List<Object> news() {
        List<Deal> done = new ArrayList<>();
        for (Deal d : s.deals()) {
            if ("4".equals(d.status)) {
                done.add(d);
            }
        }
        done.sort(Comparator.comparing((Deal d) -> d.needRemoveTime).reversed());
        List<Object> out = new ArrayList<>();
        for (Deal d : done.subList(0, Math.min(10, done.size()))) {
            Store.Need n = s.need(d.needId);
            Shop shop = s.shopOf(d.shopUid);
            User provider = s.userById(d.shopUid);
            out.add(obj("id", d.id, "need_name", n == null ? "" : n.name, "need_remove_time", Store.unix(d.needRemoveTime),
                    "feed_pic", shop != null ? shop.pic : provider == null ? "" : provider.pic, "feed_uid", d.shopUid,
                    "feed_username", provider == null ? "" : provider.username, "shop_id", shop == null ? "" : shop.id,
                    "shop_type", shop == null ? "" : shop.type, "article_name", ""));
        }
        return out;
    }

    private Object home(Req r) {
        List<Object> lunbo = new ArrayList<>();
        for (Store.Banner b : s.d.banners) {
            lunbo.add(obj("pic", b.pic, "link", b.link));
        }
        Store.Banner ad = s.d.ad;
        return ok("", obj("news", news(), "lunbo", lunbo, "guanggao", ad == null ? "" : ad.pic,
                "guanggao_link", ad == null ? "" : ad.link));
    }

    private Object homeIcons(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Icon i : s.d.homeIcons) {
            out.add(obj("id", i.id, "pic", i.pic, "type_name", i.name, "link", i.link));
        }
        return ok("", out);
    }

    private Article findArticle(String id) {
        Article a = Store.byId(s.d.articles, id);
        if (a == null) {
            throw new Fail("文章不存在");
        }
        return a;
    }

    private Object article(Req r) {
        Article a = findArticle(r.p("id"));
        a.sawNum++;
        return ok("", obj("id", a.id, "update_time", Store.show(a.time), "article_name", a.name, "detail", a.detail,
                "pub_username", a.pubUsername, "saw_num", String.valueOf(a.sawNum)));
    }

    private Object articleList(Req r) {
        List<Object> items = new ArrayList<>();
        for (Article a : s.d.articles) {
            if (!r.has("article_type") || r.p("article_type").equals(a.type)) {
                items.add(obj("id", a.id, "article_name", a.name, "article_detail", a.detail));
            }
        }
        return page(r, items, 10);
    }

    private Object articleInfo(Req r) {
        Article a = findArticle(r.p("article_id"));
        a.sawNum++;
        return ok("", obj("id", a.id, "article_name", a.name, "article_detail", a.detail,
                "pub_username", a.pubUsername, "update_time", Store.show(a.time)));
    }

    private Object version(Req r) {
        Store.Version v = s.d.version;
        return ok("", obj("version_android", v.code, "update_text_android", v.text, "update_url_android", v.url,
                "is_update", v.force, "version_name_android", v.name));
    }

    private Object kefu(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Kefu k : s.d.kefu) {
            out.add(obj("config_name_cn", k.name, "config_value", k.value));
        }
        return ok("", out);
    }

    /** Feedback (content, phone) or a report on a work order (need_id, why, content). */
    private Object suggest(Req r) {
        if (!r.has("content")) {
            throw new Fail("请输入内容");
        }
        if (r.has("need_id") && s.need(r.p("need_id")) == null) {
            throw new Fail("工单不存在");
        }
        Store.Suggestion g = new Store.Suggestion();
        g.id = s.newId();
        g.uid = r.user == null ? "" : r.user.uid;
        g.needId = r.p("need_id");
        g.why = r.p("why");
        g.content = r.p("content");
        g.phone = r.p("phone");
        g.time = Store.now();
        s.suggestions().add(g);
        return ok("提交成功，感谢您的反馈");
    }

    private Object clientLog(Req r) {
        s.clientLogs().add(r.p("content"));
        return ok("");
    }
}
