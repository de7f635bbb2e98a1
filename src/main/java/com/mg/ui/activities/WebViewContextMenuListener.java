/*
 * Builds the WebView's long-press context menu from its hit test. Hits of the four anchor types
 * get open, open in new tab, copy, download and share items. Plain images get view, copy, download
 * and share items, and email addresses get send, copy and share. Every other hit adds nothing.
 * Each item carries an intent with the hit's extra under EXTRA_ID_URL, except the email send item,
 * which carries a mailto: VIEW intent; the menu header shows that extra.
 */
package com.mg.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

import com.app.StringIds;

class WebViewContextMenuListener implements View.OnCreateContextMenuListener {

    final MPCBrowserMain browser;

    WebViewContextMenuListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        WebView webview = (WebView) v;
        // getExtra holds the URL, image source or email address, depending on type; for
        // SRC_IMAGE_ANCHOR_TYPE it is the image source, so link items on linked images carry that
        // source.
        WebView.HitTestResult result = webview.getHitTestResult();
        int type = result.getType();
        Intent intent;
        // The anchor types are the link hit results
        if (type != WebView.HitTestResult.ANCHOR_TYPE && type != WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                && type != WebView.HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // IMAGE_TYPE is a plain image with no link around it.
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                intent = new Intent();
                intent.putExtra("EXTRA_ID_URL", result.getExtra());
                // Item ids are shared across branches with matching roles (11 open or view, 13
                // download, 14 copy, 16 share), so changing one id means changing it in each
                // branch.
                menu.add(0, 11, 0, StringIds.Main_MenuViewImage).setIntent(intent);
                menu.add(0, 14, 0, StringIds.Main_MenuCopyImageUrl).setIntent(intent);
                menu.add(0, 13, 0, StringIds.Main_MenuDownloadImage).setIntent(intent);
                menu.add(0, 16, 0, StringIds.Main_MenuShareImageUrl).setIntent(intent);
                menu.setHeaderTitle(result.getExtra());
                return;
            }
            // EMAIL_TYPE is an email address. Sending uses a mailto: VIEW intent, and the copy and
            // share items carry the bare address.
            if (type == WebView.HitTestResult.EMAIL_TYPE) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"
                        + result.getExtra()));
                menu.add(0, 15, 0, StringIds.Main_MenuSendEmail).setIntent(intent);
                // A new plain intent is built because the copy and share items carry the bare
                // address, not the mailto URI.
                intent = new Intent();
                intent.putExtra("EXTRA_ID_URL", result.getExtra());
                menu.add(0, 14, 0, StringIds.Main_MenuCopyEmailUrl).setIntent(intent);
                menu.add(0, 16, 0, StringIds.Main_MenuShareEmailUrl).setIntent(intent);
                menu.setHeaderTitle(result.getExtra());
                return;
            }
            // Any other hit type, such as plain text or an empty area, leaves the menu empty.
            return;
        }
        // One intent object is shared by all five link items, so each carries the same URL extra.
        intent = new Intent();
        intent.putExtra("EXTRA_ID_URL", result.getExtra());
        menu.add(0, 11, 0, StringIds.Main_MenuOpen).setIntent(intent);
        menu.add(0, 12, 0, StringIds.Main_MenuOpenNewTab).setIntent(intent);
        menu.add(0, 14, 0, StringIds.Main_MenuCopyLinkUrl).setIntent(intent);
        menu.add(0, 13, 0, StringIds.Main_MenuDownload).setIntent(intent);
        menu.add(0, 16, 0, StringIds.Main_MenuShareLinkUrl).setIntent(intent);
        menu.setHeaderTitle(result.getExtra());
    }
}
