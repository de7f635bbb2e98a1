/*
 * Click listener that loads the URL held in the Customer_URL string resource into the browser's
 * web view, replacing the current page.
 */
package com.mg.ui.activities;

import android.view.View;

import com.app.StringIds;

class CustomerUrlClickListener implements View.OnClickListener {

    final MPCBrowserMain browser;

    CustomerUrlClickListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View arg0) {
        browser.webView.loadUrl(browser.getResources().getString(StringIds.Customer_URL));
    }
}
