package com.bravirel.app.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Set once by FundApplicationLike.onCreate; read everywhere a context is needed without one at hand.
 */
public class AppContextHolder {
    public static Context context;
    public static Application baseApplication;
}
