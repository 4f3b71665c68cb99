package com.bravirel.android.support.libsdk.http.core;

import com.bravirel.android.support.libsdk.SdkErrorLogger;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the call on the io scheduler and delivers its result on the main thread; failures are
 * logged with the request's url.
 */
public class ApiResultHandler<T> implements SingleTransformer<T, T> {

    private final ApiRequest request;

    public ApiResultHandler(ApiRequest request) {
        this.request = request;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        SdkErrorLogger.debug("NETWORK ERROR " + request.getUrl() + ": " + e);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
