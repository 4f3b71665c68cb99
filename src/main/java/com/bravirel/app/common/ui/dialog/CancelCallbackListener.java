/*
 * Forwards a cancel click to the caller's DialogClickListener and does nothing when that listener
 * is null. Unlike CancelClickListener, it does not dismiss the dialog.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class CancelCallbackListener implements View.OnClickListener{

    final CommonDialogBuilder builder;
    final CommonDialogBuilder.DialogClickListener listener;

    CancelCallbackListener(CommonDialogBuilder builder, CommonDialogBuilder.DialogClickListener listener){
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onDialogClick();
        }
    }
}
