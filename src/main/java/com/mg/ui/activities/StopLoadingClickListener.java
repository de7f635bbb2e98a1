/*
 * Stops the current page load and shows the reload button in place of the stop button, the reverse
 * of ReloadClickListener.
 */
package com.mg.ui.activities;

import android.view.View;

class StopLoadingClickListener implements View.OnClickListener {

    final MPCBrowserMain browser;

    StopLoadingClickListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View arg0) {
        browser.reloadButton.setVisibility(View.VISIBLE);
        browser.stopButton.setVisibility(View.INVISIBLE);
        browser.webView.stopLoading();
    }
}
