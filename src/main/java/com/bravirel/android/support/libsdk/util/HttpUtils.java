/*
 * Each method returns its argument, or throws NullPointerException when it is null, the second
 * with message.
 */
package com.bravirel.android.support.libsdk.util;

import java.util.Objects;

public class HttpUtils {

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    public static <T> T checkNotNull(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }
}
