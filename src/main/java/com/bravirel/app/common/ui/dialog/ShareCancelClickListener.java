/*
 * Forwards a cancel tap to the builder's current ShareDialogListener, read at click time. It does
 * nothing if none is set and does not dismiss.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener{

    final ShareDialogBuilder builder;

    ShareCancelClickListener(ShareDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if(this.builder.listener != null){
            this.builder.listener.onCancelClick();
        }
    }
}
