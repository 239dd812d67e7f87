package server;

// Part of the backend stand-in (see StubServer): captcha, register, login, sessions, profile and
// kid profile, account home pages, push binding, the app's latest version.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static server.StubServer.num;
import static server.StubServer.str;

class AccountRoutes {
    static void register(final StubServer s) {
        s.route("POST", "kid/v1/checking/code/send", c -> {
            int type = c.intParam("code_type", 0);
            if (type < 1 || type > 4) throw new StubServer.ApiError(10003, "bad code_type");
            String phone = phone(c.need("contact"));
            boolean known = s.accountByContact(phone) != null;
            if (type == 1 && known) throw new StubServer.ApiError(10005, "phone number already registered");
            if (type == 2 && !known) throw new StubServer.ApiError(10007, "phone number not registered");
            if (type == 3 && known) throw new StubServer.ApiError(10005, "phone number already bound");
            if (type == 3 || type == 4) c.acc();
            if (type == 4 && !phone.equals(str(c.acc(), "contact"))) {
                throw new StubServer.ApiError(10008, "not the phone number of this account");
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.captchas.put(phone, new String[]{code, String.valueOf(type)});
            System.out.println("captcha " + phone + " " + code);
            return null;
        });
        s.route("POST", "kid/v1/register/tel", c -> {
            String phone = phone(c.need("contact"));
            String password = password(c);
            if (s.accountByContact(phone) != null) throw new StubServer.ApiError(10005, "phone number already registered");
            s.useCaptcha(phone, 1, c.need("check_code"));
            JsonObject a = newAccount(s, "User" + phone.substring(phone.length() - 4));
            a.addProperty("contact", phone);
            a.addProperty("password", password);
            UserRoutes.message(s, num(a, "account_id"), UserRoutes.GROUP_SYSTEM, 0, "Welcome!");
            return login(s, a);
        });
        s.route("POST", "kid/v1/login/tel", c -> {
            JsonObject a = s.accountByContact(c.need("contact"));
            if (a == null || !password(c).equals(str(a, "password"))) {
                throw new StubServer.ApiError(10004, "wrong phone number or password");
            }
            return login(s, a);
        });
        s.route("POST", "kid/v1/account/password/reset", c -> {
            String phone = phone(c.need("contact"));
            String password = password(c);
            JsonObject a = s.accountByContact(phone);
            if (a == null) throw new StubServer.ApiError(10007, "phone number not registered");
            s.useCaptcha(phone, 2, c.need("check_code"));
            a.addProperty("password", password);
            return login(s, a);
        });
        s.route("POST", "kid/v1/login/oauth", c -> {
            String key = c.intParam("login_type", 0) + ":" + c.need("openid");
            for (JsonObject a : s.accounts.values()) {
                if (key.equals(str(a, "oauth"))) return login(s, a);
            }
            String nickname = c.param("nickname");
            JsonObject a = newAccount(s, nickname == null || nickname.isEmpty() ? "User" : nickname);
            a.addProperty("oauth", key);
            return login(s, a);
        });
        s.route("DELETE", "kid/v1/logout/oauth", c -> {
            c.acc();
            s.sessions.remove(c.session());
            return null;
        });

        s.route("GET", "kid/v1/account/info", c -> {
            JsonObject a = c.acc();
            JsonObject v = info(s, a);
            v.addProperty("birthday", str(a, "birthday"));
            v.addProperty("gender", num(a, "gender"));
            return v;
        });
        s.route("POST", "kid/v1/account/modify", c -> {
            JsonObject a = c.acc();
            if (c.param("nickname") != null) a.addProperty("nickname", c.need("nickname"));
            if (c.param("img_uri") != null) a.addProperty("img_uri", c.need("img_uri"));
            if (c.param("birthday") != null) a.addProperty("birthday", birthday(c.param("birthday")));
            if (c.param("gender") != null) a.addProperty("gender", c.intParam("gender", 0));
            return null;
        });
        s.route("GET", "kid/v1/account/baby/info", c -> {
            JsonObject a = c.acc();
            JsonObject baby = baby(a);
            JsonObject v = info(s, a);
            v.addProperty("birthday", str(baby, "birthday"));
            v.addProperty("gender", num(baby, "gender"));
            v.addProperty("grade", num(baby, "grade"));
            return v;
        });
        s.route("POST", "kid/v1/account/baby/modify", c -> {
            JsonObject baby = baby(c.acc());
            if (c.param("birthday") != null) baby.addProperty("birthday", birthday(c.param("birthday")));
            if (c.param("gender") != null) baby.addProperty("gender", c.intParam("gender", 0));
            if (c.param("grade") != null) baby.addProperty("grade", c.intParam("grade", 0));
            return null;
        });
        s.route("GET", "kid/v1/account/config", c -> {
            int id = c.accId();
            int likes = 0;
            for (String l : s.likes) {
                if (l.startsWith(id + ":")) likes++;
            }
            JsonObject v = new JsonObject();
            v.addProperty("account_id", id);
            v.addProperty("like_cnt", likes);
            return v;
        });
        s.route("GET", "kid/v1/account/balance", c -> balance(c.acc()));
        s.route("POST", "kid/v1/account/bind/phone", c -> {
            String phone = phone(c.need("contact"));
            JsonObject a = c.acc();
            if (s.accountByContact(phone) != null) throw new StubServer.ApiError(10005, "phone number already bound");
            s.useCaptcha(phone, 3, c.need("check_code"));
            a.addProperty("contact", phone);
            return null;
        });
        s.route("POST", "kid/v1/account/bind/alipay", c -> {
            JsonObject a = c.acc();
            if (str(a, "contact") == null) throw new StubServer.ApiError(10008, "bind a phone number first");
            String account = c.need("alipay_account"), name = c.need("alipay_name");
            s.useCaptcha(str(a, "contact"), 4, c.need("check_code"));
            a.addProperty("alipay_account", account);
            a.addProperty("alipay_name", name);
            return null;
        });

        s.route("GET", "kid/v1/account", c -> {
            int viewer = c.viewer();
            JsonObject a = s.accounts.get(c.intParam("account_id", 0));
            if (a == null) throw new StubServer.ApiError(10011, "no such account");
            int id = num(a, "account_id"), size = c.intParam("page_size", 20);
            List<JsonObject> songs = new ArrayList<>(), albums = new ArrayList<>();
            for (JsonObject x : s.liveSongs()) {
                if (num(x, "pub_account_id") == id) songs.add(x);
            }
            for (JsonObject x : s.albums.values()) {
                if (num(x, "pub_account_id") == id && !x.has("deleted")) albums.add(x);
            }
            int fans = 0;
            for (String f : s.follows) {
                if (f.endsWith(":" + id)) fans++;
            }
            JsonObject v = new JsonObject();
            v.addProperty("nickname", str(a, "nickname"));
            v.addProperty("desc", str(a, "desc"));
            v.addProperty("type", num(a, "type"));
            v.addProperty("image_url", s.imageUrl(str(a, "img_uri")));
            v.addProperty("veri_title", str(a, "veri_title"));
            v.addProperty("is_attention", s.follows.contains(viewer + ":" + id) ? 1 : 0);
            v.addProperty("fans_count", fans);
            v.addProperty("song_cnt", songs.size());
            v.addProperty("album_cnt", albums.size());
            v.add("song_list", s.songList(songs.subList(0, Math.min(size, songs.size())), viewer));
            v.add("album_list", s.albumList(albums.subList(0, Math.min(size, albums.size())), viewer));
            v.add("tags", a.has("good_at") ? a.get("good_at") : new JsonArray());
            return v;
        });
        s.route("GET", "kid/v1/account/rec/list", c -> {
            int viewer = c.viewer();
            List<JsonObject> authors = new ArrayList<>();
            for (JsonObject a : s.accounts.values()) {
                if (num(a, "type") == 1 && num(a, "account_id") != viewer) authors.add(a);
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : StubServer.page(authors, c)) {
                JsonObject v = s.accountView(a, viewer);
                List<JsonObject> songs = new ArrayList<>();
                for (JsonObject x : s.liveSongs()) {
                    if (num(x, "pub_account_id") == num(a, "account_id") && songs.size() < 3) songs.add(x);
                }
                v.add("song_list", s.songList(songs, viewer));
                list.add(v);
            }
            JsonObject v = new JsonObject();
            v.add("account_list", list);
            return v;
        });

        s.route("POST", "kid/v1/push/device/bind", c -> {
            int id = c.accId();
            s.devices.put(c.need("device_token"), id);
            return null;
        });
        s.route("POST", "kid/v1/push/device/unbind", c -> {
            int id = c.accId();
            Integer bound = s.devices.get(c.need("device_token"));
            if (bound != null && bound == id) s.devices.remove(c.need("device_token"));
            return null;
        });

        s.route("GET", "kid/v1/app/version", c -> {
            JsonObject v = s.seed.getAsJsonObject("app_version").deepCopy();
            v.addProperty("download_url", s.url() + str(v, "download_url"));
            return v;
        });
    }

    /** The password as sent: DesUtil's DES (DES/ECB/PKCS5Padding, key "kidsdes8") in Base64. */
    private static String password(Call c) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("kidsdes8".getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(c.need("password"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new StubServer.ApiError(10004, "wrong phone number or password");
        }
    }

    private static String phone(String contact) {
        if (!contact.matches("1\\d{10}")) throw new StubServer.ApiError(10009, "invalid phone number");
        return contact;
    }

    /** yyyy-MM-dd, not after today. */
    private static String birthday(String value) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            if (f.parse(value).after(new Date())) throw new StubServer.ApiError(10010, "birthday is in the future");
        } catch (ParseException e) {
            throw new StubServer.ApiError(10010, "bad birthday");
        }
        return value;
    }

    private static JsonObject newAccount(StubServer s, String nickname) {
        JsonObject a = new JsonObject();
        int id = s.newId();
        a.addProperty("account_id", id);
        a.addProperty("nickname", nickname);
        a.addProperty("type", 0);
        a.addProperty("kcoin", 0);
        a.addProperty("gold", 0);
        a.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.accounts.put(id, a);
        return a;
    }

    /** A LoginResponse with a new session; is_login 0 on the account's first login. */
    private static JsonObject login(StubServer s, JsonObject a) {
        int logins = num(a, "logins");
        a.addProperty("logins", logins + 1);
        JsonObject v = new JsonObject();
        v.addProperty("session_id", s.newSession(num(a, "account_id")));
        v.addProperty("expires_in", "2592000");
        v.addProperty("account_id", num(a, "account_id"));
        v.addProperty("nickname", str(a, "nickname"));
        v.addProperty("img_url", s.imageUrl(str(a, "img_uri")));
        v.addProperty("type", num(a, "type"));
        v.addProperty("kcoin", a.get("kcoin").getAsFloat());
        v.addProperty("gold", a.get("gold").getAsFloat());
        v.addProperty("created_at", str(a, "created_at"));
        v.addProperty("is_login", logins > 0 ? 1 : 0);
        v.addProperty("upload_img", str(a, "img_uri") == null && a.has("oauth") ? 1 : 0);
        return v;
    }

    /** The UserInfoResponse fields shared by account/info and account/baby/info. */
    private static JsonObject info(StubServer s, JsonObject a) {
        JsonObject v = new JsonObject();
        JsonObject baby = baby(a);
        v.addProperty("account_id", num(a, "account_id"));
        v.addProperty("nickname", str(a, "nickname"));
        v.addProperty("img_url", s.imageUrl(str(a, "img_uri")));
        v.addProperty("thumb_img_url", s.imageUrl(str(a, "img_uri")));
        v.addProperty("is_commit_baby", baby.has("birthday") && baby.has("gender") ? 1 : 0);
        return v;
    }

    static JsonObject baby(JsonObject a) {
        if (!a.has("baby")) a.add("baby", new JsonObject());
        return a.getAsJsonObject("baby");
    }

    static JsonObject balance(JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("is_suc", 1);
        v.addProperty("kcoin", a.get("kcoin").getAsFloat());
        v.addProperty("gold", a.get("gold").getAsFloat());
        return v;
    }
}
