/*
 * Sends a file as an OkHttp request body, streaming it from disk in 2 KB reads instead of loading
 * it whole.
 */
package com.bravirel.android.support.libsdk.log.internal;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 将文件用来上传
 */
public class FileRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final MediaType mediaType;

    public FileRequestBody(File file, MediaType mediaType) {
        this.file = file;
        this.mediaType = mediaType;
    }

    @Override
    public long contentLength() {
        // Read when OkHttp asks; if the file changes size before writeTo runs, the declared length
        // no longer matches what is sent.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);

            // Each read moves up to 2,048 bytes into the sink's buffer, and the flush pushes them
            // out so at most about one chunk is held.
            while (source.read(sink.buffer(), BUFFER_SIZE) != -1) {
                sink.flush();
            }
        } finally {
            // Runs even when a read or flush fails, so the file is closed.
            Util.closeQuietly(source);
        }
    }

}
