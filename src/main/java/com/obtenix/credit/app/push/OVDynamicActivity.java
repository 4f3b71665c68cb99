/*
 * Only forwards its creation to the push SDK's GTServiceManager and never finishes itself.
 */
package com.obtenix.credit.app.push;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.igexin.sdk.GTServiceManager;

public class OVDynamicActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GTServiceManager.getInstance().onActivityCreate(this);
    }
}
