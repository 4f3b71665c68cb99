/*
 * Checks that an error shown through a BaseLoadingFragment subclass, in a container holding a
 * LoadingView, offers a reload button. Clicking that button calls the listener given to the view's
 * show and hides the view.
 */
package com.obtenix.credit.app.common.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bravirel.app.common.ui.loading.LoadingLayout;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.base.BaseLoadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    /**
     * Page lets the test call showCustomErrorLayout directly with a container; it is never
     * attached to an activity.
     */
    public static class Page extends BaseLoadingFragment {
        void showError(View container) {
            showCustomErrorLayout(container, LoadingLayout.ErrorType.NO_DATA);
        }
    }

    @Test
    public void aPagesErrorOffersReloadWhichReloadsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        LoadingView loadingView = new LoadingView(activity);
        // The view is given the loading_layout id, which the test relies on for showError to find
        // it inside the container.
        loadingView.setId(R.id.loading_layout);
        container.addView(loadingView);
        final int[] reloads = {0};
        // The listener passed to show is the one the reload button must call.
        loadingView.show(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        });

        new Page().showError(container);
        assertEquals(View.VISIBLE, loadingView.findViewById(R.id.loading_reload).getVisibility());

        loadingView.findViewById(R.id.loading_reload).performClick();
        assertEquals(1, reloads[0]);
        // One click must call onReload exactly once and hide the whole loading view.
        assertEquals(View.GONE, loadingView.getVisibility());
    }
}
