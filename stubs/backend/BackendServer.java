/*
 * Stands for the app's backend hosts (base host, listings, mobile, poster) and its Qiniu upload
 * and file hosts: a small HTTP server on loopback that answers every AppApi path from a data
 * folder (see Routes, Api, Store and docs-backend.md).
 *   java backend.BackendServer <port> <data folder>     (port 0 = any free port)
 * In a test: BackendServer.start(0, dir) ... url() ... stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {
    private static final Gson WIRE = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Store store;
    private final Api api;

    private BackendServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.store = new Store(dataDir);
        this.api = new Api(store);
    }

    /** Starts the stand-in on loopback; port 0 takes a free port. */
    public static BackendServer start(int port, Path dataDir) throws IOException {
        Files.createDirectories(dataDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer b = new BackendServer(http, dataDir);
        http.createContext("/", b::serve);
        http.start();
        System.out.println("[backend] serving " + dataDir.toAbsolutePath() + " at " + b.url());
        return b;
    }

    /** The base URL, e.g. http://localhost:8080/ — the value for the setting house.stub.url. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public Path dataDir() {
        return store.dir;
    }

    /** The newest SMS code issued for the mobile, or null. */
    public String lastSmsCode(String mobile) {
        JsonObject o = store.lastCode("sms", "mobile", mobile, true);
        return o == null ? null : Store.str(o.get("code"));
    }

    /** The newest image code issued for the requestId, or null. */
    public String lastCaptcha(String requestId) {
        JsonObject o = store.lastCode("captcha", "requestId", requestId, true);
        return o == null ? null : Store.str(o.get("code"));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: backend.BackendServer <port> <data folder>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    private void serve(HttpExchange x) throws IOException {
        Api.Answer a;
        String path = x.getRequestURI().getPath();
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (path.equals("/") && type.startsWith("multipart/form-data")) a = upload(body, type);
            else if (path.startsWith("/files/")) a = file(path.substring("/files/".length()), x.getRequestURI().getRawQuery());
            else if (path.startsWith("/poster/")) a = poster(path);
            else a = route(x, path, body, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = new Api.Answer();
            a.http = 500;
            a.json = new JsonObject();
            a.json.addProperty("code", 500);
            a.json.addProperty("success", false);
            a.json.addProperty("msg", String.valueOf(e));
        }
        byte[] out = a.bytes != null ? a.bytes : WIRE.toJson(a.json).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", a.bytes != null ? a.type : "application/json; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        x.sendResponseHeaders(a.http, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
        System.out.println("[backend] " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + a.http
                + (a.json != null ? " " + abbreviate(a.json.toString()) : " " + a.type));
    }

    private static String abbreviate(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "…" : s;
    }

    private Api.Answer route(HttpExchange x, String path, byte[] body, String type) {
        Api.Req q = new Api.Req();
        q.route = Routes.find(path);
        q.host = x.getRequestHeaders().getFirst("Host");
        for (String header : new String[]{"token", "app_user_token"}) {
            List<String> vs = x.getRequestHeaders().get(header);
            if (vs != null) for (String v : vs) if (v != null && !v.isEmpty()) q.token = v;
        }
        if (!q.token.isEmpty()) q.user = store.find("users", "token", q.token);
        fields(q.raw, x.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) fields(q.raw, new String(body, StandardCharsets.UTF_8));
        else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                q.body = e.getAsJsonObject();
                flatten(q.raw, q.body, true);
            }
        }
        if (q.route == null) {
            Api.Answer a = Api.fail(q, 404, "no route " + path);
            a.http = 404;
            return a;
        }
        if (q.route.family() == 'D' && !q.route.kind.equals("auth") && !q.token.isEmpty() && q.user == null)
            return Api.fail(q, 401, "登录已过期");
        for (Map.Entry<String, String> f : q.raw.entrySet()) {
            String k = q.route.rename.getOrDefault(f.getKey(), f.getKey());
            if (!k.isEmpty()) q.p.put(k, f.getValue());
        }
        return api.handle(q);
    }

    private static void fields(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Scalars of the body become fields; those of nested objects too (page.current → current). */
    private static void flatten(Map<String, String> into, JsonObject o, boolean top) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && (top || !into.containsKey(e.getKey()))) into.put(e.getKey(), e.getValue().getAsString());
            else if (e.getValue().isJsonObject() && top) flatten(into, e.getValue().getAsJsonObject(), false);
        }
    }

    // ---- Qiniu form upload: multipart token, key, file → {"key","hash"}; files served at /files/<key> ----

    private Api.Answer upload(byte[] body, String type) {
        Map<String, byte[]> parts = multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        Api.Answer a = new Api.Answer();
        a.json = new JsonObject();
        if (!validUploadToken(token) || file == null) {
            a.http = file == null ? 400 : 401;
            a.json.addProperty("error", file == null ? "file is missing" : "invalid upload token");
            return a;
        }
        String hash = etag(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        Path target = uploads().resolve(key).normalize();
        if (!target.startsWith(uploads())) {
            a.http = 400;
            a.json.addProperty("error", "bad key");
            return a;
        }
        try {
            Files.createDirectories(target.getParent());
            Files.write(target, file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        a.json.addProperty("key", key);
        a.json.addProperty("hash", hash);
        return a;
    }

    private Path uploads() {
        return store.dir.resolve("uploads").toAbsolutePath().normalize();
    }

    /** accessKey:sign:policy, the policy naming a scope and a deadline not yet past. */
    static boolean validUploadToken(String token) {
        // Only the policy's scope and deadline are checked here; the middle sign part is never
        // verified against a secret key, unlike Qiniu, which rejects an upload token whose
        // HMAC-SHA1 signature over the encoded policy does not match the access key's secret.
        String[] t = token.split(":");
        if (t.length != 3) return false;
        try {
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            return policy.has("scope") && !policy.get("scope").getAsString().isEmpty()
                    && policy.has("deadline") && policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Qiniu's etag: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed and base64url. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= block) {
                digest = sha1.digest(data);
                prefix = 0x16;
            } else {
                for (int i = 0; i < data.length; i += block)
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
                digest = sha1.digest();
                prefix = (byte) 0x96;
            }
            byte[] out = new byte[21];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, Math.max(0, headEnd - start), StandardCharsets.UTF_8);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headEnd > 0 && headEnd < next) parts.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A stored upload by key; with Qiniu's vframe query (video cover) a non-image gets a drawn frame. */
    private Api.Answer file(String key, String query) {
        Path f = uploads().resolve(URLDecoder.decode(key, StandardCharsets.UTF_8)).normalize();
        Api.Answer a = new Api.Answer();
        try {
            if (!f.startsWith(uploads()) || !Files.isRegularFile(f)) {
                a.http = 404;
                a.json = new JsonObject();
                a.json.addProperty("error", "no such file");
                return a;
            }
            String type = Files.probeContentType(f);
            if (type == null) type = key.endsWith(".png") ? "image/png" : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            // Qiniu's vframe operation returns a real frame grabbed from the video, honouring the
            // format and offset given in the query; here the query's parameters are ignored and a
            // picture of the stored file's name is drawn instead.
            if (query != null && query.startsWith("vframe") && !type.startsWith("image/")) {
                a.bytes = Images.text(f.getFileName().toString(), 320, 180);
                a.type = "image/png";
            } else {
                a.bytes = Files.readAllBytes(f);
                a.type = type;
            }
            return a;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** /poster/<resource>/<id>.png: a picture with the record's title. */
    private Api.Answer poster(String path) {
        String[] t = path.split("/");
        Api.Answer a = new Api.Answer();
        JsonObject rec = t.length == 4 ? store.find(t[2], Store.idField(t[2]), t[3].replace(".png", "")) : null;
        if (rec == null) {
            a.http = 404;
            a.json = new JsonObject();
            a.json.addProperty("error", "no such record");
            return a;
        }
        String title = Store.get(rec, "title") != null ? Store.get(rec, "title") : t[2] + " " + t[3];
        a.bytes = Images.text(title, 600, 300);
        a.type = "image/png";
        return a;
    }
}
