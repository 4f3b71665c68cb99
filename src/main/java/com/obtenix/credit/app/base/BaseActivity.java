package com.obtenix.credit.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.obtenix.credit.app.R;
import com.bravirel.monitor.activity.state.ActivityStateTracker;
import com.bravirel.app.common.base.BaseCommonActivity;
import com.bravirel.app.common.ui.loading.LoadingLayout;
import com.bravirel.app.common.ui.loading.LoadingDialog;
import com.bravirel.app.common.utils.Preconditions;

public abstract class BaseActivity extends BaseCommonActivity {

    protected LoadingLayout loadingLayout;

    protected LoadingDialog loadingDialog;

    /**
     * commit() only schedules the add, so the fragment is not attached when this returns. Calling
     * it after the state is saved throws.
     */
    protected void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                         @NonNull Fragment fragment, int fragmentContainerId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragmentContainerId, fragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStateTracker.getInstance().onActivityCreated(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus is reported. A loss of focus is ignored.
        if (hasFocus)
            ActivityStateTracker.getInstance().onWindowFocused(this);
    }

    public boolean showLoadingDialog() {
        return showLoadingDialog(true);
    }

    /**
     * Returns true only when a new dialog was shown. If one is already showing, nothing changes
     * and cancelable is not applied. A dialog that is no longer showing is replaced, not reused.
     */
    public boolean showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            loadingDialog.show();
            return true;
        }
        return false;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next show builds a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showLoadingLayout() {
        showLoadingLayout(null);
    }

    /**
     * The view is looked up once by R.id.loading_layout and then cached. Throws if the content
     * view has no such id.
     */
    public void showErrorLoadLayout(LoadingLayout.ErrorType errType) {
        if (loadingLayout == null) {
            loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        }

        if (loadingLayout != null) {
            loadingLayout.showError(errType);
        } else {
            throw new RuntimeException("Error! You should declare LoadingLayout in xml");
        }
    }

    /**
     * An empty or null hint keeps whatever hint the layout already shows.
     */
    public void showLoadingLayout(String hint) {
        if (loadingLayout == null) {
            loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        }

        if (loadingLayout != null) {
            if (!TextUtils.isEmpty(hint)) {
                loadingLayout.setHint(hint);
            }
            loadingLayout.show();
        } else {
            throw new RuntimeException("Error! You should declare LoadingLayout in xml");
        }
    }

    /**
     * Does nothing until a show method has found and cached the layout.
     */
    public void updateLoadingLayoutHint(String hint) {
        if (loadingLayout != null) {
            loadingLayout.setHint(hint);
        }
    }

    public void hideLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }
}
