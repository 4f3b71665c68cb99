package com.bravirel.app.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. A FragmentActivity, so it is a LifecycleOwner and a ViewModelStoreOwner.
 */
public abstract class BaseCommonActivity extends FragmentActivity {
}
