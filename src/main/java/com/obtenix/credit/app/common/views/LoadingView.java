/*
 * A loading overlay that uses only the progress indicator and the reload control of LoadingLayout,
 * keeping its image and text hidden in every state.
 */
package com.obtenix.credit.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.common.ui.loading.LoadingLayout;

/**
 * loading view
 */

public class LoadingView extends LoadingLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingImg.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        loadingImg.setVisibility(View.GONE);
    }

    @Override
    public void show(LoadingLayout.OnReloadListener callback) {
        setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        // The image's animation is stopped as well as hidden, so it does not keep running out of
        // sight.
        loadingImg.cancelAnimation();
        loadingImg.clearAnimation();
        loadingImg.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        // A new click handler is set on every show, so the latest callback replaces the earlier
        // one.
        loadingReload.setOnClickListener(new LoadingRetryClickListener(this, callback));
    }
}
