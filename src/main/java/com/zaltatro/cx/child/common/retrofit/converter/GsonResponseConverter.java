package com.zaltatro.cx.child.common.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // The finally block closes the body even when parsing throws, so malformed JSON still
        // releases it.
        // An envelope with an error code becomes an ApiException here, for every call.
        try {
            return ResponseTransformer.checkResult(adapter.read(jsonReader));
        } finally {
            value.close();
        }
    }
}
