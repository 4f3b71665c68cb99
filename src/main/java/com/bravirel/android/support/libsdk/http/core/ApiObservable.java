/*
 * Runs one API request per subscription as a blocking OkHttp call and turns the server's JSON
 * envelope into one item or a JtException. subscribeActual builds the call from the ApiRequest,
 * gives the observer a CallDisposable that can cancel it, executes it on the subscribing thread
 * and passes the response to handleResponse. handleResponse checks the transport state, reads
 * status, sec_level and data from the envelope, decodes data by sec_level and converts it to
 * responseType before emitting onNext then onComplete. Failures end in onError with a JtException
 * whose code separates network, parse, HTTP and server errors.
 */
package com.bravirel.android.support.libsdk.http.core;

import android.text.TextUtils;

import com.bravirel.android.crypt.Security;
import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.android.support.libsdk.util.HttpUtils;
import com.bravirel.android.support.libsdk.util.JsonUtils;
import com.bravirel.android.support.libsdk.http.exceptions.JtException;
import com.bravirel.android.support.libsdk.http.exceptions.NetworkErrors;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiObservable<T> extends Observable<T> {

    /**
     * Chooses the conversion in handleResponse: String.class yields the decoded text, JSONObject
     * and JSONArray parse it directly, and any other Class or generic Type goes through
     * JsonUtils.fromJson.
     */
    private Type responseType;

    private ApiRequest request;

    /**
     * A fresh Call is made on each subscription, so subscribing again sends a new request;
     * ApiRequest passes the client from HttpClientProvider.
     */
    private Call.Factory callFactory;

    private ApiObservable(Type responseType, ApiRequest request, Call.Factory callFactory)
    {
        this.responseType = responseType;
        this.request = request;
        this.callFactory = HttpUtils.requireNonNull(callFactory);
    }

    public static <T> ApiObservable<T> create(Class<T> responseType, ApiRequest request, Call.Factory callFactory)
    {
        return new ApiObservable<>(responseType, request, callFactory);
    }

    /**
     * Takes any reflect Type, such as a parameterized type, so the result can only be typed with a
     * wildcard.
     */
    public static ApiObservable<?> createForType(Type responseType, ApiRequest request, Call.Factory callFactory)
    {
        return new ApiObservable<>(responseType, request, callFactory);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer)
    {

        // buildRequest rebuilds the body on every subscription, so the log line below shows the
        // param map as buildRequest left it.
        Call call = callFactory.newCall(request.buildRequest());
        SdkErrorLogger.debug(String.format(Locale.ENGLISH, "{  \"ACTION\": \"NETWORK REQUEST\",\n  \"url\": \"%s\",\n  \"params\": %s\n}", request.getUrl(), JsonUtils.toJson(request.getParams())));
        CallDisposable disposable = new CallDisposable(call);
        // The disposable reaches the observer before the blocking execute, so a dispose from
        // onSubscribe or from another thread can cancel the call; OkHttp then makes execute throw
        // an IOException, reported below as a network error.
        observer.onSubscribe(disposable);

        try
        {
            // An observer that disposed inside onSubscribe causes no request to be sent.
            if (!call.isCanceled())
                handleResponse(call.execute(), observer, call);
        } catch (IOException e)
        {
            observer.onError(new JtException(NetworkErrors.CODE_NETWORK, NetworkErrors.MSG_NETWORK_FAILED));
        } catch (Exception e)
        {
            observer.onError(new JtException(NetworkErrors.CODE_UNKNOWN, NetworkErrors.MSG_UNKNOWN));
        }
    }


    /**
     * Checks run in order: null response, cancellation after the reply arrived, non-2xx HTTP code,
     * empty body, then the server's status field; only the first failing check reports.
     */
    private void handleResponse(Response rawResponse, Observer<? super T> emitter, Call call)
    {
        try
        {
            if (rawResponse == null)
            {
                emitter.onError(new JtException(NetworkErrors.CODE_NETWORK, NetworkErrors.MSG_RESPONSE_NULL));
                return;
            }

            // A dispose that lands after execute returned cannot interrupt it, so cancellation is
            // checked again; the error carries the HTTP code, for example 200, not a network code.
            if (call.isCanceled())
            {
                emitter.onError(new JtException(rawResponse.code(), NetworkErrors.MSG_CANCELED));
                if (rawResponse.body() != null)
                    rawResponse.close();
                return;
            }

            if (!rawResponse.isSuccessful())
            {
                emitter.onError(new JtException(rawResponse.code(), NetworkErrors.MSG_UNSUCCESSFUL));
                if (rawResponse.body() != null)
                    rawResponse.close();
                return;
            }

            ResponseBody responseBody = rawResponse.body();
            if (responseBody != null)
            {
                // Reads the whole body into memory; an IOException here is reported as a network
                // failure.
                String responseString = responseBody.string();

                if (TextUtils.isEmpty(responseString))
                {
                    emitter.onError(new JtException(rawResponse.code(), NetworkErrors.MSG_BODY_EMPTY));
                    if (rawResponse.body() != null)
                        rawResponse.close();
                    return;
                }

                // A body that is not a JSON object throws JSONException, reported as CODE_PARSE.
                JSONObject responseJson = new JSONObject(responseString);

                // A missing status defaults to -1, so such a reply falls to the error branch
                // instead of counting as success.
                int status = responseJson.optInt("status", -1);
                String msg = responseJson.optString("msg");
                // Stored globally on every parsed reply, whatever its status.
                SdkConfig.serverTime = responseJson.optString("server_time");
                int secLevel = responseJson.optInt("sec_level");
                int alertType = responseJson.optInt("alert_type");
                String data = responseJson.optString("data");

                if (status == 0)
                {
                    // Levels 1 and 2 call Security.decode with different flags; 0 or any other
                    // level leaves data as sent.
                    switch (secLevel) {
                        case 1:
                            data = Security.decode(data, true);
                            break;

                        case 2:
                            data = Security.decode(data, false);
                            break;
                    }

                    SdkErrorLogger.debug(String.format(Locale.ENGLISH, "{  \"ACTION\": \"NETWORK RESPONSE\",\n  \"url\": \"%s\",\n  \"secLevel\": \"%d\",\n  \"data\": %s\n}", request.getUrl(), secLevel, data));

                    T t = null;
                    if (responseType != String.class)
                    {
                        // "[]" and "{}" both stand for no data and give the type's empty value: an
                        // object without fields for a class, an empty JSONArray, or the server's
                        // own form for a generic type. RxJava 2 takes no null item.
                        if (("[]".equals(data) || "{}".equals(data)) && responseType instanceof Class)
                        {
                            // For example, data "[]" with User.class becomes "{}" for fromJson,
                            // and "{}" with JSONArray.class becomes "[]".
                            data = responseType == JSONArray.class ? "[]" : "{}";
                        }
                        if (responseType == JSONObject.class) {
                            t = (T) new JSONObject(data);
                        } else if (responseType == JSONArray.class) {
                            t = (T) new JSONArray(data);
                        } else {
                            t = (T) JsonUtils.fromJson(data, responseType);
                        }
                    } else {
                        t = (T) data;
                    }

                    // One onNext followed by onComplete is what singleOrError in ApiRequest
                    // expects.
                    emitter.onNext(t);
                    emitter.onComplete();

                } else if (status == 10002)
                {
                    // The provider is told before the error is emitted, so its handling runs even
                    // if the subscriber ignores the error.
                    SdkConfig.provider.onTokenMissing();
                    emitter.onError(new JtException(status, msg, data));
                } else {
                    emitter.onError(new JtException(status, msg, data));
                }
            }
        } catch (IOException e)
        {
            emitter.onError(new JtException(NetworkErrors.CODE_NETWORK, NetworkErrors.MSG_NETWORK_FAILED));
        } catch (JSONException e)
        {
            emitter.onError(new JtException(NetworkErrors.CODE_PARSE, NetworkErrors.MSG_PARSE_FAILED));
        } catch (Exception e)
        {
            emitter.onError(new JtException(NetworkErrors.CODE_UNKNOWN, NetworkErrors.MSG_UNKNOWN));
        } finally
        {
            // Runs on every path, closing the response even when an early branch already closed
            // it.
            if (rawResponse != null)
                rawResponse.close();
        }
    }

    private static class CallDisposable implements Disposable {

        Call call;

        CallDisposable(Call call)
        {
            this.call = call;
        }

        @Override
        public void dispose()
        {
            // Drops the reference after cancelling, so a second dispose does nothing.
            if (call != null)
            {
                call.cancel();
                call = null;
            }
        }

        @Override
        public boolean isDisposed()
        {
            // Also true when the call was cancelled by other means, since OkHttp reports that
            // through isCanceled.
            return call == null || call.isCanceled();
        }
    }
}
