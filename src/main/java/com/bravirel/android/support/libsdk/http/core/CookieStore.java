package com.bravirel.android.support.libsdk.http.core;

import com.bravirel.android.support.libsdk.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * In-memory cookie jar keyed by exact host. Nothing outlives the instance.
 */
public class CookieStore implements CookieJar
{

    /**
     * Read once, when the class loads, so the provider must already be set up. Only this domain
     * and its subdomains store or receive cookies.
     */
    private static final String domainSuffix = SdkConfig.provider.getDomain();

    private final HashMap<String, List<Cookie>> cookiesByHost;

    public CookieStore()
    {
        cookiesByHost = new HashMap<>();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies)
    {
        // A response's cookies replace stored ones of the same name, domain and path; the others
        // stay.
        if (isInDomain(url.host()))
        {
            List<Cookie> merged = new ArrayList<>();
            List<Cookie> earlier = cookiesByHost.get(url.host());
            if (earlier != null)
            {
                for (Cookie old : earlier)
                {
                    boolean replaced = false;
                    for (Cookie cookie : cookies)
                        replaced |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                                && cookie.path().equals(old.path());
                    if (!replaced)
                        merged.add(old);
                }
            }
            merged.addAll(cookies);
            cookiesByHost.put(url.host(), merged);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url)
    {

        List<Cookie> cookies = new ArrayList<>();

        if (isInDomain(url.host()))
        {
            //load http cookie
            List<Cookie> tempCookies = cookiesByHost.get(url.host());
            // A host with no stored entry contributes no cookies; expired ones are not sent.
            for (Cookie cookie : tempCookies == null ? new ArrayList<Cookie>() : tempCookies)
                if (cookie.expiresAt() > System.currentTimeMillis())
                    cookies.add(cookie);

            //load sdk cookie
            if (SdkConfig.provider != null)
            {
                Map<String, String> sdkCookieMaps = SdkConfig.provider.getCookies();
                if (sdkCookieMaps != null)
                {
                    for (Map.Entry<String, String> entry : sdkCookieMaps.entrySet())
                    {
                        // Cookies from the provider are rebuilt for the exact host on every
                        // request. If one shares a name with a stored cookie, both are sent.
                        Cookie cookie = new Cookie.Builder()
                                .domain(url.host())
                                .name(entry.getKey())
                                .value(entry.getValue())
                                .build();
                        cookies.add(cookie);
                    }
                }
            }

        }

        return cookies;
    }

    /**
     * True for the configured domain and its subdomains.
     */
    public static boolean isInDomain(String host)
    {
        return host.equals(domainSuffix) || host.endsWith("." + domainSuffix);
    }
}
