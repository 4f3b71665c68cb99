package com.bravirel.monitor.activity.state;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was created or got window focus last, so that whether the app is in
 * front can be asked without holding an activity.
 */
public class ActivityStateTracker {
    private static final ActivityStateTracker instance = new ActivityStateTracker();

    private WeakReference<Activity> current;

    public static ActivityStateTracker getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void onWindowFocused(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /**
     * True while the last tracked activity is at least started.
     */
    public boolean isForeground() {
        Activity activity = current == null ? null : current.get();
        return activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
