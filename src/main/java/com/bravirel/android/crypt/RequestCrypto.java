package com.bravirel.android.crypt;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.util.JsonUtils;
import com.obtenix.credit.app.BuildConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the data field of a request: the params as a JSON object, encoded for the sec_level.
 */
public class RequestCrypto {

    private static final String SIGN_KEY = "obtenix.credit.a";

    /**
     * Adds the fields every API request carries, then signs the params.
     */
    public static void prepare(Map<String, String> params) {
        params.put("deviceid", SdkConfig.settings.getDeviceId());
        params.put("version", BuildConfig.VERSION_CODE_STRING);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        sign(params);
    }

    /**
     * Level 0 (and any unknown level) sends the JSON as it is, 1 encodes it with the user's key,
     * 2 with the app key.
     */
    public static String encrypt(Map<String, String> params, int secLevel) {
        String json = JsonUtils.toJson(params);
        switch (secLevel) {
            case 1:
                return Security.encode(json, true);
            case 2:
                return Security.encode(json, false);
            default:
                return json;
        }
    }

    /**
     * Puts "sign": the MD5 (hex) of "k1=v1&k2=v2...&key=SIGN_KEY" over the other params in key order.
     */
    public static void sign(Map<String, String> params) {
        params.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            params.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
