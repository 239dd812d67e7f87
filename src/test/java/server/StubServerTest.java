/*
 * Talks to a StubServer over real HTTP to check its request signing, captcha registration,
 * password login and session rules. Each test gets a fresh server from setUp, and tearDown stops
 * it again. post builds a JSON body, signs its fields plus a dateline in seconds with
 * HttpUtil.sign, adds the token and hands it to call. call also serves signed GET queries: it
 * sends the optional session_id header, requires HTTP 200 and returns the parsed JSON, whose code
 * field holds the outcome, 0 meaning success.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.cx.child.common.model.UserInfoResponse;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.HttpUtil;
import com.zaltatro.cx.child.entry.entity.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StubServerTest {
    private static final String PHONE = "13912345678";
    private final Gson gson = new Gson();
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesBadSignature() throws IOException {
        Map<String, String> query = new HashMap<>();
        query.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = HttpUtil.sign(query);
        // The token is added only after signing, so the signature covers dateline alone.
        query.put("token", signed);
        assertEquals(0, call("GET", "kid/v1/rec/free", query, null, null).get("code").getAsInt());
        // Replaces every occurrence of the first character with a different letter, so the token
        // always changes: a token starting with a has its a's turned into b's, and any other first
        // character becomes a; the server answers 10001.
        query.put("token", signed.replace(signed.charAt(0), signed.charAt(0) == 'a' ? 'b' : 'a'));
        assertEquals(10001, call("GET", "kid/v1/rec/free", query, null, null).get("code").getAsInt());
    }

    @Test
    public void registerThenLogInAndReadAccount() throws IOException {
        Map<String, Object> captcha = new HashMap<>();
        captcha.put("code_type", 1);
        captcha.put("contact", PHONE);
        assertEquals(0, post("kid/v1/checking/code/send", captcha, null).get("code").getAsInt());
        // Reads the issued code from the server object, not from a message.
        String code = server.captchaFor(PHONE);

        Map<String, Object> register = new HashMap<>();
        register.put("contact", PHONE);
        register.put("password", DesUtil.encrypt("secret99"));
        // Chosen to differ from the issued code whatever it is; the wrong code gives 10006 and
        // still leaves registration open to the right code.
        register.put("check_code", code.equals("000000") ? "111111" : "000000");
        assertEquals(10006, post("kid/v1/register/tel", register, null).get("code").getAsInt());
        register.put("check_code", code);
        JsonObject registered = post("kid/v1/register/tel", register, null);
        assertEquals(0, registered.get("code").getAsInt());
        // Kept to show that logging in replaces the registration session: it differs from the
        // login session and is refused below with 10014.
        String firstSession = gson.fromJson(registered.get("data"), LoginResponse.class).session_id;

        Map<String, Object> login = new HashMap<>();
        login.put("contact", PHONE);
        login.put("password", DesUtil.encrypt("wrong"));
        // A wrong password gives 10004.
        assertEquals(10004, post("kid/v1/login/tel", login, null).get("code").getAsInt());
        login.put("password", DesUtil.encrypt("secret99"));
        LoginResponse session = gson.fromJson(post("kid/v1/login/tel", login, null).get("data"), LoginResponse.class);
        assertEquals(server.accountIdFor(PHONE), session.account_id);
        assertEquals(1, session.is_login);
        assertNotEquals(firstSession, session.session_id);

        Map<String, String> query = new HashMap<>();
        query.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        query.put("token", HttpUtil.sign(query));
        // The same signed query is sent three ways: no session gives 10002, the outdated
        // registration session gives 10014, and the login session succeeds.
        assertEquals(10002, call("GET", "kid/v1/account/info", query, null, null).get("code").getAsInt());
        assertEquals(10014, call("GET", "kid/v1/account/info", query, null, firstSession).get("code").getAsInt());
        JsonObject info = call("GET", "kid/v1/account/info", query, null, session.session_id);
        UserInfoResponse user = gson.fromJson(info.get("data"), UserInfoResponse.class);
        assertEquals(session.account_id, user.account_id);
        assertEquals(session.nickname, user.nickname);
        assertEquals(0, user.is_commit_baby);
        // The default nickname ends with the phone's last four digits, 5678 here.
        assertTrue(user.nickname.endsWith("5678"));
    }

    /** A POST signed as RequestBodyConverter signs it: the body's scalar fields plus dateline. */
    private JsonObject post(String path, Map<String, Object> fields, String session) throws IOException {
        JsonObject body = gson.toJsonTree(fields).getAsJsonObject();
        Map<String, String> signed = new HashMap<>();
        // Each value goes through getAsString, so code_type 1 is signed as the string "1".
        for (Map.Entry<String, JsonElement> e : body.entrySet()) signed.put(e.getKey(), e.getValue().getAsString());
        String dateline = String.valueOf(System.currentTimeMillis() / 1000);
        signed.put("dateline", dateline);
        // dateline goes into both the signed map and the body, so the server can recompute the
        // signature from the body; the token itself stays out of the signed map.
        body.addProperty("dateline", dateline);
        body.addProperty("token", HttpUtil.sign(signed));
        // The query map is empty, so the URL gets no question mark.
        return call("POST", path, new HashMap<String, String>(), body.toString(), session);
    }

    private JsonObject call(String method, String path, Map<String, String> query, String body, String session)
            throws IOException {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            // The first pair opens with ?, later ones with &; values are URL-encoded, keys are
            // not, and a HashMap gives no fixed pair order.
            q.append(q.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/" + path + q).openConnection();
        conn.setRequestMethod(method);
        if (session != null) conn.setRequestProperty("session_id", session);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Refused requests also come back as HTTP 200, as the tests above show; the outcome is
        // only in the JSON code.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read reports the end of the stream, then decodes the whole body as
            // UTF-8 at once, so multi-byte characters split across reads stay intact.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
        }
    }
}
