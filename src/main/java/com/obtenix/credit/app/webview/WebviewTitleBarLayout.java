package com.obtenix.credit.app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.credit.app.R;

/**
 * Title bar of the web pages: back, a close image (shown while the page can go back) and the title.
 */
public class WebviewTitleBarLayout extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private ImageView cancelImage;
    private OnWebTitleBarCallBack callBack;

    public WebviewTitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public WebviewTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebviewTitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_webview_titlebar, this);
        titleView = (TextView) findViewById(R.id.web_title);
        backImage = (ImageView) findViewById(R.id.web_back);
        cancelImage = (ImageView) findViewById(R.id.web_cancel);
        backImage.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setCancelImgVisibility(int visibility) {
        cancelImage.setVisibility(visibility);
    }

    public void setOnWebTitleBarCallBack(OnWebTitleBarCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, clicks do nothing.
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.web_back) {
            callBack.onBackClick();
        } else if (v.getId() == R.id.web_cancel) {
            callBack.onCancelClick();
        }
    }

    public interface OnWebTitleBarCallBack {
        void onBackClick();

        void onCancelClick();
    }
}
