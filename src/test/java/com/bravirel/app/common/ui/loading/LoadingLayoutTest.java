/*
 * Checks the LoadingLayout cycle of loading, network error and reload by reading its loadingReload
 * and loadingText fields directly. The reload button is hidden while loading and shown with the
 * network error text. A click on it calls the listener once and brings back the loading hint.
 */
package com.bravirel.app.common.ui.loading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    @Test
    public void reloadAfterAnErrorCallsTheListenerAndShowsLoadingAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingLayout layout = new LoadingLayout(activity);
        final int[] reloads = {0};
        layout.show(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        });
        // While loading, the reload button is GONE, so it takes no space and cannot be tapped.
        assertEquals(View.GONE, layout.loadingReload.getVisibility());

        layout.showError(LoadingLayout.ErrorType.NETWORK_ERROR);
        assertEquals(View.VISIBLE, layout.loadingReload.getVisibility());
        assertEquals(activity.getString(com.bravirel.app.common.R.string.loading_error_network), layout.loadingText.getText().toString());

        // One click gives one onReload call, and the layout returns to loading by itself, without
        // the test calling show again.
        layout.loadingReload.performClick();
        assertEquals(1, reloads[0]);
        assertEquals(View.GONE, layout.loadingReload.getVisibility());
        assertEquals(activity.getString(com.bravirel.app.common.R.string.loading_hint), layout.loadingText.getText().toString());
    }
}
