/*
 * A title-less Dialog that gives builders a FrameLayout container from dialog_custom to fill with
 * their own layouts. Before each start it sizes the window to 90% of the shorter screen side. show
 * plays the dialogWindowAnim style unless showWithoutAnimation is used. Back dismisses only while
 * backDismissible is true, which is the default; the search key always dismisses.
 */
package com.bravirel.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bravirel.app.common.R;

/**
 * 对话框公共容器
 */
public class CustomDialog extends Dialog implements DialogInterface {

    private FrameLayout contentContainer;
    private boolean backDismissible =true;
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        // The no-title feature must be requested before setContentView, or the window throws. The
        // container lookup also needs the layout to be set first.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        contentContainer = (FrameLayout) this.findViewById(R.id.custom);
    }

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ViewGroup getContentContainer(){
        return contentContainer;
    }

    @Override
    protected void onStart() {
        applyWindowWidth();
        super.onStart();
    }

    public void setBackDismissible(boolean dismissible){
        this.backDismissible = dismissible;
    }

    public void addContentView(View content){
        contentContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addContentViewWithParams(View content, FrameLayout.LayoutParams params){
        contentContainer.addView(content, params);
    }

    /**
     * Inflates with no parent, so the layout root's own params are dropped for match-parent ones;
     * repeated calls add more views to the container.
     */
    public void setContentLayout(int layoutId){
        View newView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        contentContainer = (FrameLayout) this.findViewById(R.id.custom);
        contentContainer.addView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Not calling super is what blocks back when the flag is false, since super would cancel
        // the dialog.
        if(backDismissible){
            this.dismiss();
        }
    }

    private void applyWindowWidth(){
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example on a 1920x1080 landscape screen: height is the smaller side, so width = 1080 *
        // 0.90 = 972 px. Portrait gives the same 972, tying the width to the shorter side.
        if(metrics.heightPixels < metrics.widthPixels){
            p.width = (int)(d.getHeight() * 0.90); //宽度为屏幕高度的90%
        }else{
            p.width = (int)(d.getWidth() * 0.90); //宽度为屏幕宽度的90%
        }
        getWindow().setAttributes(p); //设置生效
    }

    @Override
    public void show() {

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        super.show();
    }

    public void showWithoutAnimation(){
        super.show();
    }
}
