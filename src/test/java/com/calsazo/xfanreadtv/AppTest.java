/*
 * Base class for the app tests. Before each test it copies stubs/server/data into a temporary
 * folder and rewrites version.json with a latest version of 1.4 and an oldest of 1.2. It then
 * starts a fresh ApiServer on that copy and points network.baseUrl at it. Helpers call the
 * server's HTTP API directly to set up state, such as a logged-in token, a paid order or a book's
 * detail, before launching screens through AppHost. Waits are bounded at 10 seconds. After each
 * test the host and any servers are closed, and the TemporaryFolder rule discards the copy.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;

import com.calsazo.xfanreadtv.utils.CacheUtil;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Runs the app in the host against a fresh API stand-in on a copy of its data, whose latest
 * version is the app's own (1.4) unless a test writes another.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    protected Path data;
    protected ApiServer server;
    protected AppHost host;
    private HttpServer other;

    @Before
    public void startServer() throws Exception {
        // Tests change this copy, for example rewriting version.json or deleting a media file, so
        // the checked-in data stays untouched between tests.
        data = folder.newFolder("data").toPath();
        Path source = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk visits a directory before its entries, so every target directory exists
            // before files are copied into it; the source root itself maps to data, which already
            // exists.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        // This runs before the server starts, so the first request already sees these versions; a
        // test may call versions again later to change them.
        versions("1.4", "1.2");
        server = new ApiServer(data);
        server.start();
        // Every test starts pointed at its own server; answerAll may repoint the property later.
        System.setProperty("network.baseUrl", server.baseUrl());
    }

    @After
    public void stop() {
        // host stays null when a test never launched a screen.
        if (host != null) host.close();
        server.stop();
        if (other != null) other.stop(0);
    }

    /** Points the app at a server that answers every request with this body (status 200). */
    protected void answerAll(String body) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress().getPort() reads back below.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // The Content-Length is the UTF-8 byte count, not the character count, so non-ASCII
            // bodies are sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        // Only the property changes; the API server keeps running, so a test can switch back by
        // resetting network.baseUrl to server.baseUrl().
        System.setProperty("network.baseUrl", "http://127.0.0.1:" + other.getAddress().getPort());
    }

    /** Rewrites the stand-in's latest and oldest allowed versions. */
    protected void versions(String latest, String oldest) throws Exception {
        // Overwrites the whole file each time; content and packFile stay fixed and only the two
        // versions vary.
        Files.write(data.resolve("version.json"), ("{\"latestVersion\": \"" + latest + "\", \"oldestVersion\": \"" + oldest
                + "\", \"content\": \"新版本\", \"packFile\": \"app-1.5.apk\"}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Always targets the API server, whatever network.baseUrl currently says; it throws if the
     * body is not a JSON object.
     */
    protected JsonObject api(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Logs a user in through the sign-in stand-in, as the QR screen's phone would, and keeps the token. */
    protected String login(int userId) throws Exception {
        // Runs the sign-in flow in order: get a transId, confirm it for userId through the
        // server's /stub/login/confirm call, then poll for the token that confirmation issued.
        String transId = api("/api/tv/login/qrcode/get").getAsJsonObject("data").get("transId").getAsString();
        api("/stub/login/confirm?transId=" + transId + "&userId=" + userId);
        String token = api("/api/tv/login/state/poll?transId=" + transId).getAsJsonObject("data").get("token").getAsString();
        // Storing the token through CacheUtil puts later helper calls, such as openDetail's, and
        // the app under the same user.
        CacheUtil.setToken(token);
        return token;
    }

    /** Logs a user in and pays an order for them through the billing stand-in's test call. */
    protected void member(int userId) throws Exception {
        String token = login(userId);
        // The order is created for this user's token, and marking it paid makes that user a
        // member.
        server.markPaid(api("/api/tv/vip/wxpay/qrcode/get?token=" + token).getAsJsonObject("data").get("orderId").getAsString());
    }

    /** Opens a book's detail screen with the extras a grid sends: its detail and its list entry. */
    protected AppHost openDetail(int bookId) throws Exception {
        // Without a login the token is null, and string concatenation sends the text "null".
        JsonObject video = api("/api/book/getDetailV3?token=" + CacheUtil.getToken() + "&bookId=" + bookId).getAsJsonObject("data");
        JsonObject book = null;
        // Scans five list filters and keeps the last matching entry. If the book is in none of
        // them, book stays null and book.toString() below throws NullPointerException.
        for (String filter : new String[]{"category=1&type=1", "category=1&type=2", "category=1&type=3", "category=1&type=4", "category=2"}) {
            for (JsonElement entry : api("/api/book/list?" + filter + "&offset=0&limit=20").getAsJsonArray("data")) {
                if (entry.getAsJsonObject().get("bookId").getAsInt() == bookId) book = entry.getAsJsonObject();
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("videoinfo", video.toString()).putExtra("bookinfo", book.toString());
        host = AppHost.launch(intent);
        return host;
    }

    protected AppHost launch(Class<? extends Activity> type) {
        host = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type));
        return host;
    }

    /** The installer's intent that the app handed on, or null. */
    protected Intent install() {
        for (Intent intent : host.otherIntents()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    protected void await(BooleanSupplier condition) {
        // Fails the test with "timed out" if the condition is still false after 10000 ms.
        assertTrue("timed out", host.runUntil(condition, 10000));
    }

    protected <T extends Activity> T awaitTop(Class<T> type) {
        await(() -> type.isInstance(host.top()));
        // top() is read again after the wait, so the cast applies to the activity that satisfied
        // the condition.
        return type.cast(host.top());
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(host.latestToast()));
    }

    protected View view(int id) {
        return host.top().findViewById(id);
    }

    protected String text(int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the top activity.
        return ((TextView) view(id)).getText().toString();
    }
}
