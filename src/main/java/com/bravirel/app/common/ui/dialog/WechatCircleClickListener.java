/*
 * Handler for the circle share item. It reads the builder's listener at click time and calls
 * onWechatCircleClick only if one is set.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class WechatCircleClickListener implements View.OnClickListener{

    final ShareDialogBuilder builder;

    WechatCircleClickListener(ShareDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if(this.builder.listener != null){
            this.builder.listener.onWechatCircleClick();
        }
    }
}
