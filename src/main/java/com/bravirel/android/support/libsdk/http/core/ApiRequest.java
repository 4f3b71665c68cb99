/*
 * Holds one API call's URL, security level, string params, optional files and interceptors, and
 * turns them into an OkHttp POST whose body carries the params encrypted in a single data field.
 * RequestBuilder collects the values; build() copies them into a new ApiRequest whose constructor
 * runs the interceptors over its own param map. toSingle and toSingleForType hand the request to
 * ApiObservable, which calls buildRequest on each subscription; buildBody picks a multipart body
 * when files are present and a form body otherwise.
 */
package com.bravirel.android.support.libsdk.http.core;

import android.support.annotation.NonNull;

import com.bravirel.android.crypt.RequestCrypto;
import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.util.HttpUtils;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;
import com.bravirel.android.support.libsdk.http.IHttpInterceptor;

import io.reactivex.Single;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequest
{

    /**
     * Sent as the sec_level field and passed to RequestCrypto.encrypt; 0 unless the builder set
     * it.
     */
    private int secLevel;

    private String url;

    /**
     * Interceptors may change this map in the constructor, and buildBody passes it to
     * RequestCrypto.prepare before encrypting it.
     */
    private Map<String, String> params;

    /**
     * Null when the builder got no files, which selects a plain form body.
     */
    private Map<String, File> files;

    private List<IHttpInterceptor> interceptors;

    private ApiRequest(RequestBuilder builder)
    {
        this.url = builder.url;
        this.secLevel = builder.secLevel;

        // The builder's maps and list are copied, so later builder calls do not change a built
        // request.
        this.params = new HashMap<>(builder.params.size());
        this.params.putAll(builder.params);

        if (builder.files != null)
        {
            this.files = new HashMap<>(builder.files.size());
            this.files.putAll(builder.files);
        }

        this.interceptors = new ArrayList<>(builder.interceptors.size());
        this.interceptors.addAll(builder.interceptors);
        // Each interceptor gets this request's own param map with WorkType.HTTP_API, in the order
        // added, so later interceptors see earlier changes.
        for (IHttpInterceptor interceptor : this.interceptors)
        {
            interceptor.intercept(this.params, IHttpInterceptor.WorkType.HTTP_API);
        }
    }

    String getUrl()
    {
        return this.url;
    }

    Map<String, String> getParams()
    {
        return this.params;
    }

    public <T> Single<T> toSingle(Class<T> responseClass)
    {
        // singleOrError turns the observable's one onNext plus onComplete into a Single, then
        // ApiResultHandler is applied through compose with this request passed in.
        return ApiObservable.create(responseClass, this, HttpClientProvider.getClient()).singleOrError().compose(new ApiResultHandler<T>(this));
    }

    public Single toSingleForType(Type responseType)
    {
        // Same chain for a reflect Type; the Single is raw because the element type is not known
        // statically.
        return ApiObservable.createForType(responseType, this, HttpClientProvider.getClient()).singleOrError().compose(new ApiTypeResultHandler(this));
    }

    Request buildRequest()
    {
        // Always a POST; each subscription calls this, so the body is prepared and encrypted again
        // each time.
        return new Request.Builder().url(url).post(buildBody()).build();
    }

    private RequestBody buildBody()
    {
        RequestBody body;
        if (params == null)
        {
            params = new HashMap<>(16);
        }
        // prepare works on the shared map before encrypt reads it in either branch.
        RequestCrypto.prepare(params);
        // An empty files map counts as no files and produces a form body.
        if (files != null && files.size() > 0)
        {
            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("uid", SdkConfig.provider.getUid());
            builder.addFormDataPart("appid", SdkConfig.provider.getAppId());
            builder.addFormDataPart("ticket", SdkConfig.provider.getTicket());
            builder.addFormDataPart("sec_level", String.valueOf(secLevel));

            // Params are not sent as separate fields; the whole map travels encrypted in this one
            // part, as in the form branch below.
            builder.addFormDataPart("data", RequestCrypto.encrypt(params, secLevel));

            for (String key : files.keySet())
            {
                File file = files.get(key);
                RequestBody fileBody = RequestBody.create(guessMediaType(file), file);
                // The part name is the map key and the file name sent is the full local path.
                builder.addFormDataPart(key, file.getAbsolutePath(), fileBody);
            }

            body = builder.build();

        } else {

            FormBody.Builder builder = new FormBody.Builder();

            builder.add("uid", SdkConfig.provider.getUid());
            builder.add("appid", SdkConfig.provider.getAppId());
            builder.add("ticket", SdkConfig.provider.getTicket());
            builder.add("sec_level", String.valueOf(secLevel));

            builder.add("data", RequestCrypto.encrypt(params, secLevel));
            body = builder.build();
        }

        return body;
    }

    private MediaType guessMediaType(File file) {

        String ext = null;
        String filename = file.getName();
        // A dot at index 0, as in ".png", or no dot at all leaves ext null, which falls through to
        // octet-stream.
        int idx = filename.lastIndexOf(".");
        if (idx > 0) {
            ext = filename.substring(idx+1);
        }

        // Case-insensitive: "photo.JPG" gives image/jpeg, while "photo.jpeg" or "a.tar.gz" (ext
        // "gz") give application/octet-stream.
        if ("jpg".equalsIgnoreCase(ext))
            return MediaType.parse("image/jpeg");
        else if ("png".equalsIgnoreCase(ext))
            return MediaType.parse("image/png");
        else
            return MediaType.parse("application/octet-stream");
    }


    public static class RequestBuilder
    {

        private String url;

        private int secLevel;

        private Map<String, String> params;

        private Map<String, File> files;

        private List<IHttpInterceptor> interceptors;

        public RequestBuilder()
        {
            this.params = new HashMap<>(16);
            this.interceptors = new ArrayList<>(16);
            this.secLevel = 0;
        }

        public RequestBuilder setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public String getUrl()
        {
            return this.url;
        }

        public RequestBuilder setSecLevel(int secLevel)
        {
            this.secLevel = secLevel;
            return this;
        }

        public RequestBuilder addParam(@NonNull String key, @NonNull String value)
        {
            // A repeated key replaces the earlier value.
            params.put(key, value);
            return this;
        }

        public RequestBuilder addParams(@NonNull Map<String, String> params)
        {
            // Null or empty maps are ignored despite the NonNull annotation.
            if (params != null && !params.isEmpty())
                this.params.putAll(params);
            return this;
        }

        public RequestBuilder addFile(@NonNull String key, @NonNull File file)
        {
            if (key != null && file != null)
            {
                // Created lazily so a builder without files leaves files null and yields a form
                // body.
                if (this.files == null)
                {
                    this.files = new HashMap<>(16);
                }
                this.files.put(key, file);
            }
            return this;
        }

        public RequestBuilder addFiles(@NonNull Map<String, File> files)
        {
            if (files != null && !files.isEmpty())
            {
                if (this.files == null)
                {
                    this.files = new HashMap<>(16);
                }
                this.files.putAll(files);
            }
            return this;
        }

        public RequestBuilder addInterceptors(@NonNull List<IHttpInterceptor> interceptors)
        {
            // Interceptors accumulate across calls and later run in the order added.
            if (interceptors != null && !interceptors.isEmpty())
                this.interceptors.addAll(interceptors);
            return this;
        }


        public ApiRequest build()
        {
            // The URL is the only required value; secLevel defaults to 0 and params to an empty
            // map.
            HttpUtils.checkNotNull(this.url, "url is null");
            return new ApiRequest(this);
        }
    }
}
