/*
 * Default cancel-button handler installed by CommonDialogBuilder; a click only dismisses the
 * builder's dialog.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

    final CommonDialogBuilder builder;

    CancelClickListener(CommonDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}
