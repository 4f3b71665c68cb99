package com.bravirel.android.support.libsdk.http;

import com.bravirel.android.support.libsdk.http.annotation.Encrypt;
import com.bravirel.android.support.libsdk.http.annotation.Params;
import com.bravirel.android.support.libsdk.http.annotation.Url;
import com.bravirel.android.support.libsdk.http.core.ApiRequest;
import com.bravirel.android.support.libsdk.http.core.CookieStore;
import com.bravirel.android.support.libsdk.http.core.SslConfigurer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns an interface of annotated methods (see ApiService) into API calls, and holds the shared
 * client they run on.
 */
public class HttpClientProvider {

    /**
     * System property that points every request at another server (scheme, host and port),
     * e.g. "http://127.0.0.1:18080" for the stand-in server.
     */
    public static final String SERVER_PROPERTY = "credit.server";

    /**
     * Run on the params of every API request and on the fields of every log upload.
     */
    public static final List<IHttpInterceptor> interceptors = new CopyOnWriteArrayList<>();

    private static OkHttpClient client;

    /**
     * Each method of the returned object posts to its @Url at its @Encrypt level with the @Params
     * map, and returns a Single of the declared result type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Encrypt encrypt = method.getAnnotation(Encrypt.class);
                ApiRequest.RequestBuilder builder = new ApiRequest.RequestBuilder()
                        .setUrl(method.getAnnotation(Url.class).value())
                        .setSecLevel(encrypt == null ? 0 : encrypt.type())
                        .addInterceptors(interceptors);
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; i < annotations.length; i++) {
                    for (Annotation annotation : annotations[i]) {
                        if (annotation instanceof Params) {
                            builder.addParams((Map<String, String>) args[i]);
                        }
                    }
                }
                Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                return type instanceof Class ? builder.build().toSingle((Class<?>) type) : builder.build().toSingleForType(type);
            }
        });
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cookieJar(new CookieStore())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            return chain.proceed(request.newBuilder().url(redirect(request.url().toString())).build());
                        }
                    });
            SslConfigurer.applySystemTrust(builder);
            client = builder.build();
        }
        return client;
    }

    /**
     * The url with its scheme, host and port replaced by the "credit.server" setting, when set.
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
