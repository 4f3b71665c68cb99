package com.bravirel.android.support.libsdk.http;

import android.support.annotation.NonNull;

import com.bravirel.android.support.libsdk.http.exceptions.JtException;
import com.bravirel.android.support.libsdk.http.exceptions.NetworkErrors;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Receives the result of an API call. Any error arrives as a JtException; one that is not already
 * a JtException gets the unknown-error code.
 */
public abstract class JtBaseSingleObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public abstract void onSuccess(@NonNull T t);

    @Override
    public final void onError(@NonNull Throwable e) {
        onError(e instanceof JtException ? (JtException) e : new JtException(NetworkErrors.CODE_UNKNOWN, NetworkErrors.MSG_UNKNOWN));
    }

    public abstract void onError(@NonNull JtException e);
}
