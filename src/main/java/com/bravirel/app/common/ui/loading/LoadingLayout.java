package com.bravirel.app.common.ui.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirel.app.common.R;

/**
 * Covers a page while it loads: an animated image with a hint, or on error the error's image and
 * text with a reload button. Declared in page layouts as R.id.loading_layout.
 */
public class LoadingLayout extends FrameLayout {

    public enum ErrorType {
        NETWORK_ERROR(R.string.loading_error_network),
        NO_DATA(R.string.loading_error_no_data);

        final int textRes;

        ErrorType(int textRes) {
            this.textRes = textRes;
        }
    }

    public interface OnReloadListener {
        void onReload();
    }

    protected LoadingImageView loadingImg;
    protected TextView loadingText;
    protected ProgressBar loadingProgress;
    protected View loadingReload;

    private String hint;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        loadingImg = (LoadingImageView) findViewById(R.id.loading_img);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingReload = findViewById(R.id.loading_reload);
    }

    /**
     * An empty or null hint shows the default loading text.
     */
    public void setHint(String hint) {
        this.hint = hint;
        loadingText.setText(TextUtils.isEmpty(hint) ? getContext().getString(R.string.loading_hint) : hint);
    }

    public void show() {
        show(null);
    }

    /**
     * Shows the loading state. The listener is called when the reload button of a later error is
     * tapped; the layout then shows the loading state again.
     */
    public void show(OnReloadListener listener) {
        setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingReload.setVisibility(View.GONE);
        loadingReload.setOnClickListener(new ReloadClickListener(this, listener));
        loadingText.setVisibility(View.VISIBLE);
        setHint(hint);
        loadingImg.setImageResource(R.drawable.img_loading);
        loadingImg.setVisibility(View.VISIBLE);
        loadingImg.playAnimation();
    }

    public void showError(ErrorType errorType) {
        setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingImg.cancelAnimation();
        loadingImg.setImageResource(R.drawable.img_loading_error);
        loadingImg.setVisibility(View.VISIBLE);
        loadingText.setText(errorType.textRes);
        loadingText.setVisibility(View.VISIBLE);
        loadingReload.setVisibility(View.VISIBLE);
    }

    public void hide() {
        loadingImg.cancelAnimation();
        setVisibility(View.GONE);
    }
}
