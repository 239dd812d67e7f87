package com.zaltatro.cx.child.common.retrofit.body;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Sends a file as the raw request body. The content type must not be null: SignatureInterceptor
 * replaces a POST body that has none.
 */
public class FileRequestBody extends RequestBody {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");

    private final File file;

    public FileRequestBody(String path) {
        this.file = new File(path);
    }

    @Override
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
