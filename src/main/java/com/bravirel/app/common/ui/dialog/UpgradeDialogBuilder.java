/*
 * Builds the version-upgrade dialog inside a CustomDialog from dialog_update_layout.
 * bindUpgradeInfo copies AppUpgradeInfo.tip into the title, the "V "-prefixed version, the
 * content, the next-button text and one inflated row per content_list entry. The other setters
 * override single views and return the builder for chaining. Back cannot close this dialog, and
 * cancel visibility follows cancelMode. Both buttons dismiss until a listener replaces that.
 */
package com.bravirel.app.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.R;
import com.bravirel.app.common.domain.AppUpgradeInfo;

/**
 * 版本更新
 */
public class UpgradeDialogBuilder {

    /**
     * Only these two values change cancel visibility; any other int leaves the button as it was.
     */
    public static final int MODE_SHOW_CANCEL = 1;
    public static final int MODE_HIDE_CANCEL = 2;

    private CustomDialog dialog;
    private TextView titleView, subtitleView, contentView, cancelView, nextView;
    private LinearLayout tipsLayout;
    private int cancelMode;
    private Context context;

    public UpgradeDialogBuilder(Context context){
        this.context = context;
        dialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, dialog.getContentContainer(), true);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        subtitleView = (TextView) view.findViewById(R.id.dialog_title2);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        tipsLayout = (LinearLayout) view.findViewById(R.id.tips_layout);
        cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
        nextView = (TextView) view.findViewById(R.id.dialog_next);
        cancelView.setOnClickListener(new UpgradeCancelClickListener(this));
        nextView.setOnClickListener(new UpgradeNextClickListener(this));
        // Blocks back dismissal, and this class offers no way to turn it on again.
        dialog.setBackDismissible(false);
        // Sets the default mode, but the button's visibility stays as in the layout until
        // setCancelMode runs updateCancelVisibility.
        cancelMode = MODE_SHOW_CANCEL;
    }

    public UpgradeDialogBuilder setCancelMode(int cancelMode) {
        this.cancelMode = cancelMode;
        updateCancelVisibility();
        return this;
    }

    public UpgradeDialogBuilder bindUpgradeInfo(AppUpgradeInfo upgradeInfo){
        // A null info or tip changes nothing. Null text fields go to setText as they are, and the
        // concatenation turns a null version into "V null".
        if(upgradeInfo != null && upgradeInfo.tip != null){
            titleView.setText(upgradeInfo.tip.title);
            subtitleView.setText("V " + upgradeInfo.tip.version);
            contentView.setText(upgradeInfo.tip.version_title);
            nextView.setText(upgradeInfo.tip.button_title);
            // Clearing first means a second bind replaces the rows instead of adding to them.
            // Example: a two-item content_list gives exactly two rows even after an earlier bind
            // of five.
            tipsLayout.removeAllViews();
            if(upgradeInfo.tip.content_list != null){
                for(String tip : upgradeInfo.tip.content_list){
                    // Inflated against the parent but not attached, so the row gets LinearLayout
                    // params before addView adds it.
                    View v = LayoutInflater.from(context).inflate(R.layout.layout_tip_item_layout, tipsLayout, false);
                    TextView tv = (TextView) v.findViewById(R.id.item_text);
                    tv.setText(tip);
                    tipsLayout.addView(v);
                }
            }
        }
        return this;
    }

    public UpgradeDialogBuilder setContent(String content){
        contentView.setText(content);
        return this;
    }

    public UpgradeDialogBuilder setContentWithLinks(CharSequence charSequence){
        contentView.setText(charSequence);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    public UpgradeDialogBuilder setNextText(String text){
        nextView.setText(text);
        return this;
    }

    public UpgradeDialogBuilder setNextListener(UpgradeClickListener listener){
        nextView.setOnClickListener(new UpgradeNextCallbackListener(this, listener));
        return this;
    }

    /**
     * The cancel listener is also an UpgradeClickListener, so a cancel tap arrives as onNextClick;
     * separate listener objects tell the two buttons apart.
     */
    public UpgradeDialogBuilder setCancelListener(UpgradeClickListener listener){
        cancelView.setOnClickListener(new UpgradeCancelCallbackListener(this, listener));
        return this;
    }

    private void updateCancelVisibility(){
        switch (cancelMode){
            case MODE_HIDE_CANCEL:
                cancelView.setVisibility(View.GONE);
                break;

            case MODE_SHOW_CANCEL:
                cancelView.setVisibility(View.VISIBLE);
                break;
        }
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

    public void setNextEnabled(boolean enabled){
        nextView.setEnabled(enabled);
    }

    public interface UpgradeClickListener {
        void onNextClick();
    }
}
