package com.bravirel.android.support.libsdk.http.exceptions;

/**
 * A failed API call: a library code (see NetworkErrors), an HTTP status or the server's status,
 * with its message and the server's data, if any.
 */
public class JtException extends Exception {

    public final int code;

    public final String msg;

    public final String data;

    public JtException(int code, String msg) {
        this(code, msg, null);
    }

    public JtException(int code, String msg, String data) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
