/*
 * Serializes a request object to a UTF-8 JSON body. When the value serializes to a JSON object,
 * adds a dateline and a token computed by HttpUtil.sign over the non-null top-level fields plus
 * the dateline, gathered in a case-insensitively sorted map. The token itself is never part of the
 * signed map.
 */
package com.zaltatro.cx.child.common.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.zaltatro.cx.child.common.util.HttpUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Convert objects to JSON
 *
 */
public class RequestBodyConverter<T> implements Converter {

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final Gson gson;

    RequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        JsonElement jsonTree = gson.toJsonTree(value);
        if (jsonTree.isJsonObject()) {
            JsonObject jsonObject = (JsonObject) jsonTree;
            // token
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    return compareStrings(obj1, obj2);
                }

                public int compareStrings(String obj1, String obj2) {
                    return obj1.compareToIgnoreCase(obj2);
                }
            });
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement jsonElement = entry.getValue();
                // Null fields are left out of the signature but still written to the body.
                if (jsonElement.isJsonNull()) {
                    // Token签名时不添加为空值的参数
                    continue;
                }

                // getAsString throws for nested objects and for most arrays; such fields are
                // dropped from the signature yet still sent in the body.
                try {
                    map.put(entry.getKey(), jsonElement.getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Seconds since the epoch, e.g. a clock of 12345678 ms gives "12345"; the same string
            // is signed and written to the body.
            String dateLine = String.valueOf(System.currentTimeMillis() / 1000);
            // dateline
            map.put("dateline", dateLine);
            jsonObject.addProperty("dateline", dateLine);
            // token
            jsonObject.addProperty("token", HttpUtil.sign(map));
        }

        // Non-object values such as a bare string or array skip signing and are written unchanged.
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(),
                UTF8_CHARSET);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        gson.toJson(jsonTree, jsonWriter);
        jsonWriter.close();

        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
