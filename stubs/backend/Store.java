/*
 * Stands for the app's backend database: the tester's data folder, read and written on every
 * request. One JSON file per resource, <resource>.json, holding an array of records; plus
 * toggles.json (who follows/likes/collects what), outbox.json (issued SMS and image codes) and
 * uploads/ (files sent by the Qiniu form upload). See docs-backend.md for the file names.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    /** Resources whose records are named by another field than "id". */
    static final Map<String, String> ID_FIELDS = Map.of("newhouse", "louPanId", "users", "userId",
            "experts", "expertUserId", "anchors", "anchorId", "loupans", "louPanId");

    final Path dir;

    Store(Path dir) {
        this.dir = dir;
    }

    static String idField(String res) {
        return ID_FIELDS.getOrDefault(res, "id");
    }

    synchronized JsonArray load(String res) {
        Path f = dir.resolve(res + ".json");
        try {
            if (!Files.exists(f)) return new JsonArray();
            JsonElement e = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized void save(String res, JsonArray records) {
        try {
            // Written beside the file and moved over it, so a reader never sees it half written.
            Path part = dir.resolve(res + ".json.part");
            Files.writeString(part, GSON.toJson(records), StandardCharsets.UTF_8);
            Files.move(part, dir.resolve(res + ".json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The field of o named key, ignoring case (loupanId, LouPanId and louPanId are one field). */
    static String key(JsonObject o, String key) {
        if (o.has(key)) return key;
        for (String k : o.keySet()) if (k.equalsIgnoreCase(key)) return k;
        return null;
    }

    /** The text of a scalar, or null for a missing value, null, an object or an array. */
    static String str(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String get(JsonObject o, String field) {
        String k = key(o, field);
        return k == null ? null : str(o.get(k));
    }

    /** Sets o's field to value where o has none or an empty one; a value o gives stays. */
    static void fill(JsonObject o, String field, String value) {
        if (get(o, field) == null || get(o, field).isEmpty()) o.addProperty(field, value);
    }

    static boolean same(String a, String b) {
        if (a == null || b == null) return false;
        if (a.trim().equals(b.trim())) return true;
        try {
            return Double.parseDouble(a.trim()) == Double.parseDouble(b.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static double num(String s, double dflt) {
        try {
            return s == null ? dflt : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The record of res whose id field (or the given field) equals value. */
    JsonObject find(String res, String field, String value) {
        for (JsonElement e : load(res))
            if (e.isJsonObject() && same(get(e.getAsJsonObject(), field), value)) return e.getAsJsonObject();
        return null;
    }

    static long nextId(JsonArray records, String idField) {
        long max = 0;
        for (JsonElement e : records)
            if (e.isJsonObject()) max = Math.max(max, (long) num(get(e.getAsJsonObject(), idField), 0));
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // toggles.json: one entry {res, kind, uid, target} per switch that is on.
    static boolean isOn(JsonArray toggles, String res, String kind, String uid, String target) {
        return indexOf(toggles, res, kind, uid, target) >= 0;
    }

    /** Flips the switch and answers its new state. */
    boolean flip(String res, String kind, String uid, String target) {
        JsonArray all = load("toggles");
        int i = indexOf(all, res, kind, uid, target);
        if (i >= 0) {
            all.remove(i);
        } else {
            JsonObject t = new JsonObject();
            t.addProperty("res", res);
            t.addProperty("kind", kind);
            t.addProperty("uid", uid);
            t.addProperty("target", target);
            t.addProperty("time", now());
            all.add(t);
        }
        save("toggles", all);
        return i < 0;
    }

    private static int indexOf(JsonArray all, String res, String kind, String uid, String target) {
        for (int i = 0; i < all.size(); i++) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (res.equals(str(t.get("res"))) && kind.equals(str(t.get("kind")))
                    && same(str(t.get("uid")), uid) && same(str(t.get("target")), target)) return i;
        }
        return -1;
    }

    // outbox.json: every code the stand-in issued, newest last.
    void issue(String kind, String mobile, String requestId, String code) {
        JsonArray all = load("outbox");
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        if (mobile != null) o.addProperty("mobile", mobile);
        o.addProperty("requestId", requestId == null ? "" : requestId);
        o.addProperty("code", code);
        o.addProperty("time", now());
        all.add(o);
        save("outbox", all);
        System.out.println("[backend] " + kind + " code " + code + (mobile != null ? " for " + mobile : "")
                + " (requestId " + requestId + ")");
    }

    /** The newest unused code of this kind whose field (mobile or requestId) equals value. */
    JsonObject lastCode(String kind, String field, String value) {
        return lastCode(kind, field, value, false);
    }

    JsonObject lastCode(String kind, String field, String value, boolean evenUsed) {
        JsonArray all = load("outbox");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (kind.equals(str(o.get("kind"))) && value != null && value.equals(str(o.get(field)))
                    && (evenUsed || !o.has("used"))) return o;
        }
        return null;
    }

    /** Marks the code used, so it logs in only once. */
    void use(JsonObject code) {
        JsonArray all = load("outbox");
        for (JsonElement e : all)
            if (e.equals(code)) e.getAsJsonObject().addProperty("used", now());
        save("outbox", all);
    }
}
