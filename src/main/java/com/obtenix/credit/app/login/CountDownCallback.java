/*
 * Connects the code countdown to the login layout: it asks for a code for the entered phone and
 * moves focus to the code field.
 */
package com.obtenix.credit.app.login;

import com.obtenix.credit.app.common.views.CountDownView;

class CountDownCallback implements CountDownView.CountDownListener {
    final LoginLayout layout;

    CountDownCallback(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean canStart() {
        // isPhoneValid also stores the field text in layout.phone, which onCountDownStart then
        // sends to the listener.
        return layout.isPhoneValid();
    }

    @Override
    public void onCountDownStart() {
        if (layout.listener != null) {
            layout.listener.onCodeRequest(layout.phone);
        }
        layout.phoneInput.clearFocus();
        layout.codeInput.requestFocus();
    }

}
