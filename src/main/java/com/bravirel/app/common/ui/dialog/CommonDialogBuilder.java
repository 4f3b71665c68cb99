/*
 * Builds a standard dialog from dialog_common_layout inside a CustomDialog, with an optional
 * title, image, content text and up to two buttons. Each setter changes the inflated views
 * directly and returns the builder, so calls chain and work before or after show. Title, image URL
 * and button texts hide their view on null or empty input and show it otherwise. Both buttons
 * dismiss by default; setting a listener replaces that, so the dialog then stays open unless the
 * callback calls dismiss.
 */
package com.bravirel.app.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.common.R;
import com.bravirel.app.common.ui.view.RongImageView;

/**
 * 对话框标准模板
 */
public class CommonDialogBuilder {

    private CustomDialog dialog;
    private RongImageView imageView;
    private TextView titleView, contentView, cancelView, confirmView;

    public CommonDialogBuilder(Context context){
        dialog = new CustomDialog(context);
        // Inflating with attachToRoot true adds the layout to the dialog's container and returns
        // that container, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, dialog.getContentContainer(), true);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        imageView = (RongImageView) view.findViewById(R.id.dialog_img);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        confirmView = (TextView) view.findViewById(R.id.dialog_confirm);
        // These default handlers only dismiss. A view holds a single click listener, so
        // setCancelListener and setConfirmListener overwrite them.
        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

     public CommonDialogBuilder setTitle(String title){
         if(TextUtils.isEmpty(title)){
             titleView.setVisibility(View.GONE);
         }else{
             titleView.setText(title);
             titleView.setVisibility(View.VISIBLE);
         }
         return this;
     }

    public CommonDialogBuilder setImageUrl(String url){
        if(TextUtils.isEmpty(url)){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setImageURI(url);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Unlike setImageUrl there is no empty check; the image view is always made visible.
     */
    public CommonDialogBuilder setImageDrawable(@NonNull Drawable drawable){
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The content view has no hide rule: an empty string leaves it visible but blank.
     */
    public CommonDialogBuilder setContent(@NonNull String content){
        contentView.setText(content);
        return this;
    }

    public CommonDialogBuilder setContentWithLinks(@NonNull CharSequence charSequence){
        contentView.setText(charSequence);
        // LinkMovementMethod lets clickable spans in the text react to taps, and the transparent
        // highlight removes the colored flash on a pressed link.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    public CommonDialogBuilder setCancelText(String cancelText){
        if(TextUtils.isEmpty(cancelText)){
            cancelView.setVisibility(View.GONE);
        }else{
            cancelView.setText(cancelText);
            cancelView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialogBuilder setConfirmText(String confirmText){
        if(TextUtils.isEmpty(confirmText)){
            confirmView.setVisibility(View.GONE);
        }else{
            confirmView.setText(confirmText);
            confirmView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Affects only the back key through CustomDialog; the search key still dismisses.
     */
    public CommonDialogBuilder setCancelable(boolean cancelable){
        if(dialog != null)
            dialog.setBackDismissible(cancelable);
        return this;
    }

    /**
     * Example: after setCancelListener(l), a cancel tap calls l.onDialogClick() and no longer
     * dismisses. Passing null leaves a button that does nothing.
     */
    public CommonDialogBuilder setCancelListener(DialogClickListener listener){
        cancelView.setOnClickListener(new CancelCallbackListener(this, listener));
        return this;
    }

    public CommonDialogBuilder setConfirmListener(DialogClickListener listener){
        confirmView.setOnClickListener(new ConfirmCallbackListener(this, listener));
        return this;
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void show(){
        dialog.show();
    }

    public interface DialogClickListener{
        void onDialogClick();
    }
}
