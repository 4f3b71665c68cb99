package com.bravirel.android.support.libsdk.log.internal;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes one upload. The file is deleted only when the response JSON has status 0; otherwise it
 * stays for a later scan.
 */
class LogUploadCallback implements Callback {

    final LogUploadHandler handler;
    final File file;

    LogUploadCallback(LogUploadHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The file is kept, and clearing its name lets the next scan retry it.
        handler.uploadingFiles.remove(file.getName());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                String res = responseBody.string();
                JSONObject json = new JSONObject(res);
                // A JSON body without "status" is not taken as success.
                int status = json.optInt("status", -1);
                if (status == 0) {
                    file.delete();
                }
            } catch (JSONException e) {
                //解析返回的结果出问题了
            } catch (IOException e) {
                // The body could not be read; the file stays for a later scan.
            }
        }
        // The name is cleared after any response, including unparseable or unreadable ones, so the
        // file can be retried.
        handler.uploadingFiles.remove(file.getName());
    }
}
