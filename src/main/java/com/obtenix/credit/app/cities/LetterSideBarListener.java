/*
 * Drives the floating overlay shown while a finger is on the city picker's letter sidebar, through
 * the container's floatingText and floatingImage views, which must be set before the first touch.
 */
package com.obtenix.credit.app.cities;

import android.view.View;

import com.bravirel.app.common.ui.view.SideBar;

/**
 * cities sidebar letter listener;
 */
class LetterSideBarListener implements SideBar.OnLetterTouchListener {
    final SelectCityContainer container;

    LetterSideBarListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onLetterTouched(String s) {
        // One marker entry swaps the text for the image, any other entry is shown as its own
        // string, and lifting the finger hides both.
        if ("位".equals(s)) {
            container.floatingText.setVisibility(View.GONE);
            container.floatingImage.setVisibility(View.VISIBLE);
        } else {
            container.floatingImage.setVisibility(View.GONE);
            container.floatingText.setVisibility(View.VISIBLE);
            container.floatingText.setText(s);
        }
    }

    @Override
    public void onTouchUp() {
        container.floatingText.setVisibility(View.GONE);
        container.floatingImage.setVisibility(View.GONE);
    }
}
