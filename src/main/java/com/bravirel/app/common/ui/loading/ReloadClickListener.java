package com.bravirel.app.common.ui.loading;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final LoadingLayout layout;
    final LoadingLayout.OnReloadListener listener;

    ReloadClickListener(LoadingLayout layout, LoadingLayout.OnReloadListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Back to loading before the reload runs, so a reload that fails at once can show its
        // error. Without a listener the error stays.
        if (listener != null) {
            layout.show(listener);
            listener.onReload();
        }
    }
}
