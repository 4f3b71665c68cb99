/*
 * Each load call starts a new named thread and keeps no cache, so the same url is fetched and
 * decoded again every time.
 */
package com.bravirel.app.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a bitmap from a URL. The fetch and decode run on a worker thread; the callback runs on the
 * main thread, with null when the image could not be fetched or decoded.
 */
public class ImageLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread no matter which thread
     * loads this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void load(final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(bitmap);
                    }
                });
            }
        }, "ImageLoader").start();
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream itself returns null when the bytes are not an image it can decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad URLs, I/O errors and the 15-second connect or read timeouts all end here as
            // null.
            return null;
        } finally {
            // connection stays null when the URL cannot be opened, hence the check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
