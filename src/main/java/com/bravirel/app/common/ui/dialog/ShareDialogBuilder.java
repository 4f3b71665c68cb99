/*
 * Wraps a CustomDialog holding dialog_share_layout with two share items and a cancel button. Each
 * click handler reads the listener field when clicked, so setListener works before or after show.
 * No handler dismisses the dialog; closing is left to the listener.
 */
package com.bravirel.app.common.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bravirel.app.common.R;

/**
 * 分享对话框
 */
public class ShareDialogBuilder {

    private CustomDialog dialog;
    /**
     * Package-private so the click handlers can read it; while it is null, clicks are ignored.
     */
    ShareDialogListener listener;

    public ShareDialogBuilder(Context context){
        dialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, dialog.getContentContainer(), true);
        view.findViewById(R.id.wechat_friends_ll).setOnClickListener(new WechatFriendsClickListener(this));
        view.findViewById(R.id.wechat_circle_ll).setOnClickListener(new WechatCircleClickListener(this));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new ShareCancelClickListener(this));
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public interface ShareDialogListener{
        void onWechatFriendsClick();
        void onWechatCircleClick();
        void onCancelClick();
    }
}
