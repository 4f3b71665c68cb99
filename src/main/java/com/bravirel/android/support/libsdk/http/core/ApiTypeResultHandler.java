package com.bravirel.android.support.libsdk.http.core;

/**
 * ApiResultHandler for calls whose result type is generic, built without a type argument.
 */
public class ApiTypeResultHandler extends ApiResultHandler<Object> {

    public ApiTypeResultHandler(ApiRequest request) {
        super(request);
    }
}
