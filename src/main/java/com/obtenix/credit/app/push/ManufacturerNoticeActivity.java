/*
 * Rebuilds a push from the extras of its launching intent and dispatches it as foreground, so the
 * app opens directly. It then finishes without showing anything of its own.
 */
package com.obtenix.credit.app.push;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ManufacturerNoticeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushDispatcher.handleActivityIntent(this, getIntent(), true);
        finish();
    }
}
