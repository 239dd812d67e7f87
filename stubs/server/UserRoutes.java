package server;

// Part of the backend stand-in (see StubServer): what a logged-in user does — likes, follows,
// subscriptions, coin purchases, recharge orders, real-name check, withdrawals, messages,
// reports and play statistics.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static server.StubServer.dbl;
import static server.StubServer.num;
import static server.StubServer.str;

class UserRoutes {
    /** Message groups (MessageFragment opens 0 to 3). */
    static final int GROUP_SYSTEM = 0, GROUP_FANS = 1, GROUP_SUBSCRIBED = 2, GROUP_FOLLOWED = 3;

    static void register(final StubServer s) {
        s.route("POST", "kid/v1/song/like", c -> {
            int id = c.accId();
            s.likes.add(id + ":" + num(ContentRoutes.song(s, c.longParam("song_id")), "song_id"));
            return null;
        });
        s.route("DELETE", "kid/v1/song/like", c -> {
            s.likes.remove(c.accId() + ":" + c.longParam("song_id"));
            return null;
        });
        s.route("GET", "kid/v1/song/like/all", c -> {
            int id = c.accId();
            JsonObject v = new JsonObject();
            v.add("song_list", s.songList(newestFirst(s, s.likes, id, true), id));
            return v;
        });

        s.route("POST", "kid/v1/attention/account", c -> {
            JsonObject me = c.acc();
            int id = num(me, "account_id"), target = c.intParam("pub_account_id", 0);
            JsonObject other = s.accounts.get(target);
            if (other == null) throw new StubServer.ApiError(10011, "no such account");
            if (target == id) throw new StubServer.ApiError(10015, "you can't follow yourself");
            if (s.follows.add(id + ":" + target)) {
                JsonObject m = message(s, target, GROUP_FANS, 4, str(me, "nickname") + " follows you");
                m.addProperty("account_id", id);
                m.addProperty("account_name", str(me, "nickname"));
                m.addProperty("account_desc", str(me, "desc"));
                m.addProperty("img_url", s.imageUrl(str(me, "img_uri")));
            }
            return null;
        });
        s.route("DELETE", "kid/v1/attention/account", c -> {
            s.follows.remove(c.accId() + ":" + c.intParam("pub_account_id", 0));
            return null;
        });
        s.route("GET", "kid/v1/attention/account/list", c -> {
            int id = c.accId();
            List<JsonObject> list = new ArrayList<>();
            for (String f : s.follows) {
                if (f.startsWith(id + ":")) list.add(s.accounts.get(Integer.parseInt(f.substring(f.indexOf(':') + 1))));
            }
            Collections.reverse(list);
            JsonArray arr = new JsonArray();
            for (JsonObject a : StubServer.page(list, c)) arr.add(s.accountView(a, id));
            JsonObject v = new JsonObject();
            v.add("account_list", arr);
            return v;
        });

        s.route("POST", "kid/v1/subscribe/album", c -> {
            int id = c.accId();
            s.subscriptions.add(id + ":" + num(ContentRoutes.album(s, c.intParam("album_id", 0)), "album_id"));
            return null;
        });
        s.route("DELETE", "kid/v1/subscribe/album", c -> {
            s.subscriptions.remove(c.accId() + ":" + c.intParam("album_id", 0));
            return null;
        });
        s.route("GET", "kid/v1/subscribe/album/list", c -> {
            int id = c.accId();
            JsonObject v = new JsonObject();
            v.add("album_list", s.albumList(StubServer.page(newestFirst(s, s.subscriptions, id, false), c), id));
            return v;
        });

        s.route("POST", "kid/v1/song/buy", c -> {
            JsonObject me = c.acc();
            int id = num(me, "account_id");
            JsonObject song = ContentRoutes.song(s, c.longParam("song_id"));
            if (s.canPlay(song, id)) throw new StubServer.ApiError(10022, "you can already listen to this story");
            double price = dbl(song, "price");
            pay(s, me, num(song, "pub_account_id"), price, str(song, "song_name"));
            s.boughtSongs.add(id + ":" + num(song, "song_id"));
            JsonObject v = AccountRoutes.balance(me);
            v.addProperty("price", price);
            v.addProperty("message", "bought");
            return v;
        });
        s.route("POST", "kid/v1/album/buy", c -> {
            JsonObject me = c.acc();
            int id = num(me, "account_id");
            JsonObject album = ContentRoutes.album(s, c.intParam("album_id", 0));
            int albumId = num(album, "album_id");
            double price = dbl(album, "discount_price") != -1 ? dbl(album, "discount_price") : dbl(album, "price");
            if (price <= 0 || s.boughtAlbums.contains(id + ":" + albumId) || num(album, "pub_account_id") == id) {
                throw new StubServer.ApiError(10022, "you can already listen to this album");
            }
            if (Math.abs(c.dblParam("app_price") - price) > 0.001) throw new StubServer.ApiError(10022, "the price has changed");
            pay(s, me, num(album, "pub_account_id"), price, str(album, "album_name"));
            s.boughtAlbums.add(id + ":" + albumId);
            if (c.intParam("is_subscribe", 0) == 1) s.subscriptions.add(id + ":" + albumId);
            JsonObject v = AccountRoutes.balance(me);
            v.addProperty("price", dbl(album, "price"));
            v.addProperty("discount_price", dbl(album, "discount_price"));
            v.addProperty("message", "bought");
            return v;
        });
        s.route("GET", "kid/v1/song/buyed", c -> {
            int id = c.accId();
            return ContentRoutes.storyList(s.songList(StubServer.page(newestFirst(s, s.boughtSongs, id, true), c), id), null);
        });
        s.route("GET", "kid/v1/album/buyed", c -> {
            int id = c.accId();
            JsonObject v = new JsonObject();
            v.add("album_list", s.albumList(StubServer.page(newestFirst(s, s.boughtAlbums, id, false), c), id));
            return v;
        });
        s.route("GET", "kid/v1/song/buyed/index", c -> {
            int id = c.accId(), size = c.intParam("page_size", 20);
            List<JsonObject> songs = newestFirst(s, s.boughtSongs, id, true), albums = newestFirst(s, s.boughtAlbums, id, false);
            JsonObject v = new JsonObject();
            v.add("song_list", s.songList(songs.subList(0, Math.min(size, songs.size())), id));
            v.add("album_list", s.albumList(albums.subList(0, Math.min(size, albums.size())), id));
            v.addProperty("song_cnt", songs.size());
            v.addProperty("album_cnt", albums.size());
            return v;
        });

        s.route("GET", "kid/v1/price/list", c -> {
            int id = c.viewer();
            JsonObject v = new JsonObject();
            v.add("price_list", s.seed.get("prices"));
            v.addProperty("kcoin", id == 0 ? 0 : s.accounts.get(id).get("kcoin").getAsFloat());
            v.addProperty("desc", str(s.seed, "price_desc"));
            return v;
        });
        s.route("POST", "kid/v1/order/alipay/create", c -> {
            String order = order(s, c);
            JsonObject v = new JsonObject();
            // Only the order number and amount are returned. Alipay's app payment string also
            // carries an app id, a method and a signature, so a real Alipay client cannot pay this
            // order.
            v.addProperty("request_params", "out_trade_no=" + order + "&total_amount=" + dbl(s.orders.get(order), "total_fee"));
            return v;
        });
        s.route("POST", "kid/v1/order/wechat/create", c -> {
            String order = order(s, c);
            JsonObject v = new JsonObject();
            // The app and partner ids are fixed strings, and the sign is only an MD5 of the order
            // id. WeChat Pay's app payment instead signs all of these fields with the merchant's
            // key, so these values cannot start a real payment.
            v.addProperty("appid", "stub-app");
            v.addProperty("partnerid", "stub-partner");
            v.addProperty("prepayid", order);
            v.addProperty("package", "Sign=WXPay");
            v.addProperty("noncestr", Long.toHexString(s.random.nextLong()));
            v.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            v.addProperty("sign", StubServer.md5(order.getBytes()));
            return v;
        });

        s.route("GET", "kid/v1/zhima/auth/init", c -> {
            JsonObject me = c.acc();
            String name = c.need("cert_name"), no = c.need("cert_no");
            if (!no.matches("\\d{15}|\\d{17}[\\dXx]")) throw new StubServer.ApiError(10018, "bad id number");
            // No Zhima identity check is started here: the handler only records a biz number and
            // the name on the account. Nothing in these routes sets real_name_verified, so the
            // result route reports 1 only when the account already holds that flag.
            String biz = "biz" + s.newId();
            me.addProperty("biz_no", biz);
            me.addProperty("cert_name", name);
            JsonObject v = new JsonObject();
            v.addProperty("biz_no", biz);
            v.addProperty("merchant_id", "stub-merchant");
            return v;
        });
        s.route("GET", "kid/v1/zhima/auth/result", c -> {
            JsonObject me = c.acc();
            if (!c.need("biz_no").equals(str(me, "biz_no"))) throw new StubServer.ApiError(10018, "unknown check");
            JsonObject v = new JsonObject();
            v.addProperty("result", num(me, "real_name_verified") == 1 ? 1 : 0);
            return v;
        });
        s.route("POST", "kid/v1/putForward/sign", c -> {
            JsonObject me = c.acc();
            if (num(me, "real_name_verified") != 1) throw new StubServer.ApiError(10019, "real-name check not passed");
            me.addProperty("is_sign", 1);
            JsonObject v = new JsonObject();
            v.addProperty("result", "success");
            return v;
        });
        s.route("GET", "kid/v1/putForward/price/list", c -> {
            JsonObject me = c.acc();
            JsonArray prices = new JsonArray();
            for (JsonElement g : s.seed.getAsJsonArray("cash_prices")) {
                JsonObject p = new JsonObject();
                p.addProperty("gold", g.getAsFloat());
                prices.add(p);
            }
            JsonObject alipay = new JsonObject();
            alipay.addProperty("alipay_account", str(me, "alipay_account"));
            alipay.addProperty("alipay_name", str(me, "alipay_name"));
            alipay.addProperty("contact", str(me, "contact"));
            JsonObject v = new JsonObject();
            v.add("put_forward_price_list", prices);
            v.addProperty("desc", str(s.seed, "cash_rule"));
            v.addProperty("gold", me.get("gold").getAsFloat());
            v.add("alipay_info", alipay);
            v.addProperty("auth_status", num(me, "real_name_verified"));
            v.addProperty("is_sign", num(me, "is_sign"));
            v.addProperty("sign_url", s.url() + "/contract.html");
            return v;
        });
        s.route("POST", "kid/v1/putForward/apply", c -> {
            JsonObject me = c.acc();
            float gold = (float) c.dblParam("gold");
            if (num(me, "real_name_verified") != 1) throw new StubServer.ApiError(10019, "real-name check not passed");
            if (num(me, "is_sign") != 1) throw new StubServer.ApiError(10020, "sign the contract first");
            if (str(me, "alipay_account") == null || !str(me, "alipay_account").equals(c.param("alipay_account"))) {
                throw new StubServer.ApiError(10008, "bind this Alipay account first");
            }
            boolean allowed = false;
            for (JsonElement g : s.seed.getAsJsonArray("cash_prices")) allowed |= g.getAsFloat() == gold;
            if (!allowed) throw new StubServer.ApiError(10003, "no such amount");
            if (me.get("gold").getAsFloat() < gold) throw new StubServer.ApiError(10021, "balance too low");
            me.addProperty("gold", me.get("gold").getAsFloat() - gold);
            JsonObject w = new JsonObject();
            w.addProperty("id", s.newId());
            w.addProperty("account_id", num(me, "account_id"));
            w.addProperty("gold", gold);
            w.addProperty("money", gold);
            w.addProperty("alipay_account", str(me, "alipay_account"));
            w.addProperty("status", 0);
            w.addProperty("status_text", "processing");
            w.addProperty("created_at", now());
            s.withdrawals.add(w);
            message(s, num(me, "account_id"), GROUP_SYSTEM, 0, "Withdrawal of " + gold + " requested.");
            JsonObject v = new JsonObject();
            v.addProperty("gold", me.get("gold").getAsFloat());
            return v;
        });
        s.route("GET", "kid/v1/putForward/list", c -> {
            int id = c.accId();
            List<JsonObject> list = new ArrayList<>();
            int total = 0;
            for (JsonObject w : s.withdrawals) {
                if (num(w, "account_id") != id) continue;
                list.add(0, w);
                total += num(w, "money");
            }
            JsonObject v = new JsonObject();
            v.add("objects", StubServer.GSON.toJsonTree(StubServer.page(list, c)));
            v.addProperty("total_money", total);
            return v;
        });

        s.route("GET", "kid/v1/msg/newest", c -> {
            int id = c.accId();
            long since = (long) Double.parseDouble(c.need("timestamp")), latest = since;
            JsonObject[] groups = new JsonObject[4];
            for (JsonObject m : s.messages) {
                long t = m.get("created_at").getAsLong();
                if (num(m, "to_account_id") != id || t <= since) continue;
                int g = num(m, "group_type");
                if (groups[g] == null) {
                    groups[g] = new JsonObject();
                    groups[g].addProperty("group_type", g);
                    groups[g].addProperty("account_id", id);
                    groups[g].addProperty("count", 0);
                }
                groups[g].addProperty("count", num(groups[g], "count") + 1);
                groups[g].addProperty("summary", str(m, "message"));
                groups[g].addProperty("timestamp", t);
                latest = Math.max(latest, t);
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : groups) {
                if (g != null) list.add(g);
            }
            JsonObject v = new JsonObject();
            v.addProperty("timestamp", latest);
            v.add("msg_list", list);
            return v;
        });
        s.route("GET", "kid/v1/msg/list", c -> {
            int id = c.accId(), group = c.intParam("group_type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.messages) {
                if (num(m, "to_account_id") == id && num(m, "group_type") == group) list.add(0, m);
            }
            JsonObject v = new JsonObject();
            v.add("msg_list", StubServer.GSON.toJsonTree(StubServer.page(list, c)));
            return v;
        });

        s.route("POST", "kid/v1/report/create", c -> {
            JsonObject r = c.body.deepCopy();
            r.remove("token");
            r.remove("dateline");
            r.addProperty("account_id", c.accId());
            c.need("obj_id");
            c.need("report_type");
            s.reports.add(r);
            return null;
        });
        s.route("POST", "kid/v1/event/song", c -> event(s, c, true));
        s.route("POST", "kid/v1/event/click/rec", c -> event(s, c, false));
    }

    /** Moves coins from the buyer; the author earns gold (10 coins = 1 yuan, half to the author). */
    private static void pay(StubServer s, JsonObject buyer, int authorId, double price, String what) {
        if (buyer.get("kcoin").getAsDouble() < price) throw new StubServer.ApiError(10021, "balance too low");
        buyer.addProperty("kcoin", (float) (buyer.get("kcoin").getAsDouble() - price));
        JsonObject author = s.accounts.get(authorId);
        if (author != null) {
            author.addProperty("gold", (float) (author.get("gold").getAsDouble() + price / 20));
            message(s, authorId, GROUP_SYSTEM, 0, str(buyer, "nickname") + " bought " + what + ".");
        }
    }

    /** A recharge order, unpaid until the payment is confirmed (StubServer.markOrderPaid). */
    private static String order(StubServer s, Call c) {
        int id = c.accId();
        String priceId = c.need("price_id");
        for (JsonElement e : s.seed.getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            if (!priceId.equals(str(p, "price_id"))) continue;
            String order = "order" + s.newId();
            JsonObject o = new JsonObject();
            o.addProperty("account_id", id);
            o.addProperty("price_id", priceId);
            o.addProperty("total", num(p, "total"));
            o.addProperty("total_fee", dbl(p, "total_fee"));
            o.addProperty("paid", 0);
            s.orders.put(order, o);
            return order;
        }
        throw new StubServer.ApiError(10003, "no such price");
    }

    private static Object event(StubServer s, Call c, boolean play) {
        JsonObject song = ContentRoutes.song(s, c.longParam("song_id"));
        JsonObject e = new JsonObject();
        e.addProperty("account_id", c.viewer());
        e.addProperty("song_id", num(song, "song_id"));
        e.addProperty("type", c.intParam("type", 0));
        e.addProperty("cur_pos", c.intParam("cur_pos", 0));
        e.addProperty("play", play);
        s.events.add(e);
        if (play && c.intParam("type", 0) == 0) song.addProperty("listen_cnt", song.get("listen_cnt").getAsLong() + 1);
        return null;
    }

    /** A message (MessageModel) to an account. */
    static JsonObject message(StubServer s, int to, int group, int type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("to_account_id", to);
        m.addProperty("group_type", group);
        m.addProperty("msg_type", type);
        m.addProperty("message", text);
        m.addProperty("created_at", now());
        s.messages.add(m);
        return m;
    }

    /** A message about a new story to the author's followers and the album's subscribers. */
    static void announce(StubServer s, JsonObject song) {
        int author = num(song, "pub_account_id"), album = num(song, "album_id");
        JsonObject view = s.songView(song, 0);
        for (String f : s.follows) {
            if (f.endsWith(":" + author)) storyMessage(s, Integer.parseInt(f.split(":")[0]), GROUP_FOLLOWED, view);
        }
        for (String sub : s.subscriptions) {
            if (sub.endsWith(":" + album)) storyMessage(s, Integer.parseInt(sub.split(":")[0]), GROUP_SUBSCRIBED, view);
        }
    }

    private static void storyMessage(StubServer s, int to, int group, JsonObject song) {
        JsonObject m = message(s, to, group, 2, str(song, "pub_nickname") + " published " + str(song, "song_name"));
        for (String k : new String[]{"song_id", "song_name", "album_id", "album_name", "img_url"}) {
            if (song.has(k)) m.add(k, song.get(k));
        }
        m.addProperty("account_id", num(song, "pub_account_id"));
        m.addProperty("account_name", str(song, "pub_nickname"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The account's entries of a relation (latest first) as songs or albums. */
    private static List<JsonObject> newestFirst(StubServer s, Set<String> relation, int id, boolean songs) {
        List<JsonObject> list = new ArrayList<>();
        for (String r : relation) {
            if (!r.startsWith(id + ":")) continue;
            String obj = r.substring(r.indexOf(':') + 1);
            JsonObject o = songs ? s.songs.get(Long.parseLong(obj)) : s.albums.get(Integer.parseInt(obj));
            if (o != null && !o.has("deleted")) list.add(0, o);
        }
        return list;
    }
}
