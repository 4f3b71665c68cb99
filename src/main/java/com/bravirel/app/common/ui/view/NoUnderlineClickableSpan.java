/*
 * A clickable text span drawn in the paint's link color but without the usual underline;
 * subclasses supply onClick.
 */
package com.bravirel.app.common.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
