// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Account API (AccountSdkFacade.getServerUrl() + "/oauth/...", "/account/...", "/common/...",
 * "/users/...", "/init.json", ...). Answers are {"meta":{code,msg,...},"response":{...}}; the
 * login answer has the fields of AccountSdkLoginSuccessBean. Users are found by phone, e-mail or
 * the "Access-Token" header.
 */
final class AccountHandler implements BackendServer.Handler {

    static final int OK = 0;
    static final int BAD_PARAM = 10001;
    static final int NOT_AVAILABLE = 10030;
    static final int TOKEN_INVALID = 10109;       // the app logs out on this code
    static final int REFRESH_INVALID = 10111;
    static final int BAD_VERIFY_CODE = 20005;
    static final int PHONE_TAKEN = 20020;
    static final int BAD_PASSWORD = 20030;
    static final int NO_ACCOUNT = 20031;
    static final int NO_PASSWORD = 21304;         // the app offers SMS login or setting a password on this code
    static final int DEVICE_PWD_INVALID = 43001;  // the app drops the stored device password on this code
    static final long TOKEN_SECONDS = 30L * 24 * 3600;
    static final long REFRESH_SECONDS = 90L * 24 * 3600;

    private final Store store;

    AccountHandler(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        String p = c.path;
        if (!(p.startsWith("/oauth/") || p.startsWith("/account/") || p.startsWith("/common/") || p.startsWith("/users/")
                || p.startsWith("/init") || p.startsWith("/sso/") || p.startsWith("/log_off/") || p.startsWith("/yy/")
                || p.startsWith("/api/") || p.startsWith("/statistics/"))) {
            return false;
        }
        switch (p) {
            case "/common/login_verify_code.json":
            case "/common/text_verify_code.json":
            case "/common/voice_verify_code.json":
                sendSmsCode(c);
                break;
            case "/common/send_email_verify_code.json":
                sendEmailCode(c);
                break;
            case "/common/verify_sms_code.json":
                c.json(checkCode(c) ? Json.account(OK, "", Json.obj("phone", c.param("phone"))) : badCode());
                break;
            case "/common/is_phone_registered.json": {
                Store.Account a = store.accountByPhone(c.param("phone_cc"), c.param("phone"));
                c.json(Json.account(OK, "", Json.obj("is_registered", a == null ? 0 : 1, "user", a == null ? null : user(a))));
                break;
            }
            case "/common/is_password_strong.json": {
                String pw = c.param("password", "");
                boolean strong = pw.length() >= 8 && pw.matches(".*[A-Za-z].*") && pw.matches(".*\\d.*");
                c.json(Json.account(OK, "", Json.obj("is_strong", strong ? 1 : 0)));
                break;
            }
            case "/common/check_device_login_pwd":
            case "/common/check_device_login_pwd_list":
                c.json(Json.account(OK, "", Json.obj("list", new ArrayList<>())));
                break;
            case "/oauth/access_token.json":
            case "/api/oauth/access_token.json":
                accessToken(c);
                break;
            case "/oauth/refresh_token.json":
                refreshToken(c);
                break;
            case "/oauth/grant_by_client.json": {
                Store.Account a = store.accountByToken(token(c));
                // the token set of the caller's client for the account a web page (or sibling app) signed in
                c.json(a == null ? tokenInvalid() : Json.account(OK, "", session(newSession(a))));
                break;
            }
            case "/users/show_current.json": {
                Store.Account a = store.accountByToken(token(c));
                c.json(a == null ? tokenInvalid() : Json.account(OK, "", login(a, store.sessions.get(token(c)), false)));
                break;
            }
            case "/users/get_confirm_age_info.json":
                c.json(Json.account(OK, "", Json.obj("need_confirm", 0)));
                break;
            case "/account/login_method_list.json":
                loginMethodList(c);
                break;
            case "/account/get_user_status":
            case "/log_off/result.json":
                userStatus(c);
                break;
            case "/account/create.json":
                create(c);
                break;
            case "/account/bind_phone.json":
            case "/account/assoc_phone.json":
            case "/account/create_and_assoc_phone.json":
                bindPhone(c);
                break;
            case "/account/unbind_phone.json": {
                Store.Account a = store.accountByToken(token(c));
                if (a != null) {
                    a.phone = null;
                    a.phoneCc = null;
                }
                c.json(a == null ? tokenInvalid() : Json.account(OK, "", Json.obj("user", user(a))));
                break;
            }
            case "/account/check_offline.json":
                c.json(Json.account(OK, "", Json.obj("offline", store.accountByToken(token(c)) == null ? 1 : 0)));
                break;
            case "/sso/access_token.json": {
                // check_access_token is the sibling app's login (AccountSdkLoginSsoCheckBean.DataBean as JSON)
                Store.Account a = null;
                try {
                    a = store.accountByToken(com.google.gson.JsonParser.parseString(c.param("check_access_token", ""))
                            .getAsJsonObject().get("access_token").getAsString());
                } catch (RuntimeException e) {
                    // not a login of a sibling app
                }
                c.json(a == null ? tokenInvalid() : Json.account(OK, "", login(a, newSession(a), false)));
                break;
            }
            case "/sso/check_access_token.json":
                checkSiblingTokens(c);
                break;
            case "/init.json":
                c.json(Json.account(OK, "", Json.obj("uid", uidOf(c))));
                break;
            case "/init/get_app_config.json":
                c.json(Json.account(OK, "", Json.obj("allow_collect", 1, "open_login_history", 1, "policy_check", 0,
                        "mainland_login_plan", 0, "need_phone", 0, "upload_phone_book", 0,
                        "supported_external_platforms", Json.obj("weixin", 0, "qq", 0, "weibo", 0, "facebook", 0, "google", 0))));
                break;
            case "/api/web_view_auth/new_list.json":
                c.json(Json.account(OK, "", Json.obj("version", 1, "data", List.of(Json.obj("client_id", c.param("client_id", ""),
                        "cookies", List.of(Json.obj("id", "1", "host", "127.0.0.1", "scheme", "http", "domain", "127.0.0.1",
                                "client_id", c.param("client_id", ""))))))));
                break;
            default:
                if (p.startsWith("/statistics/")) {
                    Map<String, String> event = new java.util.LinkedHashMap<>(c.params());
                    event.put("path", p);
                    store.accountEvents.add(event);
                    c.json(Json.account(OK, "", null));
                } else if (p.startsWith("/sso/") || p.startsWith("/yy/")) {
                    // single sign-on with other installed apps and YY accounts: none exist here
                    c.json(Json.account(NOT_AVAILABLE, "此登录方式不可用", null));
                } else {
                    return false;
                }
        }
        return true;
    }

    private void sendSmsCode(Call c) throws IOException {
        String cc = c.param("phone_cc", "86");
        String phone = c.param("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            c.json(Json.account(BAD_PARAM, "手机号格式不正确", null));
            return;
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        store.verifyCodes.put(cc + ":" + phone, code);
        c.json(Json.account(OK, "", Json.obj("phone_cc", cc, "phone", phone, "type", c.param("type"))));
    }

    private void sendEmailCode(Call c) throws IOException {
        String email = c.param("email");
        if (email == null || !email.contains("@")) {
            c.json(Json.account(BAD_PARAM, "邮箱格式不正确", null));
            return;
        }
        store.verifyCodes.put(email, String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000)));
        c.json(Json.account(OK, "", Json.obj("email", email)));
    }

    private boolean checkCode(Call c) {
        String key = c.param("phone") != null ? c.param("phone_cc", "86") + ":" + c.param("phone") : c.param("email");
        String code = c.param("verify_code");
        return key != null && code != null && code.equals(store.verifyCodes.get(key));
    }

    private void accessToken(Call c) throws IOException {
        String grant = c.param("grant_type", "");
        String cc = c.param("phone_cc", "86");
        String phone = c.param("phone");
        Store.Account a;
        boolean created = false;
        switch (grant) {
            case "phone_login_by_login_verify_code":
                if (!checkCode(c)) {
                    c.json(badCode());
                    return;
                }
                a = store.accountByPhone(cc, phone);
                if (a == null) {
                    a = newAccount(cc, phone, null, null);
                    created = true;
                }
                break;
            case "phone":
                a = store.accountByPhone(cc, phone);
                if (c.param("verify_code") != null && a == null) {
                    // registration: code checked, password set
                    if (!checkCode(c)) {
                        c.json(badCode());
                        return;
                    }
                    a = newAccount(cc, phone, null, c.param("password"));
                    created = true;
                } else if (a == null) {
                    c.json(Json.account(NO_ACCOUNT, "该手机号未注册", null));
                    return;
                } else if (a.password == null) {
                    // an account made by SMS code has no password yet
                    c.json(Json.account(NO_PASSWORD, "该手机号未设置密码", null));
                    return;
                } else if (!a.password.equals(c.param("password"))) {
                    c.json(Json.account(BAD_PASSWORD, "手机号或密码错误", null));
                    return;
                }
                break;
            case "email":
                a = store.accountByEmail(c.param("email"));
                if (a == null && "1".equals(c.param("is_register")) && !store.recaptchaTokens.remove(c.param("recaptcha", ""))) {
                    c.json(Json.account(BAD_PARAM, "请先完成人机验证", null));
                    return;
                } else if (a == null && "1".equals(c.param("is_register"))) {
                    // registration: no code yet; the app asks for the e-mail code, then sends it with
                    // this register_token to /account/create.json
                    Store.Account pending = new Store.Account();
                    pending.email = c.param("email");
                    pending.password = c.param("password");
                    String registerToken = "rg_" + UUID.randomUUID().toString().replace("-", "");
                    store.pendingRegistrations.put(registerToken, pending);
                    c.json(Json.account(OK, "", Json.obj("need_verify_email", true, "register_token", registerToken)));
                    return;
                } else if (a == null || a.password == null || !a.password.equals(c.param("password"))) {
                    c.json(Json.account(BAD_PASSWORD, "邮箱或密码错误", null));
                    return;
                }
                break;
            case "device_login_pwd": {
                // the password a login on this device handed out (login answer, device_login_pwd)
                Long uid = store.devicePasswords.get(c.param("device_login_pwd", ""));
                a = uid == null ? null : store.accounts.get(uid);
                if (a == null) {
                    c.json(Json.account(DEVICE_PWD_INVALID, "该账号不存在", null));
                    return;
                }
                break;
            }
            default:
                // operator one-tap, third-party accounts: their SDKs are not here
                c.json(Json.account(NOT_AVAILABLE, "此登录方式不可用", null));
                return;
        }
        store.verifyCodes.remove(phone != null ? cc + ":" + phone : String.valueOf(c.param("email")));
        c.json(Json.account(OK, "", login(a, newSession(a), created)));
    }

    private void refreshToken(Call c) throws IOException {
        String refresh = c.param("refresh_token");
        long now = System.currentTimeMillis() / 1000;
        for (Store.Session s : new ArrayList<>(store.sessions.values())) {
            if (!s.revoked && s.refreshToken.equals(refresh) && s.refreshExpiresAt > now) {
                s.revoked = true;
                Store.Session fresh = newSession(store.accounts.get(s.uid));
                c.json(Json.account(OK, "", session(fresh)));
                return;
            }
        }
        c.json(Json.account(REFRESH_INVALID, "登录已过期，请重新登录", null));
    }

    private void loginMethodList(Call c) throws IOException {
        if (!checkCode(c)) {
            c.json(badCode());
            return;
        }
        Store.Account a = store.accountByPhone(c.param("phone_cc", "86"), c.param("phone"));
        List<Map<String, Object>> methods = new ArrayList<>();
        if (a != null) {
            methods.add(Json.obj("method", "手机号", "content", mask(a.phone)));
            if (a.password != null) {
                methods.add(Json.obj("method", "密码", "content", "已设置"));
            }
            if (a.email != null) {
                methods.add(Json.obj("method", "邮箱", "content", a.email));
            }
        }
        String msg = a == null ? "该手机号未注册" : "账号 " + a.screenName + " 可用以下方式登录";
        c.json(Json.account(OK, "", Json.obj("msg", msg, "method_list", methods)));
    }

    private void userStatus(Call c) throws IOException {
        if (!checkCode(c)) {
            c.json(badCode());
            return;
        }
        Store.Account a = store.accountByPhone(c.param("phone_cc", "86"), c.param("phone"));
        for (Store.Account off : store.accounts.values()) {
            // no live account on the phone: a logged-off one is asked about
            if (a == null && off.loggedOff && c.param("phone", "").equals(off.phone) && c.param("phone_cc", "86").equals(off.phoneCc)) {
                a = off;
            }
        }
        String msg = a == null ? "该手机号未注册" : a.loggedOff ? "账号已注销" : "账号状态正常";
        c.json(Json.account(OK, "", Json.obj("msg", msg, "exist", a == null ? 0 : 1, "log_off", a != null && a.loggedOff ? 1 : 0,
                "log_off_audit", 0)));
    }

    private void create(Call c) throws IOException {
        Long uid = store.registerTokens.remove(c.param("register_token", ""));
        Store.Account a = uid == null ? null : store.accounts.get(uid);
        Store.Account pending = store.pendingRegistrations.get(c.param("register_token", ""));
        if (pending != null) {
            // an e-mail registration: the code sent to its address
            if (!c.param("verify_code", "").equals(store.verifyCodes.get(pending.email))) {
                c.json(badCode());
                return;
            }
            store.pendingRegistrations.remove(c.param("register_token"));
            store.verifyCodes.remove(pending.email);
            a = newAccount(null, null, pending.email, pending.password);
        }
        if (a == null) {
            if (!checkCode(c)) {
                c.json(badCode());
                return;
            }
            if (store.accountByPhone(c.param("phone_cc", "86"), c.param("phone")) != null) {
                c.json(Json.account(PHONE_TAKEN, "该手机号已注册", null));
                return;
            }
            a = newAccount(c.param("phone_cc", "86"), c.param("phone"), null, c.param("password"));
        }
        c.json(Json.account(OK, "", login(a, newSession(a), true)));
    }

    private void bindPhone(Call c) throws IOException {
        Store.Account a = store.accountByToken(token(c));
        if (a == null) {
            c.json(tokenInvalid());
            return;
        }
        if (!checkCode(c)) {
            c.json(badCode());
            return;
        }
        Store.Account other = store.accountByPhone(c.param("phone_cc", "86"), c.param("phone"));
        if (other != null && other != a && !"1".equals(c.param("allow_update"))) {
            c.json(Json.account(PHONE_TAKEN, "该手机号已被其他账号绑定", null));
            return;
        }
        if (other != null && other != a) {
            other.phone = null;
        }
        a.phoneCc = c.param("phone_cc", "86");
        a.phone = c.param("phone");
        c.json(Json.account(OK, "", login(a, store.sessions.get(token(c)), false)));
    }

    private Store.Account newAccount(String cc, String phone, String email, String password) {
        Store.Account a = new Store.Account();
        a.id = store.nextId();
        a.phoneCc = cc;
        a.phone = phone;
        a.email = email;
        a.password = password;
        a.screenName = "用户" + a.id;
        a.createdAt = System.currentTimeMillis() / 1000;
        store.accounts.put(a.id, a);
        return a;
    }

    /**
     * The sibling apps' logins on this device (access_token_list: Base64 client id -> Base64 access token): those whose
     * token is a live session answer with its account and the name the client id was registered under; none live is
     * refused.
     */
    private void checkSiblingTokens(Call c) throws IOException {
        List<Map<String, Object>> live = new ArrayList<>();
        try {
            for (Map.Entry<String, com.google.gson.JsonElement> e
                    : com.google.gson.JsonParser.parseString(c.param("access_token_list", "")).getAsJsonObject().entrySet()) {
                String token = new String(java.util.Base64.getDecoder().decode(e.getValue().getAsString()), java.nio.charset.StandardCharsets.UTF_8);
                String clientId = new String(java.util.Base64.getDecoder().decode(e.getKey()), java.nio.charset.StandardCharsets.UTF_8);
                Store.Account a = store.accountByToken(token);
                if (a != null) {
                    live.add(Json.obj("access_token", token, "uid", String.valueOf(a.id), "screen_name", a.screenName, "icon", a.avatar,
                            "client_id", clientId, "app_name", store.clientApps.get(clientId)));
                }
            }
        } catch (RuntimeException e) {
            // not a token list
        }
        c.json(live.isEmpty() ? tokenInvalid() : Json.account(OK, "", Json.obj("access_token_list", live)));
    }

    private Store.Session newSession(Store.Account a) {
        long now = System.currentTimeMillis() / 1000;
        Store.Session s = new Store.Session();
        s.uid = a.id;
        s.accessToken = "at_" + UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = "rt_" + UUID.randomUUID().toString().replace("-", "");
        s.webviewToken = "wt_" + UUID.randomUUID().toString().replace("-", "");
        s.expiresAt = now + TOKEN_SECONDS;
        s.refreshExpiresAt = now + REFRESH_SECONDS;
        store.sessions.put(s.accessToken, s);
        return s;
    }

    private static Map<String, Object> session(Store.Session s) {
        return Json.obj("access_token", s.accessToken, "expires_at", s.expiresAt, "refresh_token", s.refreshToken,
                "refresh_expires_at", s.refreshExpiresAt, "refresh_time", s.expiresAt - 24 * 3600,
                "webview_token", s.webviewToken, "uid", s.uid);
    }

    /** The AccountSdkLoginSuccessBean fields. */
    private Map<String, Object> login(Store.Account a, Store.Session s, boolean created) {
        Map<String, Object> m = session(s);
        m.put("user", user(a));
        m.put("register_process", created);
        m.put("is_register", created ? 1 : 0);
        m.put("register_complete", true);
        m.put("need_phone", false);
        m.put("show_user_info_form", false);
        m.put("allow_collect", 1);
        m.put("platform", "");
        String devicePassword = "dp_" + UUID.randomUUID().toString().replace("-", "");
        store.devicePasswords.put(devicePassword, a.id);
        m.put("device_login_pwd", devicePassword);
        return m;
    }

    /** The UserBean fields of AccountSdkLoginSuccessBean. */
    static Map<String, Object> user(Store.Account a) {
        return Json.obj("id", a.id, "screen_name", a.screenName, "avatar", a.avatar, "avatar_https", a.avatar,
                "gender", a.gender, "birthday", a.birthday, "phone", a.phone == null ? "" : a.phone,
                "phone_cc", a.phoneCc == null ? 0 : Integer.parseInt(a.phoneCc.replaceAll("\\D", "0")),
                "has_phone", a.phone != null, "has_password", a.password != null, "email", a.email == null ? "" : a.email,
                "email_verified", a.email != null, "created_at", a.createdAt, "description", "", "idcard_status", 0);
    }

    static String mask(String phone) {
        return phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The caller's access token: the header, else a parameter. */
    static String token(Call c) {
        String t = c.header("Access-Token");
        return t != null && !t.isEmpty() ? t : c.param("access_token");
    }

    private Long uidOf(Call c) {
        Store.Account a = store.accountByToken(token(c));
        return a == null ? null : a.id;
    }

    private static Map<String, Object> badCode() {
        return Json.account(BAD_VERIFY_CODE, "验证码错误", null);
    }

    private static Map<String, Object> tokenInvalid() {
        return Json.account(TOKEN_INVALID, "登录已过期，请重新登录", null);
    }
}
