package com.bravirel.app.common.base;

import android.support.v4.app.Fragment;

/**
 * Base of every fragment.
 */
public abstract class BaseCommonFragment extends Fragment {
}
