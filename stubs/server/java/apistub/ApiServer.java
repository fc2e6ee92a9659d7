/*
 * Answers a JSON API over the JDK's built-in HttpServer. The constructor loads books and users
 * from the data folder and indexes them, and start() binds the socket. Every request then enters
 * handle(), which serves /files/ directly and otherwise passes the path and decoded query through
 * route() to one handler per endpoint. Handlers build {code, msg, data} maps with ok() and reply()
 * and report failures by throwing ApiError. Logins, tokens, orders and user lists live in memory
 * under this object's monitor, so sign-in and payment polls can wait() until confirmLogin() or
 * markPaid() call notifyAll().
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's API server (see SERVER.md): a small HTTP server on 127.0.0.1 and a free
 * port that computes every answer from the request and the plain files in its data folder
 * (books.json, users.json, version.json and files/). It is used by tests and runs only, never
 * built into the app.
 *
 * Stand-in parts:
 * - Sign-in: GET /stub/login/confirm?transId=... confirms a pending login (without transId, the
 *   newest pending one; an optional userId picks the user, otherwise users.json is taken in turn).
 *   The login QR content is that URL. Users start as non-members.
 * - Billing: orders stay unpaid. GET /stub/pay?orderId=... (the pay QR content) only reports the
 *   order. Only the Java method markPaid(orderId) pays an order and makes its user a member.
 *
 * Codes: 0 success, 1 bad parameter, 2 not yet (the two polls), 3 unknown book, entry, login,
 * order or user, 5 not logged in, 404 unknown path or file, 500 server error.
 */
public class ApiServer {

    /** How long a poll holds a request before answering "not yet". */
    private static final long POLL_HOLD_MS = 1000;

    /**
     * disableHtmlEscaping keeps characters such as = and & literal in strings like qrcodeContent.
     * serializeNulls makes an empty payload appear as "data": null instead of dropping the key.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** orderBy=1: newest putonTime first, and for the same date the higher bookId first. */
    private static final Comparator<Book> NEWEST_FIRST = new Comparator<Book>() {
        @Override
        public int compare(Book a, Book b) {
            // Passing b before a reverses the order so later dates come first. The strings compare
            // as text, so "2021-03-01" sorts before "2020-12-31". On equal dates, books 7 and 9
            // come out as 9 then 7.
            int c = b.putonTime.compareTo(a.putonTime);
            return c != 0 ? c : Integer.compare(b.bookId, a.bookId);
        }
    };

    /**
     * One playable entry of a book; file names a file under files/, which playUrl turns into a
     * download URL.
     */
    static class AudioVideo {
        int audioVideoId;
        String file;
    }

    /**
     * Filled by Gson from books.json keys of the same names; category and type are what bookList
     * filters on, and a missing audioVideos becomes an empty list in the constructor.
     */
    static class Book {
        int bookId;
        String name;
        int category;
        int type;
        String putonTime;
        String cover;
        String brief;
        int ageMin;
        int ageMax;
        int playSum;
        List<AudioVideo> audioVideos;
    }

    /**
     * Only userId, name and avatar come from users.json; the other fields are per-run state set up
     * in the constructor.
     */
    static class User {
        int userId;
        String name;
        String avatar;
        // Server state, never read from the data: everyone starts as a non-member.
        transient int memberStatus;
        transient String expireTime;
        transient LinkedList<Integer> history;
        transient LinkedList<Integer> collect;
    }

    /**
     * Read afresh from version.json on every version check, so editing the file changes answers
     * without a restart.
     */
    static class VersionData {
        String latestVersion;
        String oldestVersion;
        String content;
        String packFile;
    }

    /**
     * A pending sign-in keyed by transId; token and user stay null until confirmLogin sets both,
     * and a non-null token is what ends a login poll.
     */
    static class Login {
        String transId;
        String token;
        User user;
    }

    /**
     * payRecordId stays null until markPaid; payPoll and payPage tell paid from unpaid only by
     * that null test.
     */
    static class Order {
        String orderId;
        User user;
        String payRecordId;
    }

    /** Thrown by the handlers; answered as {code, msg}. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Sent as the reply's code; the message becomes msg.
         */
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Path dataDir;
    /**
     * Kept in books.json order, which bookList returns unless orderBy=1. These lists and maps are
     * filled only in the constructor and read without the lock.
     */
    private final List<Book> books;
    private final Map<Integer, Book> bookById = new HashMap<>();
    /**
     * Maps an entry id back to its book so playUrl can record the book in history; if two books
     * share an entry id, the later one in books.json wins.
     */
    private final Map<Integer, Book> bookByAudioVideo = new HashMap<>();
    private final Map<Integer, AudioVideo> audioVideoById = new HashMap<>();
    /**
     * The order of users.json decides whom confirmLogin hands out when no userId is given.
     */
    private final List<User> users;

    // Mutable state, guarded by this object's monitor; changes notifyAll() the polls.
    private final Map<String, User> userByToken = new HashMap<>();
    /**
     * Insertion order matters: confirmLogin without transId scans this map and keeps the last
     * pending login, which is the newest.
     */
    private final Map<String, Login> logins = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /**
     * These counters only grow, so ids such as T1, O1 and P1 are never reused within a run.
     */
    private int loginCount;
    private int orderCount;
    private int payCount;
    /**
     * Round-robin index into users, taken modulo users.size().
     */
    private int nextUser;

    /**
     * Null until start(), so baseUrl(), stop() and every handler that builds a URL need start()
     * first.
     */
    private HttpServer http;
    private ExecutorService pool;

    public ApiServer(Path dataDir) {
        this.dataDir = dataDir;
        books = readJson("books.json", new TypeToken<List<Book>>() { });
        users = readJson("users.json", new TypeToken<List<User>>() { });
        for (Book b : books) {
            // Books without audioVideos in the JSON get an empty list, so later loops over it need
            // no null check.
            if (b.audioVideos == null) {
                b.audioVideos = new ArrayList<>();
            }
            bookById.put(b.bookId, b);
            for (AudioVideo av : b.audioVideos) {
                bookByAudioVideo.put(av.audioVideoId, b);
                audioVideoById.put(av.audioVideoId, av);
            }
        }
        // Gson skips transient fields, which leaves them null or 0, so every user's membership and
        // lists are set here before any request.
        for (User u : users) {
            u.memberStatus = 0;
            u.expireTime = "";
            u.history = new LinkedList<>();
            u.collect = new LinkedList<>();
        }
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public void start() {
        try {
            // Port 0 lets the system pick a free port; a backlog of 0 leaves the queue length to
            // the system default.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A cached pool keeps a poll that sits in wait() for up to a second from blocking other
        // requests, such as the confirm call that would end it.
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        // One context catches every path; handle() does its own routing.
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) closes without waiting for open exchanges. shutdownNow then interrupts pooled
        // threads, and holdWhile ends early on that interrupt.
        http.stop(0);
        pool.shutdownNow();
    }

    /** Marks an order paid (Java only, for tests): its user becomes a member for a year. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("unknown order: " + orderId);
        }
        // A second call for the same order changes nothing: the first P number and expiry stay.
        if (order.payRecordId == null) {
            order.payRecordId = "P" + (++payCount);
            // Status 2 is what playUrl reports as isVip.
            order.user.memberStatus = 2;
            order.user.expireTime = LocalDate.now().plusYears(1).toString();
            // Wakes any payPoll held in holdWhile so it sees the payment at once.
            notifyAll();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // File requests skip routing and the JSON envelope; serveFile gets the rest of the
            // decoded path.
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Object answer;
            try {
                // A malformed query throws ApiError before any handler runs, and route returns
                // null for an unknown path.
                answer = route(path, query(ex.getRequestURI().getRawQuery()));
            } catch (ApiError e) {
                // Handler errors are still sent with HTTP 200; only the code in the body marks the
                // failure.
                answer = reply(e.code, e.getMessage(), null);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", json(reply(404, "接口不存在", null)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(answer));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", json(reply(500, "服务器错误", null)));
        } finally {
            // Runs on every path, so each exchange is closed even after an error.
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> q) {
        // Matches exact paths only; a trailing slash or other case falls to default and so to 404.
        switch (path) {
            case "/api/book/list": return bookList(q);
            case "/api/book/getDetailV3": return detail(q);
            case "/api/audiovideo/playurl": return playUrl(q);
            case "/api/member/getInfo": return userInfo(q);
            case "/api/book/collect": return collect(q);
            case "/api/book/listhistory": return listOfUser(q, true);
            case "/api/book/listcollect": return listOfUser(q, false);
            case "/api/tv/login/qrcode/get": return loginQrCode();
            case "/api/tv/login/state/poll": return loginPoll(q);
            case "/stub/login/confirm": return confirmLogin(q);
            case "/api/tv/vip/wxpay/qrcode/get": return payQrCode(q);
            case "/api/tv/vip/pay/state/poll": return payPoll(q);
            case "/stub/pay": return payPage(q);
            case "/api/version/check": return versionCheck(q);
            default: return null;
        }
    }

    // ---- books ----

    private Object bookList(Map<String, String> q) {
        // Each filter is optional, and an absent or empty value means no filter; a non-number
        // gives code 1.
        Integer category = optInt(q, "category");
        Integer type = optInt(q, "type");
        Integer orderBy = optInt(q, "orderBy");
        List<Book> found = new ArrayList<>();
        for (Book b : books) {
            // The null checks test the Integer itself, while b.category == category unboxes it, so
            // values are compared, not references.
            if ((category == null || b.category == category) && (type == null || b.type == type)) {
                found.add(b);
            }
        }
        // orderBy=1 is newest first; anything else keeps the order of books.json.
        if (orderBy != null && orderBy == 1) {
            Collections.sort(found, NEWEST_FIRST);
        }
        // Paging applies after filtering and sorting, so offset counts within the filtered list.
        return ok(page(found, q));
    }

    /**
     * Synchronized because it reads the user's collect list, which collect() changes.
     */
    private synchronized Object detail(Map<String, String> q) {
        // A missing or non-numeric bookId gives code 1; an unknown one, code 3.
        Book b = bookById.get(reqInt(q, "bookId"));
        if (b == null) {
            throw new ApiError(3, "图书不存在");
        }
        // A missing or unknown token is no error here; the book comes back with isCollected false.
        User user = userByToken.get(str(q, "token"));
        List<Object> entries = new ArrayList<>();
        // Entries carry ids only; the file URL is handed out by playUrl.
        for (AudioVideo av : b.audioVideos) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("audioVideoId", av.audioVideoId);
            entries.add(e);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bookId", b.bookId);
        d.put("name", b.name);
        d.put("ageMin", b.ageMin);
        d.put("ageMax", b.ageMax);
        d.put("playSum", b.playSum);
        d.put("type", b.type);
        d.put("isCollected", user != null && user.collect.contains(b.bookId));
        d.put("faceThumbUrl", fileUrl(b.cover));
        d.put("audioVideos", entries);
        return ok(d);
    }

    /** isVip tells whether the token's user is a member; a logged-in user's history gains the book. */
    private synchronized Object playUrl(Map<String, String> q) {
        int id = reqInt(q, "audioVideoId");
        AudioVideo av = audioVideoById.get(id);
        if (av == null) {
            throw new ApiError(3, "音视频不存在");
        }
        User user = userByToken.get(str(q, "token"));
        if (user != null) {
            // bookId stays boxed so remove() drops the value rather than the element at that
            // index. Removing first keeps each book once in history, with the latest play at the
            // front.
            Integer bookId = bookByAudioVideo.get(id).bookId;
            user.history.remove(bookId);
            user.history.addFirst(bookId);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        // Without a valid token isVip is false and no history is kept, but the URL is still given.
        d.put("isVip", user != null && user.memberStatus == 2);
        d.put("signDownloadUrl", fileUrl(av.file));
        return ok(d);
    }

    // ---- user ----

    private synchronized Object userInfo(Map<String, String> q) {
        User user = requireUser(q);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("avatar", fileUrl(user.avatar));
        d.put("name", user.name);
        d.put("expireTime", user.expireTime);
        d.put("memberStatus", user.memberStatus);
        return ok(d);
    }

    private synchronized Object collect(Map<String, String> q) {
        User user = requireUser(q);
        // Boxed so user.collect.remove(bookId) removes the value, not the element at that index.
        Integer bookId = reqInt(q, "bookId");
        if (!bookById.containsKey(bookId)) {
            throw new ApiError(3, "图书不存在");
        }
        // isCancel must be exactly "true" or "false"; a missing or other value gives code 1 after
        // the book check.
        String cancel = str(q, "isCancel");
        if ("true".equals(cancel)) {
            user.collect.remove(bookId);
            return ok("已取消收藏");
        }
        if ("false".equals(cancel)) {
            // Collecting an already collected book keeps its place and still answers success.
            if (!user.collect.contains(bookId)) {
                user.collect.addFirst(bookId);
            }
            return ok("收藏成功");
        }
        throw new ApiError(1, "参数错误");
    }

    /** The user's history or collect list, newest first, paged. */
    private synchronized Object listOfUser(Map<String, String> q, boolean history) {
        User user = requireUser(q);
        List<Book> found = new ArrayList<>();
        for (Integer id : history ? user.history : user.collect) {
            // Both lists only ever hold ids taken from loaded books, so this lookup never yields
            // null.
            found.add(bookById.get(id));
        }
        return ok(page(found, q));
    }

    // ---- login ----

    private synchronized Object loginQrCode() {
        Login login = new Login();
        // Each call opens a new pending login; none are removed, so older transIds still confirm
        // and poll.
        login.transId = "T" + (++loginCount);
        logins.put(login.transId, login);
        Map<String, Object> d = new LinkedHashMap<>();
        // The QR content is the confirm URL itself, so opening it in a browser completes the
        // sign-in.
        d.put("qrcodeContent", baseUrl() + "/stub/login/confirm?transId=" + login.transId);
        d.put("transId", login.transId);
        return ok(d);
    }

    /**
     * An unknown transId answers code 3 at once. A pending one is held up to POLL_HOLD_MS and then
     * answers code 2. A confirmed one returns its token on this and every later poll.
     */
    private synchronized Object loginPoll(Map<String, String> q) {
        Login login = logins.get(reqStr(q, "transId"));
        if (login == null) {
            throw new ApiError(3, "二维码已失效");
        }
        // Passing the login selects the token test in holdWhile.
        holdWhile(login, null);
        if (login.token == null) {
            return reply(2, "等待扫码确认", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", login.token);
        return ok(d);
    }

    /** The "phone" side of the stand-in sign-in. */
    private synchronized Object confirmLogin(Map<String, String> q) {
        String transId = str(q, "transId");
        Login login = null;
        // A missing transId reads as empty and selects the newest pending login.
        if (transId.isEmpty()) {
            // The loop keeps overwriting and so ends on the last pending entry: with T1 confirmed
            // and T2, T3 pending, it picks T3.
            for (Login l : logins.values()) {
                if (l.token == null) {
                    login = l;
                }
            }
            if (login == null) {
                throw new ApiError(3, "没有待确认的登录");
            }
        } else {
            login = logins.get(transId);
            if (login == null) {
                throw new ApiError(3, "二维码已失效");
            }
        }
        // Confirming an already confirmed login changes nothing and reports the same user and
        // token again.
        if (login.token == null) {
            Integer userId = optInt(q, "userId");
            User user = null;
            if (userId == null) {
                // With three users, calls without userId pick users 0, 1, 2, 0 and so on. An empty
                // users.json makes the modulo throw, which is answered as 500.
                user = users.get(nextUser++ % users.size());
            } else {
                // The loop doesn't break, so with duplicate userIds the last match wins.
                for (User u : users) {
                    if (u.userId == userId) {
                        user = u;
                    }
                }
                if (user == null) {
                    throw new ApiError(3, "用户不存在");
                }
            }
            login.user = user;
            // A random UUID with the dashes removed, 32 hex characters.
            login.token = UUID.randomUUID().toString().replace("-", "");
            // Tokens are never removed, so one user may hold several valid tokens at once.
            userByToken.put(login.token, user);
            // Wakes loginPoll calls held on this login.
            notifyAll();
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("transId", login.transId);
        d.put("userId", login.user.userId);
        d.put("name", login.user.name);
        d.put("token", login.token);
        return reply(0, "已确认登录", d);
    }

    // ---- billing ----

    private synchronized Object payQrCode(Map<String, String> q) {
        // Each call opens a new unpaid order for the token's user; without a valid token it
        // answers code 5.
        User user = requireUser(q);
        Order order = new Order();
        order.orderId = "O" + (++orderCount);
        order.user = user;
        orders.put(order.orderId, order);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", order.orderId);
        d.put("qrcodeContent", baseUrl() + "/stub/pay?orderId=" + order.orderId);
        return ok(d);
    }

    private synchronized Object payPoll(Map<String, String> q) {
        User user = requireUser(q);
        Order order = orders.get(reqStr(q, "orderId"));
        // Users are single shared objects, so identity comparison works. Polling another user's
        // order looks the same as an unknown one: code 3.
        if (order == null || order.user != user) {
            throw new ApiError(3, "订单不存在");
        }
        // Passing only the order selects the payRecordId test in holdWhile.
        holdWhile(null, order);
        if (order.payRecordId == null) {
            return reply(2, "等待支付", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("payRecordId", order.payRecordId);
        return ok(d);
    }

    /** What the pay QR code points at. It pays nothing: the order stays as it is. */
    private synchronized Object payPage(Map<String, String> q) {
        // Needs no token: anyone with the order id can see whether it is paid.
        Order order = orders.get(reqStr(q, "orderId"));
        if (order == null) {
            throw new ApiError(3, "订单不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", order.orderId);
        d.put("paid", order.payRecordId != null);
        return reply(0, "演示服务不收款，订单未支付", d);
    }

    /**
     * Holds a poll until the login has a token or the order is paid, at most POLL_HOLD_MS. The
     * caller holds this object's monitor; wait() releases it, and notifyAll() wakes the poll.
     */
    private void holdWhile(Login login, Order order) {
        long end = System.currentTimeMillis() + POLL_HOLD_MS;
        // The condition is re-checked after every wake, because notifyAll() wakes all held polls
        // for any login or order change.
        while (login != null ? login.token == null : order.payRecordId == null) {
            // The remaining time is recomputed so repeated wakes never stretch the total past
            // POLL_HOLD_MS.
            long left = end - System.currentTimeMillis();
            // Returning at left <= 0 matters, because wait(0) would wait without limit.
            if (left <= 0) {
                return;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the caller then answers "not yet".
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---- version ----

    private Object versionCheck(Map<String, String> q) {
        // Not synchronized: it touches only files, no shared state.
        VersionData v = readJson("version.json", new TypeToken<VersionData>() { });
        int[] asked = parseVersion(reqStr(q, "version"));
        int upgrade;
        // With latest 1.2.0 and oldest 1.0, asking 1.2 gives 0, because 1.2 equals 1.2.0; 1.1.5
        // gives 1 and 0.9 gives 2.
        if (compareVersions(asked, parseVersion(v.latestVersion)) >= 0) {
            upgrade = 0;
        } else if (compareVersions(asked, parseVersion(v.oldestVersion)) >= 0) {
            upgrade = 1;
        } else {
            upgrade = 2;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("upgrade", upgrade);
        d.put("content", v.content);
        d.put("packUrl", fileUrl(v.packFile));
        // A missing pack file throws UncheckedIOException here, which handle answers as 500.
        d.put("md5", md5(dataDir.resolve("files").resolve(v.packFile)));
        return ok(d);
    }

    private static int[] parseVersion(String s) {
        // split drops trailing empty parts, so "1.2." reads as 1.2, while "1..2" or "1.x" gives
        // code 1.
        String[] parts = s.trim().split("\\.");
        int[] n = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                n[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            throw new ApiError(1, "版本号错误");
        }
        return n;
    }

    /** Numeric per dot-part; missing parts count as 0. */
    private static int compareVersions(int[] a, int[] b) {
        // Parts compare as numbers, so 1.10 is newer than 1.9, unlike a text comparison.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static String md5(Path file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so %02x gives two lowercase hex
                // digits; -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = dataDir.resolve("files").resolve(name);
        // The name must be one segment of letters, digits, '.', '_' or '-', not starting with '.'.
        // Names with '/', names such as '..', and missing files or folders all get 404.
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(file)) {
            send(ex, 404, "application/json; charset=utf-8", json(reply(404, "文件不存在", null)));
            return;
        }
        String type = "application/octet-stream";
        if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        // The whole file is read into memory so send() knows the length before writing.
        send(ex, 200, type, Files.readAllBytes(file));
    }

    // ---- helpers ----

    private String fileUrl(String name) {
        // Builds URLs on the bound port so answers point back at this server; the name isn't
        // checked here, and serveFile decides later whether it exists.
        return baseUrl() + "/files/" + name;
    }

    /**
     * Offset defaults to 0 and limit to 8. With 20 books, offset=16 and limit=8 give items 16–19,
     * an offset past the end gives an empty list, and a negative value gives code 1.
     */
    private List<Object> page(List<Book> list, Map<String, String> q) {
        Integer offset = optInt(q, "offset");
        Integer limit = optInt(q, "limit");
        int from = offset == null ? 0 : offset;
        int count = limit == null ? 8 : limit;
        if (from < 0 || count < 0) {
            throw new ApiError(1, "参数错误");
        }
        List<Object> items = new ArrayList<>();
        // The long cast keeps from + count from overflowing int, for example offset 10 with limit
        // 2147483647.
        for (int i = from; i < list.size() && i < (long) from + count; i++) {
            Book b = list.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bookId", b.bookId);
            m.put("name", b.name);
            m.put("faceThumbUrl", fileUrl(b.cover));
            m.put("putonTime", b.putonTime);
            m.put("brief", b.brief);
            items.add(m);
        }
        return items;
    }

    private User requireUser(Map<String, String> q) {
        // A missing or unknown token gives code 5.
        User user = userByToken.get(str(q, "token"));
        if (user == null) {
            throw new ApiError(5, "请先登录");
        }
        return user;
    }

    private static String str(Map<String, String> q, String name) {
        String v = q.get(name);
        // A missing parameter reads as "", so absent and empty are treated alike everywhere.
        return v == null ? "" : v;
    }

    private static String reqStr(Map<String, String> q, String name) {
        String v = str(q, name);
        if (v.isEmpty()) {
            throw new ApiError(1, "参数错误");
        }
        return v;
    }

    private static Integer optInt(Map<String, String> q, String name) {
        String v = str(q, name);
        if (v.isEmpty()) {
            return null;
        }
        try {
            // Trims first, so " 5" reads as 5; "1.5" or "abc" gives code 1.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误");
        }
    }

    private static int reqInt(Map<String, String> q, String name) {
        Integer v = optInt(q, name);
        if (v == null) {
            throw new ApiError(1, "参数错误");
        }
        return v;
    }

    private static Map<String, String> query(String raw) {
        // For a repeated key the last value wins. A pair without '=' gets an empty value, which
        // the readers treat as absent.
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // The raw query is split before decoding, so an encoded & stays inside its value.
                // URLDecoder turns '+' into a space and throws IllegalArgumentException on a bad
                // %-escape, answered as code 1.
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new ApiError(1, "参数错误");
            }
        }
        return q;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        // LinkedHashMap keeps code, msg and data in that order in the JSON.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(0, "成功", data);
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length goes out before the body, which is why callers pass a complete byte array.
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private <T> T readJson(String name, TypeToken<T> type) {
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
            // Gson ignores keys it doesn't know and leaves missing ones at their defaults; a
            // missing file surfaces as UncheckedIOException.
            return GSON.fromJson(text, type.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
