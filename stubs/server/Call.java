package server;

// Part of the backend stand-in (see StubServer): one request with the parameters it signs, its
// JSON body, headers and session.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class Call {
    /** The header fields that ChunkUploadUtil signs. */
    private static final String[] UPLOAD_HEADERS = {"dateline", "Content-MD5", "extName", "uploadId", "partnumber",
            "uploadThumb", "isPornCheck"};

    final StubServer server;
    final String method;
    final Headers headers;
    /** Query parameters (GET/DELETE) or the body's scalar fields (POST), less the token. */
    final Map<String, String> params = new HashMap<>();
    final JsonObject body;
    final byte[] raw;
    private final String token;

    Call(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        raw = readAll(ex.getRequestBody());
        String type = headers.getFirst("Content-Type");
        if (!"POST".equals(method)) {
            params.putAll(StubServer.parseQuery(ex.getRequestURI().getRawQuery()));
            body = null;
            token = params.remove("token");
        } else if (type != null && type.contains("json")) {
            // The fields RequestBodyConverter signs: non-null values readable as a string.
            body = new JsonParser().parse(new String(raw, "UTF-8")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonNull() || e.getKey().equals("token")) continue;
                try {
                    params.put(e.getKey(), e.getValue().getAsString());
                } catch (RuntimeException notAString) {
                    // arrays and objects are not signed
                }
            }
            token = StubServer.str(body, "token");
        } else {
            // A file body: ChunkUploadUtil signs its header map instead.
            body = null;
            token = headers.getFirst("token");
            params.putAll(headerParams());
        }
    }

    private Map<String, String> headerParams() {
        Map<String, String> m = new HashMap<>();
        for (String k : UPLOAD_HEADERS) {
            if (headers.getFirst(k) != null) m.put(k, headers.getFirst(k));
        }
        return m;
    }

    void checkSignature() {
        if (params.get("dateline") == null || token == null || !token.equals(StubServer.sign(params))) {
            throw new StubServer.ApiError(10001, "bad signature");
        }
    }

    /** The upload calls also carry a token over their header map. */
    void checkHeaderSignature() {
        Map<String, String> m = headerParams();
        String t = headers.getFirst("token");
        if (m.get("dateline") == null || t == null || !t.equals(StubServer.sign(m))) {
            throw new StubServer.ApiError(10001, "bad signature");
        }
    }

    String param(String k) {
        return params.get(k);
    }

    /** A required parameter. */
    String need(String k) {
        String v = params.get(k);
        if (v == null || v.trim().isEmpty()) throw new StubServer.ApiError(10003, "missing " + k);
        return v.trim();
    }

    int intParam(String k, int def) {
        String v = params.get(k);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    long longParam(String k) {
        return (long) Double.parseDouble(need(k));
    }

    double dblParam(String k) {
        return Double.parseDouble(need(k));
    }

    /** The logged-in account; 10002 without a valid session, 10014 when replaced by a newer login. */
    JsonObject acc() {
        String sid = headers.getFirst("session_id");
        Integer id = sid == null ? null : server.sessions.get(sid);
        if (id == null) {
            if (sid != null && server.replacedSessions.contains(sid)) {
                throw new StubServer.ApiError(10014, "logged in on another device");
            }
            throw new StubServer.ApiError(10002, "session invalid, please log in");
        }
        return server.accounts.get(id);
    }

    int accId() {
        return acc().get("account_id").getAsInt();
    }

    /** The logged-in account's id, or 0 when no session is sent (a stale one still fails). */
    int viewer() {
        String sid = headers.getFirst("session_id");
        return sid == null || sid.isEmpty() ? 0 : accId();
    }

    String session() {
        return headers.getFirst("session_id");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
