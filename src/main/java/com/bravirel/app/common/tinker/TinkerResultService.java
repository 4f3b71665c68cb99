/*
 * Gets the outcome of a Tinker patch attempt, logs it and decides how the app process restarts to
 * load a successful patch. On success it deletes the raw patch file and, if checkIfNeedKill
 * agrees, reads hotfix_ keys from the global store. A forced update shows a toast on the main
 * thread and kills the process a second later. Otherwise the process dies at once if TinkerUtils
 * reports background; in the foreground a ScreenState watcher is registered, and a repeating exit
 * thread may start. loopIntervalMillis is shared with that thread.
 */
package com.bravirel.app.common.tinker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.common.cache.AppPrefs;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker";

    /**
     * Stays -1 until onPatchResult sets it from hotfix_loop_interval; ExitLoopRunnable sleeps this
     * many milliseconds between exits.
     */
    public static long loopIntervalMillis = -1L;
    /**
     * Set only on the forced path and bound to the main looper, so the toast and the delayed kill
     * run on the UI thread in the order posted.
     */
    private Handler mainHandler = null;

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged; no process is killed and no stored value is touched.
        if (result == null) {
            Log.e(TAG, "TinkerResultService received null result!!!!");
            return;
        }
        Log.i(TAG, "TinkerResultService receive result: " + result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            Log.i(TAG, "patch success, please restart process");
            // After success, a non-empty stored "hotfix_version_hash" value becomes a key with the
            // flag true. An empty value skips the call.
            String hotfixVersionHash = AppPrefs.getGlobalStore().getString("hotfix_version_hash");
            if (!TextUtils.isEmpty(hotfixVersionHash)) {
                AppPrefs.getGlobalStore().putBoolean(hotfixVersionHash, true);
            }
        } else {
            Log.i(TAG, "patch fail, please check reason");
        }
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            if (checkIfNeedKill(result)) {
                String hotfixVersionForce = AppPrefs.getGlobalStore().getString("hotfix_version_force");
                // Only the exact string "1" takes the toast-then-kill path; any other value falls
                // through to the background or screen path. If the flag is "1" but
                // hotfix_version_update is empty, nothing is scheduled.
                if ("1".equals(hotfixVersionForce)) {
                    String update = AppPrefs.getGlobalStore().getString("hotfix_version_update");
                    if (!TextUtils.isEmpty(update)) {
                        mainHandler = new Handler(Looper.getMainLooper());
                        ToastRunnable toastRunnable = new ToastRunnable(this, update);
                        mainHandler.post(toastRunnable);

                        KillProcessRunnable killProcessRunnable = new KillProcessRunnable(this);
                        // The 1000 ms delay lets the toast appear before the process dies; both
                        // runnables use the same handler, so the toast runs first.
                        mainHandler.postDelayed(killProcessRunnable, 1000);
                    }
                } else {
                    if (TinkerUtils.isBackground()) {
                        Log.i(TAG, "it is in background, just restart process");
                        killProcessNow();
                    } else {
                        Log.i(TAG, "tinker wait screen to restart process");
                        new TinkerUtils.ScreenState(getApplicationContext(), new ScreenOffCallback(this));
                        String loopInterval = AppPrefs.getGlobalStore().getStringOrDefault("hotfix_loop_interval", "-1");
                        // Example: a stored "30" gives 30 * 1000 = 30000 ms between exit calls,
                        // while "-1" or an empty value starts no thread. The static is written
                        // before start, so the thread sees it.
                        if (!TextUtils.isEmpty(loopInterval) && !"-1".equals(loopInterval)) {
                            loopIntervalMillis = Long.valueOf(loopInterval) * 1000;
                            Thread exitThread = new Thread(new ExitLoopRunnable(this));
                            exitThread.start();
                        }
                    }
                }
            }
        } else {
            Log.i(TAG, "I have already install the newly patch version!");
        }
    }

    final void killProcessNow() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
