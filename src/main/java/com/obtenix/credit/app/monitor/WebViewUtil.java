/*
 * Single-instance helper that copies the non-empty string values of a JSON text into an existing
 * JSONObject.
 */
package com.obtenix.credit.app.monitor;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public enum WebViewUtil {
    INSTANCE;

    public void parseJsonData(String jsonStr, JSONObject data) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            final Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String val = (String) json.opt(key);
                // Nothing is copied when the target is null, and empty values are skipped;
                // matching keys in data are overwritten.
                if (data != null && val != null && !"".equals(val)) {
                    data.put(key, val);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
