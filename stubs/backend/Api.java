/*
 * Stands for the app's backend logic: answers one request by the kind of its route (Routes.TABLE),
 * from the data folder (Store) and the request. Nothing is canned; envelopes follow the path's
 * host family (D, M or P, see Envelope).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Api {
    /** Request fields that page, identify or order, never compared with record fields. */
    static final Set<String> NOT_FILTERS = Set.of("current", "pagesize", "pageindex", "pagenum", "page", "size",
            "token", "requestid", "deviceid", "platform", "sort", "orderby", "ordertype", "uid", "userid", "ucid",
            "uuid", "puid", "isperson", "mycollect", "ismycollect", "keyword", "keywords", "kw", "searchkey");
    static final Set<String> KEYWORDS = Set.of("keyword", "keywords", "kw", "searchkey");
    static final SecureRandom RANDOM = new SecureRandom();

    /** One request, with its fields already renamed by the route. */
    static final class Req {
        Routes.Route route;
        String host;
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, String> raw = new LinkedHashMap<>();
        JsonObject body;
        String token = "";
        JsonObject user;
        /** The number of records a list selected, before paging (M's totalsize). */
        Integer total;

        String me() {
            if (user != null) return Store.get(user, "userId");
            for (String k : new String[]{"uid", "userId", "ucid"}) if (!val(raw, k).isEmpty()) return val(raw, k);
            return null;
        }
    }

    /** A reply: an envelope, or bytes of a type. */
    static final class Answer {
        int http = 200;
        JsonObject json;
        byte[] bytes;
        String type;
    }

    final Store store;
    /** Per resource, the toggles whose flag the lists show for the caller. */
    final Map<String, List<Routes.Toggle>> flags = new HashMap<>();

    Api(Store store) {
        this.store = store;
        for (Routes.Route r : Routes.BY_PATH.values()) {
            if (!r.kind.equals("tog")) continue;
            List<String> vs = new ArrayList<>(r.parts.values());
            if (!r.res.equals("-")) vs.add(r.res);
            for (String v : vs) {
                Routes.Toggle t = new Routes.Toggle(v);
                if (t.flag != null) flags.computeIfAbsent(t.res, k -> new ArrayList<>()).add(t);
            }
        }
    }

    static String val(Map<String, String> m, String k) {
        for (Map.Entry<String, String> e : m.entrySet())
            if (e.getKey().equalsIgnoreCase(k)) return e.getValue() == null ? "" : e.getValue();
        return "";
    }

    Answer handle(Req q) {
        Routes.Route r = q.route;
        switch (r.kind) {
            case "list": return ok(q, list(q, r.res));
            case "get": return get(q);
            case "add": return add(q);
            case "upd": return upd(q);
            case "del": return del(q);
            case "tog": return tog(q);
            case "manage": return manage(q);
            case "status": return status(q);
            case "multi": {
                JsonObject data = new JsonObject();
                for (Map.Entry<String, String> e : r.parts.entrySet()) data.add(e.getKey(), page(q, match(q, e.getValue(), true)));
                return ok(q, data);
            }
            case "map": return map(q);
            case "pay": return pay(q);
            case "begin": return begin(q);
            case "calc": return ok(q, r.res.equals("loan") ? Calc.loan(q.p) : Calc.valuation(q.p, store.load("deals")));
            case "poster": return poster(q);
            case "auth": return new Auth(this).handle(q);
            default: throw new IllegalStateException("route kind " + r.kind);
        }
    }

    // ---- reading ----

    /** The records of res that the request's fields select, as copies with the caller's flags. */
    List<JsonObject> match(Req q, String res, boolean keyword) {
        String idf = Store.idField(res), me = q.me();
        List<JsonObject> out = new ArrayList<>();
        JsonArray toggles = store.load("toggles");
        String kw = "";
        for (String k : KEYWORDS) if (!val(q.raw, k).isEmpty()) kw = val(q.raw, k).toLowerCase(Locale.ROOT);
        boolean own = q.route.opt.containsKey("me") || val(q.p, "isPerson").equals("1");
        String[] not = q.route.opt.containsKey("not") ? q.route.opt.get("not").split("=") : null;
        String mine = q.route.opt.get("mine");
        if (mine == null && (val(q.raw, "myCollect").equals("1") || val(q.raw, "isMyCollect").equals("1"))) mine = "collect";
        Routes.Toggle joined = q.route.opt.containsKey("joined") ? new Routes.Toggle(q.route.opt.get("joined")) : null;
        // sel:P, a part K=RULE: request field P = K picks RULE, !F (field F leaves its record out) or RES.F
        String sel = q.route.opt.get("sel"), rule = sel == null ? null : q.route.parts.get(val(q.raw, sel));
        String leaveOut = rule != null && rule.startsWith("!") ? rule.substring(1) : null;
        List<String> names = rule != null && leaveOut == null ? new ArrayList<>() : null;
        if (names != null) {
            for (JsonElement e : store.load(rule.substring(0, rule.indexOf('.')))) {
                JsonObject a = e.getAsJsonObject();
                if (Store.same(owner(a), me)) names.add(Store.get(a, rule.substring(rule.indexOf('.') + 1)));
            }
        }
        next:
        for (JsonElement e : store.load(res)) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, String> f : q.p.entrySet()) {
                String k = f.getKey(), v = f.getValue(), lk = k.toLowerCase(Locale.ROOT);
                boolean named = q.route.rename.containsValue(k);
                if (v == null || v.isEmpty() || v.equals("null") || (NOT_FILTERS.contains(lk) && !named)) continue;
                if (rule != null && (k.equalsIgnoreCase(sel) || k.equalsIgnoreCase(leaveOut))) continue;
                if (!named && (v.equals("0") || v.equals("-1"))) continue; // 0 / -1 = any
                String rk = Store.key(o, k);
                if (rk == null && lk.equals("id")) rk = Store.key(o, idf);
                if (rk != null) {
                    if (!anyOf(Store.str(o.get(rk)), v)) continue next;
                } else if (lk.matches(".+(small|big|min|max)")) {
                    String stem = k.substring(0, k.length() - (lk.endsWith("small") ? 5 : 3));
                    String sk = Store.key(o, stem);
                    double x = Store.num(sk == null ? null : Store.str(o.get(sk)), Double.NaN), lim = Store.num(v, Double.NaN);
                    if (sk != null && !Double.isNaN(x) && !Double.isNaN(lim)
                            && (lk.endsWith("small") || lk.endsWith("min") ? x < lim : x > lim)) continue next;
                }
            }
            if (keyword && !kw.isEmpty() && !containsText(o, kw)) continue;
            if (leaveOut != null && anyOf(Store.get(o, leaveOut), val(q.p, leaveOut))) continue;
            if (names != null && names.stream().noneMatch(n -> Store.same(n, Store.get(o, idf)))) continue;
            if (own && !Store.same(owner(o), me)) continue;
            if (not != null && Store.same(Store.get(o, not[0]), not[1])) continue;
            if (mine != null && (me == null || !Store.isOn(toggles, res, mine, me, Store.get(o, idf)))) continue;
            if (joined != null && !Store.isOn(toggles, joined.res, joined.kind, Store.get(o, "userId"), val(q.raw, joined.param))) continue;
            out.add(withFlags(toggles, res, o.deepCopy(), me));
        }
        String sort = q.route.opt.get("sort");
        if (sort != null) out.sort((a, b) -> Double.compare(Store.num(Store.get(b, sort), 0), Store.num(Store.get(a, sort), 0)));
        return out;
    }

    static String owner(JsonObject o) {
        return Store.get(o, "uid") != null ? Store.get(o, "uid") : Store.get(o, "userId");
    }

    /** A comma list in the request matches any of its values. */
    static boolean anyOf(String have, String want) {
        for (String w : want.split(",")) if (Store.same(have, w)) return true;
        return false;
    }

    /** Whether any value in e, at any depth, contains the (lower-case) keyword. */
    static boolean containsText(JsonElement e, String kw) {
        if (e.isJsonPrimitive()) return e.getAsString().toLowerCase(Locale.ROOT).contains(kw);
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (containsText(x, kw)) return true;
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (containsText(x.getValue(), kw)) return true;
        return false;
    }

    /** Sets the caller's on/off state into the record's flag fields, keeping each field's type. */
    JsonObject withFlags(JsonArray toggles, String res, JsonObject o, String me) {
        for (Routes.Toggle t : flags.getOrDefault(res, List.of())) {
            String fk = Store.key(o, t.flag);
            if (fk == null || !o.get(fk).isJsonPrimitive()) continue;
            boolean on = me != null && Store.isOn(toggles, res, t.kind, me, Store.get(o, Store.idField(res)));
            JsonPrimitive old = o.get(fk).getAsJsonPrimitive();
            o.add(fk, old.isBoolean() ? new JsonPrimitive(on) : old.isNumber() ? new JsonPrimitive(on ? 1 : 0) : new JsonPrimitive(on ? "1" : "0"));
        }
        return o;
    }

    /** The list shape of the route: page (data{list,pagination}), arr, or named:N. */
    JsonElement list(Req q, String res) {
        List<JsonObject> all = match(q, res, true);
        String nest = q.route.opt.get("nest");
        if (nest != null) all = nest(all, Store.idField(res), nest.split(":")[0], nest.split(":")[1]);
        Routes.Route r = q.route;
        if (r.opt.containsKey("named")) {
            JsonObject o = new JsonObject();
            o.add(r.opt.get("named"), page(q, all));
            // count:T = the number of matching records as field T; sum:F=T,... = their field F added up as T
            if (r.opt.containsKey("count")) o.addProperty(r.opt.get("count"), String.valueOf(all.size()));
            if (r.opt.containsKey("sum")) {
                for (String ft : r.opt.get("sum").split(",")) {
                    java.math.BigDecimal t = java.math.BigDecimal.ZERO;
                    for (JsonObject x : all) t = t.add(java.math.BigDecimal.valueOf(Store.num(Store.get(x, ft.split("=")[0]), 0)));
                    o.addProperty(ft.split("=")[1], t.stripTrailingZeros().toPlainString());
                }
            }
            return o;
        }
        if (!r.opt.containsKey("arr")) return page(q, all);
        JsonArray a = new JsonArray();
        String pluck = r.opt.get("pluck");
        for (JsonObject o : slice(q, all)) a.add(pluck == null ? o : o.get(Store.key(o, pluck) == null ? pluck : Store.key(o, pluck)));
        q.total = all.size();
        return a;
    }

    static List<JsonObject> nest(List<JsonObject> all, String idf, String parentField, String childArray) {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonObject o : all) byId.put(Store.get(o, idf), o);
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject o : all) {
            JsonObject parent = byId.get(Store.get(o, parentField));
            if (parent == null || parent == o) {
                top.add(o);
                continue;
            }
            if (!parent.has(childArray) || !parent.get(childArray).isJsonArray()) parent.add(childArray, new JsonArray());
            parent.getAsJsonArray(childArray).add(o);
        }
        return top;
    }

    static int current(Req q) {
        for (String k : new String[]{"current", "pageIndex", "pageNum"})
            if (!val(q.raw, k).isEmpty()) return Math.max(1, (int) Store.num(val(q.raw, k), 1));
        return 1;
    }

    static int pageSize(Req q, int all) {
        for (String k : new String[]{"pageSize", "size"})
            if (!val(q.raw, k).isEmpty() && Store.num(val(q.raw, k), 0) > 0) return (int) Store.num(val(q.raw, k), 0);
        return Math.max(all, 1);
    }

    static List<JsonObject> slice(Req q, List<JsonObject> all) {
        int size = pageSize(q, all.size()), from = (current(q) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonObject page(Req q, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject o : slice(q, all)) list.add(o);
        JsonObject pg = new JsonObject();
        int size = pageSize(q, all.size());
        pg.addProperty("total", all.size());
        pg.addProperty("start", (current(q) - 1) * size);
        pg.addProperty("current", current(q));
        pg.addProperty("pageSize", size);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("pagination", pg);
        q.total = all.size();
        return o;
    }

    Answer get(Req q) {
        List<JsonObject> found = match(q, q.route.res, false);
        if (found.isEmpty())
            return q.route.opt.containsKey("opt") ? ok(q, null) : fail(q, 404, "记录不存在");
        String[] span = q.route.opt.containsKey("span") ? q.route.opt.get("span").split("-") : null;
        JsonObject o = found.get(0);
        String from = span == null ? null : Store.key(o, span[0]);
        if (from != null) {
            String to = Store.get(o, span[1]);
            long end = to != null ? (long) Store.num(to, 0) : System.currentTimeMillis();
            o.addProperty(from, Math.max(0, end - (long) Store.num(Store.get(o, from), 0)));
        }
        return ok(q, o);
    }

    // ---- writing ----

    /** The record the request's id names (after renames), or -1. */
    int indexOf(Req q, JsonArray all, String res) {
        String idf = Store.idField(res), id = !val(q.p, idf).isEmpty() ? val(q.p, idf) : val(q.p, "id");
        String by = q.route.opt.get("by");
        if (q.route.opt.containsKey("me")) {
            for (int i = 0; i < all.size(); i++)
                if (all.get(i).isJsonObject() && Store.same(owner(all.get(i).getAsJsonObject()), q.me())) return i;
            return -1;
        }
        if (by != null) {
            idf = by;
            id = val(q.p, by);
        }
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).isJsonObject() && Store.same(Store.get(all.get(i).getAsJsonObject(), idf), id)) return i;
        return -1;
    }

    /** The posted fields, renamed by the route: the JSON body, or the query/form fields. */
    JsonObject posted(Req q) {
        JsonObject o = new JsonObject();
        if (q.body != null) {
            for (Map.Entry<String, JsonElement> e : q.body.entrySet()) {
                String k = q.route.rename.getOrDefault(e.getKey(), e.getKey());
                if (!k.isEmpty()) o.add(k, e.getValue().deepCopy());
            }
        } else {
            for (Map.Entry<String, String> e : q.p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        }
        o.remove("token");
        return o;
    }

    Answer add(Req q) {
        String res = q.route.res, sms = q.route.opt.get("sms");
        if (sms != null) {
            JsonObject code = store.lastCode("sms", "mobile", val(q.p, sms.split(":")[0]));
            if (code == null || !Store.same(Store.str(code.get("code")), val(q.p, sms.split(":")[1]))) return fail(q, 400, "验证码错误");
            store.use(code);
        }
        JsonArray all = store.load(res);
        String idf = Store.idField(res);
        JsonObject rec = new JsonObject();
        rec.addProperty(idf, Store.nextId(all, idf));
        boolean noEmpty = q.route.opt.containsKey("noempty");
        for (Map.Entry<String, JsonElement> e : posted(q).entrySet()) {
            if (e.getKey().equals(idf) || noEmpty && isEmptyArray(e.getValue())) continue;
            rec.add(e.getKey(), e.getValue());
        }
        stamp(q, rec);
        String def = q.route.opt.get("def");
        if (def != null) for (String kv : def.split(";")) {
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            JsonObject into = rec;
            if (k.contains(".")) { // O.F = field F of the object O
                String o = k.substring(0, k.indexOf('.'));
                if (!rec.has(o)) rec.add(o, new JsonObject());
                into = rec.getAsJsonObject(o);
                k = k.substring(k.indexOf('.') + 1);
            }
            if (into.has(k)) continue;
            if (v.equals("@now")) into.addProperty(k, System.currentTimeMillis());
            else if (v.equals("@secs")) into.addProperty(k, String.valueOf(System.currentTimeMillis() / 1000));
            else if (v.equals("@poster")) into.addProperty(k, isAgent(q) ? "3" : "1");
            else if (v.startsWith("$")) {
                if (Store.get(rec, v.substring(1)) != null) into.addProperty(k, Store.get(rec, v.substring(1)));
            } else if (v.startsWith("[")) into.add(k, lookup(v.substring(1, v.length() - 1), rec));
            else if (!v.startsWith("@")) into.addProperty(k, v);
            else if (q.user != null && Store.get(q.user, v.substring(1)) != null) into.addProperty(k, Store.get(q.user, v.substring(1)));
        }
        if (q.route.opt.containsKey("stream")) streamOf(rec, Store.get(rec, idf));
        // The new record follows the form of the file's records: addTime in milliseconds where they
        // keep it so, and the writer's name and avatar under userInfo where they carry one.
        JsonObject head = all.size() > 0 && all.get(0).isJsonObject() ? all.get(0).getAsJsonObject() : new JsonObject();
        JsonElement time = head.get("addTime");
        if (!posted(q).has("addTime") && time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber())
            rec.addProperty("addTime", System.currentTimeMillis());
        if (!rec.has("userInfo") && head.has("userInfo") && head.get("userInfo").isJsonObject() && q.user != null) {
            JsonObject info = new JsonObject();
            for (String k : new String[]{"nickName", "avatarUrl"}) info.addProperty(k, Store.get(q.user, k));
            rec.add("userInfo", info);
        }
        JsonArray out = new JsonArray();
        out.add(rec);
        out.addAll(all);
        store.save(res, out);
        return written(q, rec);
    }

    /** @poster of def: the caller posts as an agent when its agents record says isAgent. */
    boolean isAgent(Req q) {
        for (JsonElement e : store.load("agents"))
            if (e.isJsonObject() && Store.same(owner(e.getAsJsonObject()), q.me()) && "true".equals(Store.get(e.getAsJsonObject(), "isAgent"))) return true;
        return false;
    }

    /** [RES.F@P] of def: {F} of each RES record that the comma list in the posted field P names. */
    JsonArray lookup(String spec, JsonObject rec) {
        String res = spec.substring(0, spec.indexOf('.')), f = spec.substring(spec.indexOf('.') + 1, spec.indexOf('@'));
        String ids = Store.get(rec, spec.substring(spec.indexOf('@') + 1));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.load(res)) {
            if (!e.isJsonObject() || ids == null || !anyOf(Store.get(e.getAsJsonObject(), Store.idField(res)), ids)) continue;
            JsonObject o = new JsonObject();
            o.addProperty(f, Store.get(e.getAsJsonObject(), f));
            out.add(o);
        }
        return out;
    }

    static boolean isEmptyArray(JsonElement e) {
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() == 0;
    }

    /** The user and the time of a write. */
    void stamp(Req q, JsonObject rec) {
        String me = q.me();
        if (me != null) {
            if (Store.key(rec, "uid") == null) rec.addProperty("uid", me);
            if (Store.key(rec, "userId") == null) rec.addProperty("userId", me);
            for (String k : new String[]{"nickName", "avatarUrl"})
                if (q.user != null && Store.key(rec, k) == null && Store.get(q.user, k) != null) rec.addProperty(k, Store.get(q.user, k));
        }
        if (Store.key(rec, "addTime") == null || Store.get(rec, "addTime") == null || Store.get(rec, "addTime").isEmpty())
            rec.addProperty("addTime", Store.now());
    }

    Answer written(Req q, JsonObject rec) {
        String how = q.route.opt.getOrDefault("r", "st");
        String id = Store.get(rec, Store.idField(q.route.res));
        switch (how) {
            case "id": return ok(q, new JsonPrimitive(id));
            case "rec": return ok(q, rec);
            case "none": return ok(q, null);
            case "idst": return ok(q, status((int) Store.num(id, 0), "操作成功", id));
            default: return ok(q, status(1, q.route.family() == 'M' ? "提交成功" : "操作成功", id));
        }
    }

    static JsonObject status(int status, String msg, String id) {
        JsonObject d = new JsonObject();
        if (id != null) d.addProperty("id", id);
        d.addProperty("status", status);
        d.addProperty("msg", msg);
        return d;
    }

    Answer upd(Req q) {
        String res = q.route.res, idf = Store.idField(res);
        JsonArray all = store.load(res);
        int i = indexOf(q, all, res);
        if (i < 0 && q.route.opt.containsKey("me") && q.me() != null) { // me: the caller has no record yet
            JsonObject rec = new JsonObject();
            rec.addProperty(idf, Store.nextId(all, idf));
            stamp(q, rec);
            all.add(rec);
            i = all.size() - 1;
        }
        if (i < 0) return fail(q, 404, "记录不存在");
        JsonObject rec = all.get(i).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : posted(q).entrySet()) {
            String k = e.getKey();
            if (k.equalsIgnoreCase(idf) || k.equalsIgnoreCase("id") || k.equalsIgnoreCase("uid") || k.equalsIgnoreCase("userId")) continue;
            if (q.route.opt.containsKey("noempty") && isEmptyArray(e.getValue())) {
                if (Store.key(rec, k) != null) rec.remove(Store.key(rec, k));
                continue;
            }
            rec.add(Store.key(rec, k) != null ? Store.key(rec, k) : k, e.getValue());
        }
        String set = q.route.opt.get("set");
        if (set != null) for (String kv : set.split(";"))
            rec.addProperty(kv.split("=")[0], kv.endsWith("=@now") ? System.currentTimeMillis() : Integer.parseInt(kv.split("=")[1]));
        rec.addProperty("updateTime", Store.now());
        store.save(res, all);
        return written(q, rec);
    }

    Answer del(Req q) {
        JsonArray all = store.load(q.route.res);
        int i = indexOf(q, all, q.route.res);
        if (i < 0) return fail(q, 404, "记录不存在");
        all.remove(i);
        store.save(q.route.res, all);
        return ok(q, status(1, "删除成功", null));
    }

    Answer tog(Req q) {
        Routes.Route r = q.route;
        String v = r.opt.containsKey("sel") ? r.parts.get(val(q.raw, r.opt.get("sel"))) : r.res;
        if (v == null) return fail(q, 400, "未知操作");
        Routes.Toggle t = new Routes.Toggle(v);
        String target = val(q.p, t.param), me = q.me();
        if (target.isEmpty()) return fail(q, 400, "缺少 " + t.param);
        if (me == null) return fail(q, 401, "请先登录");
        boolean on = t.counter || store.flip(t.res, t.kind, me, target);
        JsonArray all = store.load(t.res);
        int count = -1;
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (t.count == null || !Store.same(Store.get(o, Store.idField(t.res)), target)) continue;
            String ck = Store.key(o, t.count) != null ? Store.key(o, t.count) : t.count;
            count = Math.max(0, (int) Store.num(Store.get(o, ck), 0) + (on ? 1 : -1));
            boolean text = o.has(ck) && o.get(ck).isJsonPrimitive() && o.get(ck).getAsJsonPrimitive().isString();
            o.add(ck, text ? new JsonPrimitive(String.valueOf(count)) : new JsonPrimitive(count));
        }
        if (count >= 0) store.save(t.res, all);
        if (r.family() == 'M') return ok(q, new JsonPrimitive(on ? 1 : 0));
        JsonObject d = status(on ? 1 : 0, on ? "操作成功" : "已取消", null);
        if (count >= 0) d.addProperty(t.count, count);
        return ok(q, d);
    }

    /** Moderation codes of the screens: 1 hides (deletes) the post, 3/4 (un)recommend, 5/6 (un)pin. */
    Answer manage(Req q) {
        String code = val(q.raw, "typeid");
        if (code.equals("1")) return del(q);
        String[] set = code.equals("3") ? new String[]{"isgood", "1"} : code.equals("4") ? new String[]{"isgood", "0"}
                : code.equals("5") ? new String[]{"isTop", "1"} : code.equals("6") ? new String[]{"isTop", "0"} : null;
        if (set == null) return fail(q, 400, "未知操作");
        JsonArray all = store.load(q.route.res);
        int i = indexOf(q, all, q.route.res);
        if (i < 0) return fail(q, 404, "记录不存在");
        JsonObject rec = all.get(i).getAsJsonObject();
        rec.addProperty(Store.key(rec, set[0]) != null ? Store.key(rec, set[0]) : set[0], Integer.parseInt(set[1]));
        store.save(q.route.res, all);
        return ok(q, status(1, "操作成功", null));
    }

    /** updateRentalStatus: type = update<Res> (refresh the post's time) or del<Res>, Res = Rental or Shhouse. */
    Answer status(Req q) {
        String type = val(q.raw, "type");
        boolean del = type.startsWith("del");
        String res = type.replaceFirst("^(del|update)", "").toLowerCase(Locale.ROOT);
        if (!res.equals("rental") && !res.equals("shhouse")) return fail(q, 400, "未知操作");
        JsonArray all = store.load(res);
        int i = indexOf(q, all, res);
        if (i < 0) return fail(q, 404, "记录不存在");
        if (del) all.remove(i);
        else all.get(i).getAsJsonObject().addProperty("updateTime", Store.now());
        store.save(res, all);
        return ok(q, status(1, del ? "删除成功" : "刷新成功", null));
    }

    /** The map search: type 1 = the houses (zoom 14+), 2 = counts by districtName (12-13), 3 = by regionName. */
    Answer map(Req q) {
        List<JsonObject> all = match(q, q.route.res, true);
        double zoom = Store.num(val(q.raw, "zoom"), 14);
        int type = zoom >= 14 ? 1 : zoom >= 12 ? 2 : 3;
        JsonArray items = new JsonArray();
        if (type == 1) {
            all.forEach(items::add);
        } else {
            String by = type == 2 ? "districtName" : "regionName";
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject o : all) groups.computeIfAbsent(String.valueOf(Store.get(o, by)), k -> new ArrayList<>()).add(o);
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                double lat = 0, lng = 0;
                for (JsonObject o : g.getValue()) {
                    lat += Store.num(Store.get(o, "lat"), 0);
                    lng += Store.num(Store.get(o, "lng"), 0);
                }
                JsonObject item = new JsonObject();
                item.addProperty("name", g.getKey());
                item.addProperty("num", g.getValue().size());
                item.addProperty("count", String.valueOf(g.getValue().size()));
                item.addProperty("lat", lat / g.getValue().size());
                item.addProperty("lng", lng / g.getValue().size());
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("data", items);
        return ok(q, data);
    }

    /** Payment: the order is kept (order_no, create_time in ms, status 0), and it always answers unpaid: no payment here. */
    Answer pay(Req q) {
        JsonArray all = store.load(q.route.res);
        JsonObject rec = posted(q);
        rec.addProperty("id", Store.nextId(all, "id"));
        rec.addProperty("payStatus", "unpaid");
        rec.addProperty("status", "0");
        rec.addProperty("order_no", "P" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%04d", Long.parseLong(Store.get(rec, "id"))));
        rec.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
        stamp(q, rec);
        all.add(rec);
        store.save(q.route.res, all);
        return ok(q, status(0, "未支付：此环境不能付款", Store.get(rec, "id")));
    }

    /**
     * A live room's stream id, chat room id and push address, unless it has them. The chat room is
     * named after the room (the app asks for a room's summary by either). A start time posted as
     * "yyyy-MM-dd HH:mm:ss" is kept in milliseconds, as rooms carry it.
     */
    static void streamOf(JsonObject room, String id) {
        String start = Store.get(room, "livingTime");
        if (start != null && start.contains("-")) {
            try {
                room.addProperty("livingTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime());
            } catch (java.text.ParseException e) {
                room.remove("livingTime");
            }
        }
        Store.fill(room, "streamId", "stream-" + id);
        Store.fill(room, "chartRoomId", id);
        Store.fill(room, "liveUrl", "rtmp://live.example/live/" + Store.get(room, "streamId"));
    }

    /** beginLive: the room (named by roomId, id or streamId) goes live now (its start) and gets its stream and chat room names. */
    Answer begin(Req q) {
        JsonArray all = store.load(q.route.res);
        String id = !val(q.raw, "roomId").isEmpty() ? val(q.raw, "roomId") : val(q.raw, "id");
        String stream = val(q.raw, "streamId");
        for (JsonElement e : all) {
            JsonObject room = e.getAsJsonObject();
            if (!Store.same(Store.get(room, "id"), id) && (stream.isEmpty() || !Store.same(Store.get(room, "streamId"), stream))) continue;
            id = Store.get(room, "id");
            room.addProperty("status", 1);
            room.addProperty("livingTime", System.currentTimeMillis());
            room.remove("stopTime");
            streamOf(room, id);
            store.save(q.route.res, all);
            JsonObject d = new JsonObject();
            d.addProperty("roomId", Integer.parseInt(id));
            d.addProperty("streamId", Store.get(room, "streamId"));
            d.addProperty("chartRoomId", Store.get(room, "chartRoomId"));
            d.addProperty("userSig", q.user == null ? "" : String.valueOf(Store.get(q.user, "imUserSig")));
            d.addProperty("success", true);
            return ok(q, d);
        }
        return fail(q, 404, "直播间不存在");
    }

    Answer poster(Req q) {
        List<JsonObject> found = match(q, q.route.res, false);
        if (found.isEmpty()) return fail(q, 404, "记录不存在");
        JsonObject d = new JsonObject();
        d.addProperty("url", "http://" + q.host + "/poster/" + q.route.res + "/" + Store.get(found.get(0), Store.idField(q.route.res)) + ".png");
        return ok(q, d);
    }

    // ---- envelopes ----

    static Answer ok(Req q, JsonElement data) {
        Answer a = new Answer();
        JsonObject o = new JsonObject();
        int total = q.total != null ? q.total : data == null || data.isJsonNull() ? 0 : 1;
        switch (q.route.family()) {
            case 'M':
                JsonObject meta = new JsonObject();
                meta.addProperty("status", 0);
                meta.addProperty("msg", "OK");
                o.add("meta", meta);
                if (data != null) o.add("response", data);
                o.addProperty("totalsize", total);
                break;
            case 'P':
                o.addProperty("success", true);
                o.addProperty("code", 200);
                o.addProperty("msg", "OK");
                if (data != null) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
                break;
            default:
                o.addProperty("code", 200);
                o.addProperty("success", true);
                o.addProperty("msg", "OK");
                if (data != null) o.add("data", data);
        }
        a.json = o;
        return a;
    }

    static Answer fail(Req q, int code, String msg) {
        Answer a = new Answer();
        JsonObject o = new JsonObject();
        if (q.route != null && q.route.family() == 'M') {
            JsonObject meta = new JsonObject();
            meta.addProperty("status", code);
            meta.addProperty("msg", msg);
            o.add("meta", meta);
        } else {
            o.addProperty("code", code);
            o.addProperty("success", false);
            o.addProperty("msg", msg);
        }
        a.json = o;
        return a;
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String token() {
        return "t-" + UUID.randomUUID();
    }
}
