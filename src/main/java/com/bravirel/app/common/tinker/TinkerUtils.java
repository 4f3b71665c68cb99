package com.bravirel.app.common.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravirel.monitor.activity.state.ActivityStateTracker;

public class TinkerUtils {

    /**
     * True when no screen of the app is in front.
     */
    public static boolean isBackground() {
        return !ActivityStateTracker.getInstance().isForeground();
    }

    public interface IOnScreenOff {
        void onScreenOff();
    }

    /**
     * Waits for the screen to turn off once, then calls back and stops listening.
     */
    public static class ScreenState {
        public ScreenState(final Context context, final IOnScreenOff onScreenOff) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        onScreenOff.onScreenOff();
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
