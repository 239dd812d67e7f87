package server;

// Part of the backend stand-in (see StubServer): chunked audio uploads assembled into a file,
// image uploads, and the user's own stories and albums (publish, edit, delete, list).

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static server.StubServer.num;
import static server.StubServer.str;

class UploadRoutes {
    static void register(final StubServer s) {
        s.route("GET", "kid/v1/upload/multipart/status", c -> {
            c.checkHeaderSignature();
            int id = c.accId();
            String uploadId = c.headers.getFirst("uploadId");
            JsonObject u = uploadId == null ? null : s.uploads.get(uploadId);
            if (u == null || num(u, "account_id") != id) {
                u = new JsonObject();
                uploadId = "up" + s.newId();
                u.addProperty("upload_id", uploadId);
                u.addProperty("account_id", id);
                u.addProperty("md5", need(c, "Content-MD5"));
                u.addProperty("ext", need(c, "extName"));
                u.addProperty("parts", 0);
                u.addProperty("is_finish", 0);
                s.uploads.put(uploadId, u);
            }
            return status(u);
        });
        s.route("POST", "kid/v1/upload/multipart/upload", c -> {
            JsonObject u = upload(s, c);
            int part = Integer.parseInt(need(c, "partnumber"));
            if (num(u, "is_finish") == 1 || part != num(u, "parts") + 1) {
                throw new StubServer.ApiError(10025, "expected part " + (num(u, "parts") + 1));
            }
            try (FileOutputStream out = new FileOutputStream(file(s, u), true)) {
                out.write(c.raw);
            }
            u.addProperty("parts", part);
            return status(u);
        });
        s.route("POST", "kid/v1/upload/multipart/finish", c -> {
            c.checkHeaderSignature();
            JsonObject u = upload(s, c);
            if (num(u, "parts") == 0 || Integer.parseInt(need(c, "partnumber")) != num(u, "parts")) {
                throw new StubServer.ApiError(10025, "parts missing");
            }
            u.addProperty("is_finish", 1);
            JsonObject v = new JsonObject();
            v.addProperty("uri", "audio/" + str(u, "upload_id") + "." + str(u, "ext"));
            v.addProperty("url", s.url() + "/" + str(v, "uri"));
            v.addProperty("Content_MD5", str(u, "md5"));
            return v;
        });
        s.route("POST", "kid/v1/upload/kgidc/img", c -> {
            c.accId();
            if (c.raw.length == 0) throw new StubServer.ApiError(10003, "empty image");
            String uri = "up/" + s.newId() + "." + need(c, "extName");
            try (FileOutputStream out = new FileOutputStream(new File(s.filesDir, uri.replace("/", "_")))) {
                out.write(c.raw);
            }
            JsonObject v = new JsonObject();
            v.addProperty("uri", uri);
            v.addProperty("url", s.imageUrl(uri));
            v.addProperty("thumb_uri", uri);
            v.addProperty("thumb_url", s.imageUrl(uri));
            v.addProperty("Content_MD5", StubServer.md5(c.raw));
            return v;
        });

        s.route("POST", "kid/v1/song/add", c -> {
            int id = c.accId();
            String hash = c.need("song_hash");
            JsonObject u = null;
            for (JsonObject x : s.uploads.values()) {
                if (num(x, "account_id") == id && num(x, "is_finish") == 1 && hash.equals(str(x, "md5"))) u = x;
            }
            if (u == null) throw new StubServer.ApiError(10026, "upload the audio first");
            JsonObject song = new JsonObject();
            long songId = s.newId();
            song.addProperty("song_id", songId);
            song.addProperty("pub_account_id", id);
            song.addProperty("song_hash", hash);
            song.addProperty("ext_name", str(u, "ext"));
            song.addProperty("file", file(s, u).getPath());
            song.addProperty("length", c.intParam("length", 0));
            song.addProperty("price", 0);
            song.addProperty("listen_cnt", 0);
            song.addProperty("can_download", 1);
            song.addProperty("audit_status", 1);
            edit(s, c, song, id);
            s.songs.put(songId, song);
            UserRoutes.announce(s, song);
            return null;
        });
        s.route("POST", "kid/v1/song/modify", c -> {
            int id = c.accId();
            edit(s, c, own(ContentRoutes.song(s, c.longParam("song_id")), id), id);
            return null;
        });
        s.route("GET", "kid/v1/song/edit/info", c -> {
            JsonObject song = own(ContentRoutes.song(s, c.longParam("song_id")), c.accId());
            JsonObject v = new JsonObject();
            for (String k : new String[]{"song_name", "desc", "length", "theme_classes_id", "age_classes_id", "img_uri",
                    "album_id", "song_hash", "ext_name"}) {
                if (song.has(k)) v.add(k, song.get(k));
            }
            v.addProperty("name", str(song, "song_name"));
            v.addProperty("img_url", s.imageUrl(str(song, "img_uri")));
            v.addProperty("theme_classes_str", label(s, "theme_classes_id", num(song, "theme_classes_id")));
            v.addProperty("age_classes_str", label(s, "age_classes_id", num(song, "age_classes_id")));
            JsonObject album = s.albums.get(num(song, "album_id"));
            if (album != null) v.addProperty("album_name", str(album, "album_name"));
            v.addProperty("can_modify_album", StubServer.dbl(song, "price") > 0 ? 0 : 1);
            return v;
        });
        s.route("DELETE", "kid/v1/song", c -> {
            own(ContentRoutes.song(s, c.longParam("song_id")), c.accId()).addProperty("deleted", 1);
            return null;
        });
        s.route("GET", "kid/v1/song/my", c -> {
            JsonObject me = c.acc();
            int id = num(me, "account_id"), size = c.intParam("page_size", 20);
            List<JsonObject> songs = mySongs(s, id), albums = myAlbums(s, id);
            JsonObject v = new JsonObject();
            v.addProperty("nickname", str(me, "nickname"));
            v.addProperty("image_url", s.imageUrl(str(me, "img_uri")));
            v.addProperty("type", num(me, "type"));
            v.addProperty("song_cnt", songs.size());
            v.addProperty("album_cnt", albums.size());
            v.add("song_list", s.songList(songs.subList(0, Math.min(size, songs.size())), id));
            v.add("album_list", s.albumList(albums.subList(0, Math.min(size, albums.size())), id));
            return v;
        });
        s.route("GET", "kid/v1/song/my/list", c -> {
            int id = c.accId();
            return ContentRoutes.storyList(s.songList(StubServer.page(mySongs(s, id), c), id), null);
        });
        s.route("GET", "kid/v1/album/my/list", c -> {
            int id = c.accId();
            JsonObject v = new JsonObject();
            v.add("album_list", s.albumList(StubServer.page(myAlbums(s, id), c), id));
            return v;
        });
        s.route("POST", "kid/v1/album/add", c -> {
            int id = c.accId();
            JsonObject a = new JsonObject();
            int albumId = s.newId();
            a.addProperty("album_id", albumId);
            a.addProperty("pub_account_id", id);
            a.addProperty("price", 0);
            a.addProperty("discount_price", -1);
            a.addProperty("pub_type", 2);
            editAlbum(c, a);
            s.albums.put(albumId, a);
            return null;
        });
        s.route("POST", "kid/v1/album/modify", c -> {
            editAlbum(c, own(ContentRoutes.album(s, c.intParam("album_id", 0)), c.accId()));
            return null;
        });
        s.route("GET", "kid/v1/album/modify", c -> {
            int id = c.accId();
            JsonObject a = own(ContentRoutes.album(s, c.intParam("album_id", 0)), id);
            JsonObject v = new JsonObject();
            v.addProperty("album_id", num(a, "album_id"));
            v.addProperty("account_id", id);
            v.addProperty("name", str(a, "album_name"));
            v.addProperty("desc", str(a, "album_desc"));
            v.addProperty("img_uri", str(a, "img_uri"));
            v.addProperty("img_url", s.imageUrl(str(a, "img_uri")));
            v.addProperty("theme_classes_id", num(a, "theme_classes_id"));
            v.addProperty("theme_classes_str", label(s, "theme_classes_id", num(a, "theme_classes_id")));
            v.addProperty("song_cnt", s.songsOf(num(a, "album_id")).size());
            v.addProperty("song_price", StubServer.dbl(a, "price"));
            v.addProperty("audit_type", 1);
            return v;
        });
    }

    private static String need(Call c, String header) {
        String v = c.headers.getFirst(header);
        if (v == null || v.isEmpty()) throw new StubServer.ApiError(10003, "missing " + header);
        return v;
    }

    private static JsonObject upload(StubServer s, Call c) {
        JsonObject u = s.uploads.get(need(c, "uploadId"));
        if (u == null || num(u, "account_id") != c.accId()) throw new StubServer.ApiError(10025, "no such upload");
        return u;
    }

    private static File file(StubServer s, JsonObject u) {
        return new File(s.filesDir, "audio_" + str(u, "upload_id") + "." + str(u, "ext"));
    }

    private static JsonObject status(JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("upload_id", str(u, "upload_id"));
        v.addProperty("is_finish", num(u, "is_finish"));
        v.addProperty("partnumber", num(u, "parts"));
        v.addProperty("part_size", 2 * 1024 * 1024);
        return v;
    }

    private static JsonObject own(JsonObject item, int accountId) {
        if (num(item, "pub_account_id") != accountId) throw new StubServer.ApiError(10027, "not yours");
        return item;
    }

    /** Applies PublishSongRequest's fields to a song. */
    private static void edit(StubServer s, Call c, JsonObject song, int accountId) {
        if (!song.has("song_name") || c.param("name") != null) song.addProperty("song_name", c.need("name"));
        for (String k : new String[]{"desc", "img_uri"}) {
            if (c.param(k) != null) song.addProperty(k, c.param(k));
        }
        for (String k : new String[]{"theme_classes_id", "age_classes_id"}) {
            if (c.param(k) != null) song.addProperty(k, c.intParam(k, 0));
        }
        int album = c.intParam("album_id", 0);
        if (album != 0) own(ContentRoutes.album(s, album), accountId);
        if (c.param("album_id") != null) song.addProperty("album_id", album);
    }

    private static void editAlbum(Call c, JsonObject a) {
        a.addProperty("album_name", c.need("name"));
        if (c.param("desc") != null) a.addProperty("album_desc", c.param("desc"));
        if (c.param("img_uri") != null) a.addProperty("img_uri", c.param("img_uri"));
        if (c.param("theme_classes_id") != null) a.addProperty("theme_classes_id", c.intParam("theme_classes_id", 0));
    }

    private static String label(StubServer s, String name, int id) {
        for (JsonElement l : s.seed.getAsJsonArray("labels")) {
            if (!name.equals(str(l.getAsJsonObject(), "name"))) continue;
            for (JsonElement t : l.getAsJsonObject().getAsJsonArray("data")) {
                if (num(t.getAsJsonObject(), "id") == id) return str(t.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static List<JsonObject> mySongs(StubServer s, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : s.liveSongs()) {
            if (num(x, "pub_account_id") == id) list.add(x);
        }
        return list;
    }

    private static List<JsonObject> myAlbums(StubServer s, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.albums.values()) {
            if (num(a, "pub_account_id") == id && !a.has("deleted")) list.add(0, a);
        }
        return list;
    }
}
