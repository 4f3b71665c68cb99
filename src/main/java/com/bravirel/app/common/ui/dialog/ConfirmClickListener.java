/*
 * Default confirm-button handler from CommonDialogBuilder's constructor; a click only dismisses
 * the builder's dialog.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{

    final CommonDialogBuilder builder;

    ConfirmClickListener(CommonDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}
