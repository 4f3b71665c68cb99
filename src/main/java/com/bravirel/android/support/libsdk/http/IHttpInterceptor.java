package com.bravirel.android.support.libsdk.http;

import java.util.Map;

/**
 * Adds or changes the fields of an outgoing request: the params of an API call, or the header
 * fields of a log upload.
 */
public interface IHttpInterceptor {

    enum WorkType {
        HTTP_API,
        LOG_THREAD
    }

    void intercept(Map<String, String> params, WorkType type);
}
