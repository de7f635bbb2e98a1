/*
 * Click listener that hands every click on its view to the browser's handleMainButton.
 */
package com.mg.ui.activities;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {

    final MPCBrowserMain browser;

    MainButtonClickListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        browser.handleMainButton();
    }
}
