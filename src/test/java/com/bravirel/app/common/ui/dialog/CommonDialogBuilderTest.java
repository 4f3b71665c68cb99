/*
 * Checks CommonDialogBuilder's confirm button. Without a listener, a click dismisses the dialog;
 * with one, the click calls it once and the dialog stays showing. Each builder is shown, then its
 * button is found in the latest dialog Robolectric recorded.
 */
package com.bravirel.app.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bravirel.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogBuilderTest {

    @Test
    public void aButtonDismissesByDefaultButAListenerKeepsTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CommonDialogBuilder plain = new CommonDialogBuilder(activity).setContent("a");
        plain.show();
        // Nothing else opens a dialog in between, so the latest dialog is the one this show
        // created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(plain.isShowing());

        final int[] confirms = {0};
        CommonDialogBuilder withListener = new CommonDialogBuilder(activity).setContent("b")
                .setConfirmListener(new CommonDialogBuilder.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        confirms[0]++;
                    }
                });
        withListener.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, confirms[0]);
        // The listener takes the place of the default dismiss, so the dialog is still open after
        // the click.
        assertTrue(withListener.isShowing());
    }
}
