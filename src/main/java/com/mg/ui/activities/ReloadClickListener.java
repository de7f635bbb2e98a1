/*
 * Reloads by loading getLoadedUrl again instead of calling reload, and swaps the reload button for
 * the stop button.
 */
package com.mg.ui.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final MPCBrowserMain browser;

    ReloadClickListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        browser.reloadButton.setVisibility(View.INVISIBLE);
        browser.stopButton.setVisibility(View.VISIBLE);
        browser.webView.loadUrl(browser.webView.getLoadedUrl());
    }
}
