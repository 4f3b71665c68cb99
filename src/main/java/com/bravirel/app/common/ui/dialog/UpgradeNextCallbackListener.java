/*
 * Replacement next-button handler set by setNextListener. A click calls onNextClick on a non-null
 * listener and leaves the dialog open.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class UpgradeNextCallbackListener implements View.OnClickListener{

    final UpgradeDialogBuilder builder;
    final UpgradeDialogBuilder.UpgradeClickListener listener;

    UpgradeNextCallbackListener(UpgradeDialogBuilder builder, UpgradeDialogBuilder.UpgradeClickListener listener){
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
