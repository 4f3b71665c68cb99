/*
 * Handler for the friends share item. It reads the builder's listener at click time and calls
 * onWechatFriendsClick only if one is set.
 */
package com.bravirel.app.common.ui.dialog;

import android.view.View;

class WechatFriendsClickListener implements View.OnClickListener{

    final ShareDialogBuilder builder;

    WechatFriendsClickListener(ShareDialogBuilder builder){
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if(this.builder.listener != null){
            this.builder.listener.onWechatFriendsClick();
        }
    }
}
