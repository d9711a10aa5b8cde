package com.gallebex.house.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.house.base.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.library.base.BaseApplication;
import com.leo.library.base.BaseSharePreference;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.BackendServer;

/**
 * The backend stand-in (stubs/backend) for the app's tests. In a Robolectric test class:
 * <pre>
 *   &#64;BeforeClass public static void backend() throws Exception { Backend.start("mine"); }
 *   &#64;AfterClass public static void noBackend() { Backend.stop(); }
 *   ...
 *   Backend.await(() -&gt; adapter.getItemCount() == 2);
 * </pre>
 * start copies the test-resources folder (src/test/resources/mine) to a temporary data
 * folder, so tests never write into the source tree, starts the server on a free loopback port
 * and sets the setting house.stub.url. &#64;BeforeClass (or a static initialiser) runs before
 * Robolectric creates the Application of each test method, whose onCreate reads the setting.
 */
public final class Backend {
    private static BackendServer server;
    private static Path data;

    private Backend() {
    }

    /** Starts the stand-in on a copy of the resource folder (none or missing = no data). */
    public static BackendServer start(String resourceFolder) throws IOException {
        stop();
        data = Files.createTempDirectory("backend-");
        URL from = Backend.class.getClassLoader().getResource(resourceFolder);
        if (from != null) copy(toPath(from), data);
        server = BackendServer.start(0, data);
        System.setProperty("house.stub.url", server.url());
        signedOut();
        return server;
    }

    /**
     * HttpService keeps the token of a sign-in and its interceptors in static fields, and Robolectric
     * keeps the app's classes from one test class to the next: a new backend starts signed out.
     */
    private static void signedOut() {
        try {
            set("token", "");
            set("siteId", "1");
            ((java.util.List<?>) get("baseInterceptors")).clear();
            ((java.util.Map<?, ?>) get("retrofitHashMap")).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.lang.reflect.Field field(String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = com.leo.library.net.HttpService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String name) throws ReflectiveOperationException {
        return field(name).get(null);
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        field(name).set(null, value);
    }

    public static BackendServer server() {
        return server;
    }

    /** Stops the stand-in and drops the stored user (kept by BaseSharePreference's static instance), whose token MainActivity would send. */
    public static void stop() {
        if (BaseApplication.context != null) BaseSharePreference.getInstance().putBean(Constants.KEY.USER_INFO, "");
        if (server != null) server.stop();
        server = null;
        if (data != null) {
            try (Stream<Path> files = Files.walk(data)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignored) {
                // a temporary folder left behind
            }
            data = null;
        }
        System.clearProperty("house.stub.url");
    }

    /** The last SMS code the stand-in issued for the mobile (sendSms / sendSms2), or null. */
    public static String lastSmsCode(String mobile) {
        return server.lastSmsCode(mobile);
    }

    /** The text of the data file the stand-in keeps now for a resource (it writes what the app posted), or "". */
    public static String data(String resource) {
        Path file = server.dataDir().resolve(resource + ".json");
        try {
            return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The records the stand-in holds now for a resource (none when it has no data file). */
    public static JsonArray records(String resource) {
        String text = data(resource);
        return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    /** The first record of a resource whose field has the value, or null. */
    public static JsonObject record(String resource, String field, String value) {
        for (JsonElement e : records(resource)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        await(condition, 10_000);
    }

    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached within " + timeoutMs + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static Path toPath(URL url) throws IOException {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target);
            }
        }
    }
}
