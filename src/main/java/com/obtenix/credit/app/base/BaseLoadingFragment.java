package com.obtenix.credit.app.base;

import android.view.View;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.common.views.LoadingView;
import com.bravirel.app.common.base.BaseCommonFragment;
import com.bravirel.app.common.ui.loading.LoadingDialog;
import com.bravirel.app.common.ui.loading.LoadingLayout;

public abstract class BaseLoadingFragment extends BaseCommonFragment {

    protected LoadingLayout loadingLayout;

    protected LoadingView loadingView;

    protected LoadingDialog loadingDialog;

    /**
     * Unlike the activity version, cancelable is not set here, so the dialog keeps its default
     * behaviour.
     */
    protected boolean showLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            return true;
        }
        return false;
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showLoadingLayout(View containerView) {
        showLoadingLayoutWithHint(containerView, null);
    }

    /**
     * A null container does nothing and does not throw. The hint is passed on even when it is
     * null.
     */
    protected void showLoadingLayoutWithHint(View containerView, String hint) {
        if (containerView != null) {
            if (loadingLayout == null) {
                loadingLayout = (LoadingLayout) containerView.findViewById(R.id.loading_layout);
            }
            if (loadingLayout != null) {
                loadingLayout.setHint(hint);
                loadingLayout.show();
            } else {
                throw new RuntimeException("Error! You should declare LoadingLayout in xml");
            }
        }
    }

    /**
     * Never throws. When no layout can be found, the error is not shown.
     */
    protected void showErrorLayout(View containerView, LoadingLayout.ErrorType errType) {
        if (loadingLayout == null && containerView != null)
            loadingLayout = (LoadingLayout) containerView.findViewById(R.id.loading_layout);

        if (loadingLayout != null)
            loadingLayout.showError(errType);
    }

    /**
     * Looks up the same id as loadingLayout but caches it separately, cast to LoadingView.
     */
    protected void showCustomErrorLayout(View containerView, LoadingLayout.ErrorType errType) {
        if (loadingView == null && containerView != null)
            loadingView = (LoadingView) containerView.findViewById(R.id.loading_layout);

        if (loadingView != null)
            loadingView.showError(errType);
    }

    /**
     * Has an effect only if an earlier call has already cached loadingLayout.
     */
    protected void showErrorLayoutWithoutView(LoadingLayout.ErrorType errType) {
        showErrorLayout(null, errType);
    }

    protected void updateLoadingHint(String hint) {
        if (loadingLayout != null)
            loadingLayout.setHint(hint);
    }

    protected void hideLoadingLayout() {
        if (loadingLayout != null)
            loadingLayout.hide();
    }

    /**
     * False when the layout was never found or is INVISIBLE or GONE.
     */
    protected boolean isLoadingLayoutShown() {
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }
}
