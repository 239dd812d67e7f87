package server;

// Stands in for the app's own backend (paths kid/v1/...), which can't be had: an in-process HTTP
// server on a free loopback port. State lives in memory, seeded from seed.json; each reply is
// computed from that state and the request, in the envelope {"code","msg","data"}.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    /** The key that HttpUtil.sign appends; the app holds the same constant. */
    public static final String SIGN_KEY = "child-sign-key";
    static final Gson GSON = new Gson();

    /** One endpoint: computes the reply's data from the request and the state. */
    interface Route {
        Object run(Call c) throws Exception;
    }

    /** An answer with a non-zero code. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** Uploaded images and assembled uploads. */
    final File filesDir;

    // ---- state (guarded by this) ----
    final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    final JsonObject seed;
    /** Relations, each entry "accountId:objectId". */
    final Set<String> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(),
            subscriptions = new LinkedHashSet<>(), boughtSongs = new LinkedHashSet<>(), boughtAlbums = new LinkedHashSet<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Sessions replaced by a newer login of the same account (answered with 10014). */
    final Set<String> replacedSessions = new HashSet<>();
    /** phone -> {code, code_type} of the last captcha sent. */
    final Map<String, String[]> captchas = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, Integer> devices = new HashMap<>();
    final List<JsonObject> messages = new ArrayList<>(), withdrawals = new ArrayList<>(),
            reports = new ArrayList<>(), events = new ArrayList<>();
    final Map<String, JsonObject> uploads = new HashMap<>();
    private int nextId = 100000;

    private StubServer(JsonObject seed) throws IOException {
        this.seed = seed;
        filesDir = Files.createTempDirectory("stub-server").toFile();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(a.get("account_id").getAsInt(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.put(a.get("album_id").getAsInt(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            songs.put(s.get("song_id").getAsLong(), s);
        }
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        UserRoutes.register(this);
        UploadRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server seeded from server/seed.json (class path) or stubs/server/seed.json. */
    public static StubServer start() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/seed.json"));
        try {
            return new StubServer(new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks ----

    /** The last captcha sent to this phone, or null. */
    public synchronized String captchaFor(String phone) {
        String[] c = captchas.get(phone);
        return c == null ? null : c[0];
    }

    /** The account registered with this phone, or 0. */
    public synchronized int accountIdFor(String phone) {
        JsonObject a = accountByContact(phone);
        return a == null ? 0 : a.get("account_id").getAsInt();
    }

    /** Credits coins (kcoin) to an account. */
    public synchronized void creditCoins(int accountId, float kcoin) {
        JsonObject a = accounts.get(accountId);
        a.addProperty("kcoin", a.get("kcoin").getAsFloat() + kcoin);
    }

    /** Credits gold (earnings that can be withdrawn) to an account. */
    public synchronized void creditGold(int accountId, float gold) {
        JsonObject a = accounts.get(accountId);
        a.addProperty("gold", a.get("gold").getAsFloat() + gold);
    }

    /** Marks a recharge order paid: the account gets the order's coins (once). */
    public synchronized void markOrderPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o.get("paid").getAsInt() == 1) return;
        o.addProperty("paid", 1);
        creditCoins(o.get("account_id").getAsInt(), o.get("total").getAsFloat());
    }

    /** The ids of the recharge orders an account has created, oldest first. */
    public synchronized List<String> ordersOf(int accountId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
            if (e.getValue().get("account_id").getAsInt() == accountId) ids.add(e.getKey());
        }
        return ids;
    }

    /** Sets the result of the real-name check for an account. */
    public synchronized void setRealNameVerified(int accountId, boolean verified) {
        accounts.get(accountId).addProperty("real_name_verified", verified ? 1 : 0);
    }

    /** The account a push device token is bound to, or 0. */
    public synchronized int deviceAccount(String token) {
        Integer id = devices.get(token);
        return id == null ? 0 : id;
    }

    /** Makes the server offer this version of the app as the latest. */
    public synchronized void offerVersion(int versionCode, String versionName) {
        seed.getAsJsonObject("app_version").addProperty("version_code", versionCode);
        seed.getAsJsonObject("app_version").addProperty("version_name", versionName);
    }

    // ---- core ----

    void route(String method, String path, Route r) {
        routes.put(method + " " + path, r);
    }

    synchronized int newId() {
        return ++nextId;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("audio/")) {
                send(ex, 200, "audio/wav", audio(path));
                return;
            }
            if (path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path.substring(4)));
                return;
            }
            Route r = routes.get(ex.getRequestMethod() + " " + path);
            if (r == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes("UTF-8"));
                return;
            }
            JsonObject env = new JsonObject();
            try {
                Call c = new Call(this, ex);
                Object data;
                synchronized (this) {
                    c.checkSignature();
                    data = r.run(c);
                }
                env.addProperty("code", 0);
                env.addProperty("msg", "ok");
                if (data != null) env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.addProperty("code", 10000);
                env.addProperty("msg", "bad request: " + e);
            }
            send(ex, 200, "application/json; charset=UTF-8", env.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** HttpUtil.sign's form: MD5 of the non-null entries sorted case-insensitively, "k=v&..." + "&key=". */
    public static String sign(Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) sorted.put(e.getKey(), e.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(SIGN_KEY);
        return md5(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(k, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    // ---- sessions and accounts ----

    /** A new session for the account; an older session of the same account is replaced. */
    String newSession(int accountId) {
        for (Map.Entry<String, Integer> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue() == accountId) {
                sessions.remove(e.getKey());
                replacedSessions.add(e.getKey());
            }
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, accountId);
        return sid;
    }

    JsonObject accountByContact(String contact) {
        for (JsonObject a : accounts.values()) {
            if (contact != null && contact.equals(str(a, "contact"))) return a;
        }
        return null;
    }

    /** Checks and uses up the captcha sent to phone for this purpose. */
    void useCaptcha(String phone, int codeType, String code) {
        String[] c = captchas.get(phone);
        if (c == null || !c[0].equals(code) || !c[1].equals(String.valueOf(codeType))) {
            throw new ApiError(10006, "wrong verification code");
        }
        captchas.remove(phone);
    }

    // ---- views (JSON as the app's models read it) ----

    String imageUrl(String uri) {
        return uri == null || uri.isEmpty() ? "" : url() + "/img/" + uri;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    List<JsonObject> songsOf(int albumId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : songs.values()) {
            if (num(s, "album_id") == albumId && !s.has("deleted")) list.add(s);
        }
        return list;
    }

    /** True if the viewer may play the song: free, own, or bought alone or with its album. */
    boolean canPlay(JsonObject s, int viewer) {
        return dbl(s, "price") <= 0 || num(s, "pub_account_id") == viewer
                || boughtSongs.contains(viewer + ":" + num(s, "song_id"))
                || boughtAlbums.contains(viewer + ":" + num(s, "album_id"));
    }

    /** A Song (common.player.model.Song / SongExtend) for the viewer (0 when logged out). */
    JsonObject songView(JsonObject s, int viewer) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"song_id", "song_name", "desc", "length", "price", "album_id", "pub_account_id",
                "listen_cnt", "can_download", "song_hash", "ext_name", "audit_status", "audit_reject_txt"}) {
            if (s.has(k)) v.add(k, s.get(k));
        }
        // seed stories carry no hash; the player keys its stream and cache on one
        if (!s.has("song_hash")) v.addProperty("song_hash", md5(("song" + num(s, "song_id")).getBytes()));
        v.addProperty("img_url", imageUrl(str(s, "img_uri")));
        v.addProperty("thumb_img_url", imageUrl(str(s, "img_uri")));
        JsonObject album = albums.get(num(s, "album_id"));
        if (album != null) {
            v.addProperty("album_name", str(album, "album_name"));
            v.addProperty("album_desc", str(album, "album_desc"));
        }
        JsonObject pub = accounts.get(num(s, "pub_account_id"));
        if (pub != null) {
            v.addProperty("pub_nickname", str(pub, "nickname"));
            v.addProperty("pub_img_url", imageUrl(str(pub, "img_uri")));
            v.addProperty("pub_veri_title", str(pub, "veri_title"));
            v.addProperty("is_attention", follows.contains(viewer + ":" + num(pub, "account_id")) ? 1 : 0);
        }
        v.addProperty("is_like", likes.contains(viewer + ":" + num(s, "song_id")) ? 1 : 0);
        v.addProperty("is_auth", canPlay(s, viewer) ? 1 : 0);
        return v;
    }

    /** An Album for the viewer. */
    JsonObject albumView(JsonObject a, int viewer) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"album_id", "album_name", "album_desc", "price", "discount_price", "pub_account_id", "pub_type"}) {
            if (a.has(k)) v.add(k, a.get(k));
        }
        int id = num(a, "album_id");
        v.addProperty("img_url", imageUrl(str(a, "img_uri")));
        List<JsonObject> list = songsOf(id);
        v.addProperty("song_cnt", list.size());
        if (!list.isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("name", str(list.get(list.size() - 1), "song_name"));
            v.add("last_update", last);
        }
        JsonObject pub = accounts.get(num(a, "pub_account_id"));
        if (pub != null) {
            v.addProperty("pub_nickname", str(pub, "nickname"));
            v.addProperty("pub_img_url", imageUrl(str(pub, "img_uri")));
            v.addProperty("pub_veri_title", str(pub, "veri_title"));
        }
        v.addProperty("is_subscribe", subscriptions.contains(viewer + ":" + id) ? 1 : 0);
        v.addProperty("is_buy", boughtAlbums.contains(viewer + ":" + id) ? 1 : 0);
        return v;
    }

    /** An Account / RecommendUserInfo for the viewer. */
    JsonObject accountView(JsonObject a, int viewer) {
        JsonObject v = new JsonObject();
        int id = num(a, "account_id");
        v.addProperty("account_id", id);
        v.addProperty("nickname", str(a, "nickname"));
        v.addProperty("img_url", imageUrl(str(a, "img_uri")));
        v.addProperty("veri_title", str(a, "veri_title"));
        if (a.has("good_at")) v.add("good_at", a.get("good_at"));
        v.addProperty("is_attention", follows.contains(viewer + ":" + id) ? 1 : 0);
        JsonObject latest = null;
        for (JsonObject s : songs.values()) {
            if (num(s, "pub_account_id") == id && !s.has("deleted")) latest = s;
        }
        if (latest != null) {
            JsonObject last = new JsonObject();
            last.addProperty("name", str(latest, "song_name"));
            v.add("last_update", last);
        }
        return v;
    }

    JsonArray songList(List<JsonObject> list, int viewer) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : list) arr.add(songView(s, viewer));
        return arr;
    }

    JsonArray albumList(List<JsonObject> list, int viewer) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : list) arr.add(albumView(a, viewer));
        return arr;
    }

    /** The page page_index (from 0) of page_size items. */
    static <T> List<T> page(List<T> list, Call c) {
        int size = c.intParam("page_size", 20), index = c.intParam("page_index", 0);
        int from = Math.min(list.size(), Math.max(0, index) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Published (not deleted) songs, newest first. */
    List<JsonObject> liveSongs() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : songs.values()) {
            if (!s.has("deleted")) list.add(s);
        }
        Collections.reverse(list);
        return list;
    }

    // ---- media made by the server ----

    /** A published recording's uploaded file, or else a tone. */
    private synchronized byte[] audio(String path) throws IOException {
        String name = path.substring("audio/".length());
        JsonObject song = name.matches("\\d+\\.\\w+") ? songs.get(Long.parseLong(name.substring(0, name.indexOf('.')))) : null;
        if (song != null && song.has("file")) return Files.readAllBytes(new File(str(song, "file")).toPath());
        File upload = new File(filesDir, "audio_" + name);
        if (upload.isFile()) return Files.readAllBytes(upload.toPath());
        return tone(path);
    }

    /** A one-second 16-bit mono 8 kHz tone as a WAV file; the pitch follows the path. */
    static byte[] tone(String path) {
        int rate = 8000, n = rate;
        double freq = 330 + Math.abs(path.hashCode() % 400);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            writeInt(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char ch : s.toCharArray()) out.write(ch);
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** An uploaded image, or a plain 64x64 square whose colour follows the name. */
    byte[] image(String uri) throws IOException {
        File f = new File(filesDir, uri.replace("/", "_"));
        if (f.isFile()) return Files.readAllBytes(f.toPath());
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((uri.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
