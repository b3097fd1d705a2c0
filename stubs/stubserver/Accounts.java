// Stand-in for the account part of the app's backend: SMS codes, logins (SMS, one-tap, Douyin, WeChat), access tokens, profile, phone/password, WeChat binding.
package stubserver;

import static stubserver.Backend.data;
import static stubserver.Backend.fail;
import static stubserver.Backend.ok;
import static stubserver.Backend.str;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final long CODE_LIFETIME_MS = 5 * 60_000;

    private Accounts() {
    }

    /** The signed-in user named by the Authorization header, or null. */
    static Store.User user(Call c, Store s) {
        Integer id = s.tokens.get(token(c));
        return id == null ? null : s.users.get(id);
    }

    static String token(Call c) {
        String t = c.header("Authorization");
        if (t == null) return "";
        return t.startsWith("Bearer ") ? t.substring(7).trim() : t.trim();
    }

    static Map<String, Object> expired() {
        return fail("401", "登录状态已过期，请重新登录");
    }

    static Map<String, Object> loginMsg(JsonObject b, Store s) {
        String phone = str(b, "memberPhone");
        if (!PHONE.matcher(phone).matches()) return fail("500", "手机号格式不正确");
        String code = Backend.random("0123456789", 6);
        s.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        return ok("验证码已发送");
    }

    static Map<String, Object> login(JsonObject b, Store s) {
        switch (str(b, "loginType")) {
            case "SMS_CODE": {
                String phone = str(b, "memberPhone");
                String code = str(b, "code");
                if (!PHONE.matcher(phone).matches()) return fail("500", "手机号格式不正确");
                Store.User u = byPhone(s, phone);
                // The password form of the login screen sends the password in place of the code.
                boolean password = u != null && u.password != null && u.password.equals(code);
                if (!codeValid(s, phone, code) && !password) return fail("500", "验证码错误或已过期");
                return session(s, u != null ? u : newUser(s, "用户" + phone.substring(7), phone));
            }
            case "TIKTOK": {
                String account = SignIn.verify("douyin", str(b, "code"));
                if (account == null) return fail("500", "抖音授权失败，请重试");
                for (Store.User u : s.users.values()) {
                    if (account.equals(u.douyinId)) return session(s, u);
                }
                Store.User u = newUser(s, "抖音用户" + tail(account), "");
                u.douyinId = account;
                return session(s, u);
            }
            case "WECHAT": {
                String openId = SignIn.verify("wechat", str(b, "code"));
                if (openId == null) return fail("500", "微信授权失败，请重试");
                for (Store.User u : s.users.values()) {
                    if (openId.equals(u.wechatOpenId)) return session(s, u);
                }
                Store.User u = newUser(s, "微信用户" + tail(openId), "");
                u.wechatOpenId = openId;
                return session(s, u);
            }
            default:
                return fail("500", "不支持的登录方式");
        }
    }

    /** One-tap login: the FlyVerify token vouches for the SIM's phone number. */
    static Map<String, Object> freeLogin(JsonObject b, Store s) {
        String phone = SignIn.verify("flyverify", str(b, "token"));
        if (phone == null) return fail("500", "一键登录校验失败，请使用验证码登录");
        Store.User u = byPhone(s, phone);
        return session(s, u != null ? u : newUser(s, "用户" + tail(phone), phone));
    }

    static Map<String, Object> userInfo(Call c, Store s) {
        Store.User u = user(c, s);
        return u == null ? expired() : data(info(u, null));
    }

    /** Binds a phone ({memberPhone, code}) or sets the password ({password, code} with a code sent to the bound phone). */
    static Map<String, Object> modify(Call c, JsonObject b, Store s) {
        Store.User u = user(c, s);
        if (u == null) return expired();
        String code = str(b, "code");
        if (b.has("memberPhone")) {
            String phone = str(b, "memberPhone");
            if (!PHONE.matcher(phone).matches()) return fail("500", "手机号格式不正确");
            if (!codeValid(s, phone, code)) return fail("500", "验证码错误或已过期");
            Store.User other = byPhone(s, phone);
            if (other != null && other != u) return fail("500", "该手机号已绑定其他账号");
            u.memberPhone = phone;
        } else if (b.has("password")) {
            String password = str(b, "password");
            if (password.length() < 6 || password.length() > 16) return fail("500", "密码长度应为6-16位");
            if (u.memberPhone.isEmpty()) return fail("500", "请先绑定手机号");
            if (!codeValid(s, u.memberPhone, code)) return fail("500", "验证码错误或已过期");
            u.password = password;
        } else {
            return fail("500", "参数不完整");
        }
        return data(info(u, token(c)));
    }

    static Map<String, Object> update(Call c, JsonObject b, Store s) {
        Store.User u = user(c, s);
        if (u == null) return expired();
        if (b.has("nickName")) {
            String nick = str(b, "nickName").trim();
            if (nick.isEmpty()) return fail("500", "昵称不能为空");
            u.nickName = nick;
        }
        if (b.has("memberImg")) u.memberImg = str(b, "memberImg");
        return data(info(u, token(c)));
    }

    static Map<String, Object> logout(Call c, Store s) {
        s.tokens.remove(token(c));
        return ok("退出成功");
    }

    static Map<String, Object> logOff(Call c, Store s) {
        Store.User u = user(c, s);
        if (u == null) return expired();
        s.users.remove(u.id);
        s.tokens.values().removeIf(id -> id == u.id);
        s.bookmarks.removeIf(bm -> bm.userId == u.id);
        return ok("注销成功");
    }

    static Map<String, Object> bind(Call c, JsonObject b, Store s) {
        Store.User u = user(c, s);
        if (u == null) return expired();
        if (!"WECHAT".equals(str(b, "loginType"))) return fail("500", "不支持的绑定方式");
        String openId = SignIn.verify("wechat", str(b, "code"));
        if (openId == null) return fail("500", "微信授权失败，请重试");
        for (Store.User other : s.users.values()) {
            if (other != u && openId.equals(other.wechatOpenId)) return fail("500", "该微信已绑定其他账号");
        }
        u.wechatOpenId = openId;
        return ok("绑定成功");
    }

    static Map<String, Object> info(Store.User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickName", u.nickName);
        m.put("memberImg", u.memberImg);
        m.put("address", u.address);
        m.put("memberPhone", u.memberPhone);
        if (token != null) m.put("access_token", token);
        return m;
    }

    private static boolean codeValid(Store s, String phone, String code) {
        String[] c = s.smsCodes.get(phone);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
    }

    private static Store.User byPhone(Store s, String phone) {
        for (Store.User u : s.users.values()) {
            if (phone.equals(u.memberPhone)) return u;
        }
        return null;
    }

    private static Store.User newUser(Store s, String nickName, String phone) {
        Store.User u = new Store.User();
        u.id = s.nextUserId++;
        u.nickName = nickName;
        u.memberPhone = phone;
        s.users.put(u.id, u);
        return u;
    }

    private static Map<String, Object> session(Store s, Store.User u) {
        String token = Backend.random("0123456789abcdef", 32);
        s.tokens.put(token, u.id);
        return data(info(u, token));
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }
}
