/*
 * Stands for the app's backend login: SMS and image codes that the stand-in issues (kept in
 * outbox.json and printed to the log), login that checks them, finds or makes the user in
 * users.json and hands out a token, and the account calls that use the token.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Auth {
    static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    final Api api;
    final Store store;

    Auth(Api api) {
        this.api = api;
        this.store = api.store;
    }

    Api.Answer handle(Api.Req q) {
        String requestId = Api.val(q.raw, "requestId");
        switch (q.route.res) {
            case "sendSms": {
                JsonObject captcha = store.lastCode("captcha", "requestId", requestId);
                if (captcha == null || !Store.str(captcha.get("code")).equalsIgnoreCase(Api.val(q.raw, "yzm")))
                    return Api.fail(q, 400, "图形验证码错误");
                store.use(captcha);
                return sms(q, requestId);
            }
            case "sendSms2": return sms(q, requestId);
            case "yzm": {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) code.append(CAPTCHA_LETTERS.charAt(Api.RANDOM.nextInt(CAPTCHA_LETTERS.length())));
                store.issue("captcha", null, requestId, code.toString());
                Api.Answer a = new Api.Answer();
                a.bytes = Images.text(code.toString(), 120, 44);
                a.type = "image/png";
                return a;
            }
            case "checkYzm": {
                JsonObject captcha = store.lastCode("captcha", "requestId", requestId);
                boolean good = captcha != null && Store.str(captcha.get("code")).equalsIgnoreCase(Api.val(q.raw, "yzm"));
                return good ? Api.ok(q, null) : Api.fail(q, 400, "验证码错误");
            }
            case "mobileLogin": {
                String mobile = Api.val(q.raw, "mobile");
                JsonObject sms = store.lastCode("sms", "mobile", mobile);
                String sent = sms == null ? null : Store.str(sms.get("requestId"));
                if (sms == null || !Store.str(sms.get("code")).equals(Api.val(q.raw, "yzm"))
                        || (!requestId.isEmpty() && !sent.isEmpty() && !sent.equals(requestId)))
                    return Api.fail(q, 400, "验证码错误");
                store.use(sms);
                return login(q, mobile);
            }
            case "quickLogin": {
                JsonObject known = store.find("quick_logins", "accessToken", Api.val(q.raw, "accessToken"));
                return known == null ? Api.fail(q, 400, "一键登录失败") : login(q, Store.get(known, "mobile"));
            }
            case "tokenLogin": {
                JsonObject user = store.find("users", "token", Api.val(q.raw, "token"));
                return user == null || Api.val(q.raw, "token").isEmpty() ? Api.fail(q, 401, "登录已过期") : Api.ok(q, user);
            }
            case "deviceLogin": {
                String device = Api.val(q.raw, "deviceId");
                JsonArray all = store.load("devices");
                JsonObject dev = store.find("devices", "deviceId", device);
                if (dev == null) {
                    dev = new JsonObject();
                    dev.addProperty("id", String.valueOf(Store.nextId(all, "id")));
                    dev.addProperty("deviceId", device);
                    dev.addProperty("addTime", Store.now());
                    all.add(dev);
                    store.save("devices", all);
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", Store.get(dev, "id"));
                return Api.ok(q, d);
            }
            case "logout":
            case "closeAccount": {
                String token = !Api.val(q.raw, "token").isEmpty() ? Api.val(q.raw, "token") : q.token;
                JsonArray users = store.load("users");
                for (int i = 0; i < users.size(); i++) {
                    JsonObject u = users.get(i).getAsJsonObject();
                    if (token.isEmpty() || !token.equals(Store.get(u, "token"))) continue;
                    if (q.route.res.equals("logout")) u.remove("token");
                    else users.remove(i);
                    store.save("users", users);
                    return Api.ok(q, null);
                }
                return Api.fail(q, 401, "登录已过期");
            }
            case "update": {
                if (q.user == null) return Api.fail(q, 401, "请先登录");
                JsonArray users = store.load("users");
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (!Store.same(Store.get(u, "userId"), Store.get(q.user, "userId"))) continue;
                    // {name, value}: the user's field that name names (nickName, avatarUrl) takes value.
                    String name = Api.val(q.raw, "name");
                    if (!name.isEmpty() && !name.equalsIgnoreCase("userId") && !name.equalsIgnoreCase("uid")) u.addProperty(name, Api.val(q.raw, "value"));
                }
                store.save("users", users);
                return Api.ok(q, null);
            }
            default: throw new IllegalStateException("auth " + q.route.res);
        }
    }

    /** Issues a 6-digit SMS code for the mobile (field mobile, or tel). */
    Api.Answer sms(Api.Req q, String requestId) {
        String mobile = !Api.val(q.raw, "mobile").isEmpty() ? Api.val(q.raw, "mobile") : Api.val(q.raw, "tel");
        if (!mobile.matches("1\\d{10}")) return Api.fail(q, 400, "手机号格式错误");
        store.issue("sms", mobile, requestId, Api.code(6));
        return Api.ok(q, null);
    }

    /** Finds or makes the user of this mobile, gives it a new token and answers it. */
    Api.Answer login(Api.Req q, String mobile) {
        JsonArray users = store.load("users");
        JsonObject user = null;
        for (JsonElement e : users) if (Store.same(Store.get(e.getAsJsonObject(), "mobile"), mobile)) user = e.getAsJsonObject();
        if (user == null) {
            user = new JsonObject();
            String id = String.valueOf(Store.nextId(users, "userId"));
            user.addProperty("userId", id);
            user.addProperty("mobile", mobile);
            user.addProperty("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
            user.addProperty("userType", 0);
            user.addProperty("avatarUrl", "");
            user.addProperty("anchorStatus", 0);
            user.addProperty("addTime", Store.now());
            users.add(user);
        }
        // the IM identity and signature a login answers
        Store.fill(user, "wxUserId", "u" + Store.get(user, "userId"));
        Store.fill(user, "imUserSig", "sig-" + Store.get(user, "userId"));
        user.addProperty("token", Api.token());
        store.save("users", users);
        return Api.ok(q, user);
    }
}
