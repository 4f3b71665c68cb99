/*
 * Checks that clicking a SuspensionTextView passes the link URL set on it to the registered
 * StateCallback.
 */
package com.bravirel.app.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuspensionTextViewTest {

    @Test
    public void aTapHandsTheLinkToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuspensionTextView view = new SuspensionTextView(activity);
        view.setLinkUrl("http://127.0.0.1/offer");
        // A one-element array lets the anonymous callback store a value that the test method can
        // read, since captured locals must be effectively final.
        final String[] opened = {null};
        view.setStateCallback(new SuspensionTextView.StateCallback() {
            @Override
            public void onClicked(String linkUrl) {
                opened[0] = linkUrl;
            }
        });
        // The test expects the callback to have run by the time performClick returns, so the array
        // already holds the URL.
        view.performClick();
        assertEquals("http://127.0.0.1/offer", opened[0]);
    }
}
