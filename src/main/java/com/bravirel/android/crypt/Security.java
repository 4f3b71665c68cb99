package com.bravirel.android.crypt;

import android.util.Base64;

import com.bravirel.android.support.libsdk.storage.SharedPrefs;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wire encoding of the data field: AES/CBC/PKCS5Padding with a 16-byte key (also the IV), then
 * Base64. With {@code userKey} the key is the password the login gave (sec_level 1); without it
 * the app key (sec_level 2 and stored values).
 */
public class Security {

    private static final String APP_KEY = "obtenix.credit.a";

    private static final String PASSWORD_KEY = "security_password";

    private static String password;

    /**
     * Keeps the 16 characters the login cookie starts with; sec_level 1 uses them from then on.
     */
    public static synchronized void savePassword(String pwd) {
        password = pwd;
        SharedPrefs.getInstance().put(PASSWORD_KEY, pwd);
    }

    public static String encode(String text, boolean userKey) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, userKey).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text, boolean userKey) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, userKey).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, boolean userKey) throws Exception {
        byte[] key = Arrays.copyOf((userKey ? getPassword() : APP_KEY).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    private static synchronized String getPassword() {
        if (password == null) {
            password = SharedPrefs.getInstance().getString(PASSWORD_KEY, "");
        }
        return password;
    }
}
