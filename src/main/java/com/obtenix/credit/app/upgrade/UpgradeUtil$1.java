package com.obtenix.credit.app.upgrade;

import android.support.annotation.NonNull;

import com.obtenix.credit.app.callback.Callback2;
import com.bravirel.android.support.libsdk.http.JtBaseSingleObserver;
import com.bravirel.android.support.libsdk.http.exceptions.JtException;
import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.bravirel.app.common.utils.UIUtil;

final class UpgradeUtil$1 extends JtBaseSingleObserver {
    final Callback2 val$callback;

    UpgradeUtil$1(Callback2 callback) {
        super();
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(Object value) {
        notifyUpgrade((AppUpgradeInfo) value);
    }

    public void notifyUpgrade(AppUpgradeInfo info) {
        this.val$callback.onResult(info);
    }

    @Override
    public void onError(@NonNull JtException e) {
        UIUtil.INSTANCE.showToast(e.msg);
    }
}
