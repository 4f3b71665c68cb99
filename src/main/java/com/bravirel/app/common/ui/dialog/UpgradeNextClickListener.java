/*
 * Default next-button handler from UpgradeDialogBuilder's constructor; a click only dismisses the
 * builder's dialog.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class UpgradeNextClickListener implements View.OnClickListener{

    final UpgradeDialogBuilder builder;

    UpgradeNextClickListener(UpgradeDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}
