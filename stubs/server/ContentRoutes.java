package server;

// Part of the backend stand-in (see StubServer): browsing — home blocks, recommendations, story
// and album lists with label filters, details, search, topics, audio URLs, accompaniments.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.num;
import static server.StubServer.str;

class ContentRoutes {
    /** Story labels a list may be filtered by; 0 or absent means any. */
    private static final String[] LABELS = {"age_classes_id", "theme_classes_id", "special_classes_id"};

    static void register(final StubServer s) {
        s.route("GET", "kid/v1/rec/free", c -> {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject x : byListens(s.liveSongs())) {
                if (StubServer.dbl(x, "price") <= 0 && free.size() < 10) free.add(x);
            }
            return storyList(s.songList(free, c.viewer()), null);
        });
        s.route("GET", "kid/v1/rec/age", c -> {
            int viewer = c.viewer();
            int age = viewer == 0 ? 0 : ageClass(str(AccountRoutes.baby(s.accounts.get(viewer)), "birthday"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : byListens(s.liveSongs())) {
                if ((age == 0 || num(x, "age_classes_id") == age) && list.size() < 10) list.add(x);
            }
            return storyList(s.songList(list, viewer), null);
        });
        s.route("GET", "kid/v1/song/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            int account = c.intParam("account_id", 0), album = c.intParam("album_id", 0);
            for (JsonObject x : s.liveSongs()) {
                if ((account == 0 || num(x, "pub_account_id") == account) && (album == 0 || num(x, "album_id") == album)
                        && matches(x, c.params)) list.add(x);
            }
            if (album != 0) Collections.reverse(list);
            if (c.intParam("order", 0) == 1) list = byListens(list);
            return storyList(s.songList(StubServer.page(list, c), c.viewer()),
                    c.intParam("is_classes", 0) == 1 ? s.seed.get("labels") : null);
        });
        s.route("GET", "kid/v1/song/classes/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : byListens(s.liveSongs())) {
                if (matches(x, c.params)) list.add(x);
            }
            return storyList(s.songList(StubServer.page(list, c), c.viewer()), null);
        });
        s.route("GET", "kid/v1/album/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            int account = c.intParam("account_id", 0);
            boolean withEmpty = c.intParam("cnt_type", 0) == 1;
            for (JsonObject a : s.albums.values()) {
                if (!a.has("deleted") && (account == 0 || num(a, "pub_account_id") == account) && matches(a, c.params)
                        && (withEmpty || !s.songsOf(num(a, "album_id")).isEmpty())) list.add(a);
            }
            Collections.reverse(list);
            JsonObject v = new JsonObject();
            v.add("album_list", s.albumList(StubServer.page(list, c), c.viewer()));
            if (c.intParam("is_classes", 0) == 1) {
                JsonArray classes = new JsonArray();
                for (JsonElement l : s.seed.getAsJsonArray("labels")) {
                    if ("theme_classes_id".equals(str(l.getAsJsonObject(), "name"))) classes.add(l);
                }
                v.add("classes", classes);
            }
            return v;
        });
        s.route("GET", "kid/v1/album", c -> {
            JsonObject a = album(s, c.intParam("album_id", 0));
            JsonObject v = new JsonObject();
            v.add("album_info", s.albumView(a, c.viewer()));
            v.add("songs", s.songList(s.songsOf(num(a, "album_id")), c.viewer()));
            return v;
        });
        s.route("GET", "kid/v1/song/info", c -> s.songView(song(s, c.longParam("song_id")), c.viewer()));
        s.route("GET", "kid/v1/song/url", c -> {
            JsonObject x = song(s, c.longParam("song_id"));
            if (!s.canPlay(x, c.viewer())) throw new StubServer.ApiError(10023, "buy this story to listen");
            if (c.intParam("type", 0) == 1 && num(x, "can_download") == 0) {
                throw new StubServer.ApiError(10024, "this story can't be downloaded");
            }
            JsonObject v = new JsonObject();
            v.addProperty("audio_url", s.url() + "/audio/" + num(x, "song_id") + "." + ext(x));
            return v;
        });

        s.route("GET", "kid/v1/song/search", c -> {
            String q = c.need("search").toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : byListens(s.liveSongs())) {
                JsonObject album = s.albums.get(num(x, "album_id"));
                JsonObject pub = s.accounts.get(num(x, "pub_account_id"));
                if (hit(q, str(x, "song_name"), str(x, "desc"), album == null ? null : str(album, "album_name"),
                        pub == null ? null : str(pub, "nickname"))) list.add(x);
            }
            JsonObject v = new JsonObject();
            v.add("song_list", s.songList(StubServer.page(list, c), c.viewer()));
            return v;
        });
        s.route("GET", "kid/v1/album/search", c -> {
            String q = c.need("search").toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : s.albums.values()) {
                JsonObject pub = s.accounts.get(num(a, "pub_account_id"));
                if (!a.has("deleted") && hit(q, str(a, "album_name"), str(a, "album_desc"),
                        pub == null ? null : str(pub, "nickname"))) list.add(a);
            }
            JsonObject v = new JsonObject();
            v.add("album_list", s.albumList(StubServer.page(list, c), c.viewer()));
            return v;
        });

        s.route("GET", "kid/v1/topic/list", c -> {
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement t : s.seed.getAsJsonArray("topics")) topics.add(t.getAsJsonObject());
            JsonArray list = new JsonArray();
            for (JsonObject t : StubServer.page(topics, c)) list.add(topicView(s, t));
            JsonObject v = new JsonObject();
            v.add("topic_list", list);
            return v;
        });
        s.route("GET", "kid/v1/topic/info", c -> {
            int id = c.intParam("topic_id", 0);
            for (JsonElement e : s.seed.getAsJsonArray("topics")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "topic_id") != id) continue;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement sid : t.getAsJsonArray("song_ids")) {
                    JsonObject x = s.songs.get(sid.getAsLong());
                    if (x != null && !x.has("deleted")) list.add(x);
                }
                JsonObject v = new JsonObject();
                v.add("topic_info", topicView(s, t));
                v.add("song_list", s.songList(list, c.viewer()));
                return v;
            }
            throw new StubServer.ApiError(10016, "no such topic");
        });

        s.route("GET", "kid/v1/index/v3", c -> home(s, c));

        s.route("GET", "kid/v1/accompany/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("accompaniments")) list.add(e.getAsJsonObject());
            JsonArray arr = new JsonArray();
            for (JsonObject a : StubServer.page(list, c)) arr.add(accompany(s, a));
            return arr;
        });
        s.route("GET", "kid/v1/accompany/url", c -> {
            long id = c.longParam("song_id");
            for (JsonElement e : s.seed.getAsJsonArray("accompaniments")) {
                if (e.getAsJsonObject().get("song_id").getAsLong() == id) return accompany(s, e.getAsJsonObject());
            }
            throw new StubServer.ApiError(10017, "no such accompaniment");
        });
        s.route("GET", "kid/v1/song/add/conf", c -> publishConfig(s, c));
        s.route("GET", "kid/v1/album/add/conf", c -> publishConfig(s, c));
    }

    static JsonObject song(StubServer s, long id) {
        JsonObject x = s.songs.get(id);
        if (x == null || x.has("deleted")) throw new StubServer.ApiError(10013, "no such story");
        return x;
    }

    static JsonObject album(StubServer s, int id) {
        JsonObject a = s.albums.get(id);
        if (a == null || a.has("deleted")) throw new StubServer.ApiError(10012, "no such album");
        return a;
    }

    static String ext(JsonObject song) {
        return song.has("file") ? str(song, "ext_name") : "wav";
    }

    static JsonObject storyList(JsonArray songs, JsonElement classes) {
        JsonObject v = new JsonObject();
        v.add("song_list", songs);
        if (classes != null) v.add("classes", classes);
        return v;
    }

    static List<JsonObject> byListens(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("listen_cnt").getAsLong(), a.get("listen_cnt").getAsLong());
            }
        });
        return sorted;
    }

    /** True if the item carries every label the request filters by. */
    private static boolean matches(JsonObject item, Map<String, String> params) {
        for (String k : LABELS) {
            String v = params.get(k);
            if (v != null && !v.isEmpty() && !v.equals("0") && !v.equals(String.valueOf(num(item, k)))) return false;
        }
        return true;
    }

    private static boolean hit(String q, String... fields) {
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return false;
    }

    /** The age label (1: 0-3, 2: 3-6, 3: 6-9) of a yyyy-MM-dd birthday, 0 when unknown. */
    private static int ageClass(String birthday) {
        if (birthday == null) return 0;
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        return age < 3 ? 1 : age < 6 ? 2 : 3;
    }

    private static JsonObject topicView(StubServer s, JsonObject t) {
        JsonObject v = new JsonObject();
        v.addProperty("topic_id", num(t, "topic_id"));
        v.addProperty("name", str(t, "name"));
        v.addProperty("desc", str(t, "desc"));
        v.addProperty("img_url", s.imageUrl(str(t, "img_uri")));
        return v;
    }

    private static JsonObject accompany(StubServer s, JsonObject a) {
        JsonObject v = new JsonObject();
        long id = a.get("song_id").getAsLong();
        v.addProperty("song_id", id);
        v.addProperty("song_name", str(a, "song_name"));
        v.addProperty("desc", str(a, "desc"));
        v.addProperty("length", num(a, "length"));
        v.addProperty("img_url", s.imageUrl(str(a, "img_uri")));
        v.addProperty("ext_name", "wav");
        v.addProperty("song_hash", StubServer.md5(("accompany" + id).getBytes()));
        v.addProperty("url", s.url() + "/audio/accompany" + id + ".wav");
        return v;
    }

    private static JsonObject publishConfig(StubServer s, Call c) {
        c.acc();
        JsonObject v = s.seed.getAsJsonObject("song_conf").deepCopy();
        v.addProperty("protocol_url", s.url() + str(v, "protocol_url"));
        for (JsonElement l : s.seed.getAsJsonArray("labels")) {
            JsonObject label = l.getAsJsonObject();
            JsonArray types = new JsonArray();
            for (JsonElement t : label.getAsJsonArray("data")) {
                if (num(t.getAsJsonObject(), "id") != 0) types.add(t);
            }
            v.add("age_classes_id".equals(str(label, "name")) ? "age" : "theme", types);
        }
        return v;
    }

    /** The home page: banners, the block configs and each block's items, and the bottom list. */
    private static JsonObject home(StubServer s, Call c) {
        int viewer = c.viewer();
        JsonObject v = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("img_url", s.imageUrl(str(b, "img_uri")));
            b.remove("img_uri");
            banners.add(b);
        }
        v.add("banners", banners);
        JsonArray configs = new JsonArray();
        List<JsonObject> live = s.liveSongs();
        for (JsonElement e : s.seed.getAsJsonArray("home_blocks")) {
            JsonObject conf = e.getAsJsonObject().deepCopy();
            int size = num(conf, "size");
            String key = str(conf, "key_name");
            JsonArray items = new JsonArray();
            switch (num(conf, "type")) {
                case 1:
                    items = s.songList(first(byListens(live), size), viewer);
                    if (!conf.has("field_classes_id")) conf.add("field_classes_id", new JsonObject());
                    break;
                case 4:
                    items = s.songList(first(live, size), viewer);
                    break;
                case 2: {
                    List<JsonObject> albums = new ArrayList<>();
                    for (JsonObject a : s.albums.values()) {
                        if (!a.has("deleted") && !s.songsOf(num(a, "album_id")).isEmpty()) albums.add(a);
                    }
                    items = s.albumList(first(albums, size), viewer);
                    if (!conf.has("field_classes_id")) conf.add("field_classes_id", new JsonObject());
                    break;
                }
                case 3:
                    for (JsonObject a : s.accounts.values()) {
                        if (num(a, "type") != 1 || num(a, "account_id") == viewer || items.size() >= size) continue;
                        JsonObject u = s.accountView(a, viewer);
                        List<JsonObject> theirs = new ArrayList<>();
                        for (JsonObject x : live) {
                            if (num(x, "pub_account_id") == num(a, "account_id")) theirs.add(x);
                        }
                        u.add("song_list", s.songList(first(theirs, 3), viewer));
                        items.add(u);
                    }
                    break;
                case 5:
                    for (JsonElement l : s.seed.getAsJsonArray("labels")) {
                        if (!"theme_classes_id".equals(str(l.getAsJsonObject(), "name"))) continue;
                        for (JsonElement t : l.getAsJsonObject().getAsJsonArray("data")) {
                            JsonObject type = t.getAsJsonObject();
                            if (num(type, "id") == 0 || items.size() >= size) continue;
                            JsonObject h = new JsonObject();
                            h.addProperty("type", num(type, "type"));
                            h.addProperty("name", str(type, "name"));
                            h.addProperty("theme_classes_id", num(type, "id"));
                            h.addProperty("img_url", s.imageUrl("type/" + num(type, "id")));
                            items.add(h);
                        }
                    }
                    break;
                case 6:
                    for (JsonElement t : s.seed.getAsJsonArray("topics")) {
                        if (items.size() < size) items.add(topicView(s, t.getAsJsonObject()));
                    }
                    break;
            }
            v.add(key, items);
            configs.add(conf);
        }
        v.add("configs", configs);
        // The bottom list: the stories of one theme (HotResponse.field_classes_id).
        JsonObject bottom = s.seed.getAsJsonObject("home_bottom");
        List<JsonObject> field = new ArrayList<>();
        for (JsonObject x : byListens(live)) {
            if (num(x, "theme_classes_id") == num(bottom, "field_classes_id")) field.add(x);
        }
        v.addProperty("field_name", str(bottom, "field_name"));
        v.add("field_classes_id", bottom.get("field_classes_id"));
        v.addProperty("is_show", num(bottom, "is_show"));
        v.add("field_songs", s.songList(first(field, c.intParam("page_size", 20)), viewer));
        v.add("search_list", s.seed.get("hot_searches"));
        return v;
    }

    private static List<JsonObject> first(List<JsonObject> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }
}
