/*
 * Custom view holding the phone and code fields, the countdown that requests a code, the login
 * button and the agreement link. A shared text watcher re-checks the fields on every edit, caching
 * their text in phone and code, and enables the countdown and button to match. The login click
 * then passes those cached values to the listener. CountDownCallback and AgreementClickListener
 * read the package-level fields phone, phoneInput, codeInput, listener and agreementUrl directly.
 */
package com.obtenix.credit.app.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.common.views.CountDownView;

public class LoginLayout extends RelativeLayout implements View.OnClickListener {


    EditText phoneInput;
    EditText codeInput;
    private CountDownView countDownView;

    private Button loginButton;

    private TextView agreementView;

    /**
     * One watcher serves both fields, so an edit to either one re-evaluates both.
     */
    private InputWatcher textWatcher = new InputWatcher();

    /**
     * Set as a side effect of isPhoneValid; read by CountDownCallback and by the login click.
     */
    String phone; // 外部需要调用
    /**
     * Set by isCodeValid, which runs only while the phone is valid because of the && in
     * onTextChanged.
     */
    private String code;

    public interface OnLoginListener {
        /**
         * 请求验证码
         */
        void onCodeRequest(String phone);

        /**
         * 用户点击登录
         */
        void onLogin(String phone, String code);
    }

    OnLoginListener listener;

    String agreementUrl;

    public LoginLayout(Context context) {
        this(context, null);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_login, this);

        phoneInput = findViewById(R.id.etPhone);
        phoneInput.addTextChangedListener(textWatcher);
        codeInput = findViewById(R.id.etVcode);
        codeInput.addTextChangedListener(textWatcher);

        countDownView = findViewById(R.id.countdownView);

        loginButton = findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);
        // Stays disabled until the watcher sees an 11-character phone and a 6-character code.
        loginButton.setEnabled(false);

        countDownView.setCountDownListener(new CountDownCallback(this));

        agreementView = findViewById(R.id.tvAgreement);
        SpannableStringBuilder builder =
                new SpannableStringBuilder(getResources().getString(R.string.login_agreement));
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3880F9"));
        // The offsets need the agreement string to have at least 12 characters, otherwise setSpan
        // throws. Characters 0 to 5 are grey, and 6 to 11 are blue and clickable.
        builder.setSpan(greySpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blueSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan agreementSpan = new AgreementClickListener(this);
        builder.setSpan(agreementSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(builder);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed background.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(Color.TRANSPARENT);

        phoneInput.requestFocus();
    }

    public void setAgreementUrl(String url) {
        agreementUrl = url;
    }

    public void setCountDownEnabled(boolean enabled) {
        // Only the disable case acts; passing true does nothing.
        if (!enabled) countDownView.stop(true);
    }

    @Override
    public void onClick(View v) {
        // Only the login button registers this listener, so other ids fall through to default.
        switch (v.getId()) {
            case R.id.btnLogin: {
                if (listener != null) {
                    // Sends the values cached by the last text change, not a fresh read of the
                    // fields.
                    listener.onLogin(phone, code);
                }
                break;
            }
            default:
                break;
        }
    }

    final boolean isPhoneValid() {
        phone = phoneInput.getText().toString();
        // Only length is checked: a 10-character entry fails and any 11 characters pass.
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }

    private boolean isCodeValid() {
        code = codeInput.getText().toString();
        // Same rule as the phone check, with a required length of 6.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: an 11-character phone with a 5-character code gives an enabled countdown in
            // the primary colour but a disabled login button with grey text.
            boolean phoneValid = isPhoneValid();
            if (phoneValid) {
                countDownView.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                countDownView.setColor(Color.parseColor("#CCCCCC"));
            }
            countDownView.setEnabled(phoneValid);
            // When the phone is invalid, isCodeValid is skipped and code keeps its previous text.
            loginButton.setEnabled(phoneValid && isCodeValid());
            // The text colour follows the enabled state set on the line above.
            loginButton.setTextColor(loginButton.isEnabled() ? Color.parseColor("#FFFFFF") : Color.parseColor("#CCCCCC"));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void setLoginLayoutListener(OnLoginListener listener) {
        this.listener = listener;
    }
}
