package io.audioengine.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the app does before it calls the engine, done against the stand-in server over HTTP: log
 * in patron 2000001, check out the Findaway title 100037 (content FW90001), read its resources
 * (licence and Findaway account) from the loan's download URL, and open a Findaway session with
 * the app's findaway key. Also the bounded waits the engine tests share.
 */
final class StubLoan {

    static final String BASE = "http://127.0.0.1:18080";
    static final String CONTENT_ID = "FW90001";

    final String license;
    final String accountId;
    final String sessionKey;

    private StubLoan(String license, String accountId, String sessionKey) {
        this.license = license;
        this.accountId = accountId;
        this.sessionKey = sessionKey;
    }

    /** Starts the server on 18080, the port of the engine's base URLs; waits a little if another run holds it. */
    static StubServer startServer() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            try {
                return StubServer.start(18080);
            } catch (UncheckedIOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
    }

    static StubLoan checkOut() throws Exception {
        Map<String, String> keys = appKeys();
        String token = json(call("POST", BASE + "/opac/api/v2/token", "grant_type=client_credentials",
                "Authorization", keys.get("opac"))).get("token").getAsString();
        String bearer = "Bearer " + token;
        String patronId = json(call("POST", BASE + "/opac/api/v2/login", "userId=2000001&password=reader1",
                "Authorization", bearer)).get("id").getAsString();
        JsonObject loan = json(call("POST", BASE + "/opac/api/v2/records/100037/checkout", "patronId=" + patronId,
                "Authorization", bearer));
        JsonObject checkout = json(call("GET", loan.get("downloadUrl").getAsString(), null, "Authorization", bearer))
                .getAsJsonObject("checkout");
        String account = checkout.get("account_id").getAsString();
        String session = json(call("POST", BASE + "/findaway/v4/sessions",
                "{\"account_ids\":[\"" + account + "\"],\"external_listener_id\":\"" + patronId + "\"}",
                "Api-Key", keys.get("findaway"))).get("key").getAsString();
        return new StubLoan(checkout.get("license_id").getAsString(), account, session);
    }

    /** The app's keys, read from its key store the way KeyStoreManager does (README, Settings). */
    private static Map<String, String> appKeys() throws Exception {
        byte[] raw = Files.readAllBytes(Paths.get("src/main/res/raw/background_example"));
        char[] password = new char[Math.min(raw[0] & 0xff, raw.length)];
        for (int i = 0; i < password.length; i++) {
            password[i] = (char) raw[i];
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("src/main/assets/default_values")) {
            store.load(in, password);
        }
        Map<String, String> keys = new java.util.HashMap<>();
        for (String alias : new String[] {"opac", "findaway"}) {
            Key key = store.getKey(alias, password);
            keys.put(alias, new String(key.getEncoded(), StandardCharsets.ISO_8859_1));
        }
        return keys;
    }

    /** One HTTP call; returns the body, failing on a non-2xx answer. Form bodies unless the body starts with '{'. */
    static byte[] call(String method, String url, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(bytes);
            in.close();
        }
        assertTrue(method + " " + url + " answered " + code + ": " + bytes, code / 100 == 2);
        return bytes.toByteArray();
    }

    static JsonObject json(byte[] body) {
        return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Waits up to the given seconds for the condition, idling the main looper between short sleeps. */
    static void await(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        await(what, seconds, 0, condition);
    }

    /**
     * Same, also moving the emulated clock on by clockStep ms a round, which the player's timed
     * work (ExoPlayer's render loop, progress ticks) waits for; with 0 that work stands still.
     */
    static void await(String what, int seconds, int clockStep, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            if (clockStep > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStep));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
    }

    /** Idles the main looper between short sleeps for the given real time. */
    static void settle(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
