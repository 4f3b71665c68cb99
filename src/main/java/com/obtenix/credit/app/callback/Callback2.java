package com.obtenix.credit.app.callback;

/**
 * Callback interface with one param.
 *
 * @param <T> Result value type
 */
public interface Callback2<T> {
    /**
     * An error is delivered here too, as a result value that carries it, not as an exception.
     */
    void onResult(T result);
}
