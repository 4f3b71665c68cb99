/*
 * Replacement cancel handler set by setCancelListener. A click calls onNextClick, the only method
 * UpgradeClickListener has, skips a null listener and does not dismiss.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class UpgradeCancelCallbackListener implements View.OnClickListener{

    final UpgradeDialogBuilder builder;
    final UpgradeDialogBuilder.UpgradeClickListener listener;

    UpgradeCancelCallbackListener(UpgradeDialogBuilder builder, UpgradeDialogBuilder.UpgradeClickListener listener){
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onNextClick();
        }
    }
}
