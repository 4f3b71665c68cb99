/*
 * Checks that Robolectric builds the manifest's application class and that the launcher activity
 * is LoginActivity, which opens with phone and code fields and a disabled login button.
 */
package com.obtenix.credit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obtenix.credit.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationStartsAndTheLauncherShowsTheLoginForm() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is created from the manifest, so this fails if the declared class is not
        // PartnerApp or a subclass of it.
        assertTrue(app instanceof PartnerApp);

        // The launch intent is resolved from the manifest and then reused to build the activity,
        // as the system would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.etPhone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.etVcode) instanceof EditText);
        // Login stays disabled while both fields are empty.
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
    }
}
