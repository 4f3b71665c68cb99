/*
 * Click span for the agreement text: a tap opens the layout's agreementUrl in WebViewActivity, and
 * does nothing while that URL is null or empty.
 */
package com.obtenix.credit.app.login;

import android.text.TextUtils;
import android.view.View;

import com.obtenix.credit.app.webview.WebViewActivity;
import com.bravirel.app.common.ui.view.NoUnderlineClickableSpan;

class AgreementClickListener extends NoUnderlineClickableSpan {
    final LoginLayout layout;

    AgreementClickListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(layout.agreementUrl)) {
            WebViewActivity.invoke(layout.getContext(), layout.agreementUrl);
        }
    }
}
