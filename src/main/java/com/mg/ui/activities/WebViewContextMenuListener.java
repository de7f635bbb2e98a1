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

    /**
     * Builds a menu for links, images and email addresses only. Any other hit type adds nothing.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        WebView webview = (WebView) v;
        WebView.HitTestResult result = webview.getHitTestResult();
        int type = result.getType();
        Intent intent;
        // Types 1, 6, 7 and 8 are the link (anchor) hit results
        if (type != 1 && type != 6 && type != 7 && type != 8) {
            // Type 5 is a plain image with no link around it.
            if (type == 5) {
                intent = new Intent();
                intent.putExtra("EXTRA_ID_URL", result.getExtra());
                menu.add(0, 11, 0, StringIds.Main_MenuViewImage).setIntent(intent);
                menu.add(0, 14, 0, StringIds.Main_MenuCopyImageUrl).setIntent(intent);
                menu.add(0, 13, 0, StringIds.Main_MenuDownloadImage).setIntent(intent);
                menu.add(0, 16, 0, StringIds.Main_MenuShareImageUrl).setIntent(intent);
                menu.setHeaderTitle(result.getExtra());
                return;
            }
            // Type 4 is an email address. Sending uses a mailto: VIEW intent, and the copy and
            // share items carry the bare address.
            if (type == 4) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:"
                        + result.getExtra()));
                menu.add(0, 15, 0, StringIds.Main_MenuSendEmail).setIntent(intent);
                intent = new Intent();
                intent.putExtra("EXTRA_ID_URL", result.getExtra());
                menu.add(0, 14, 0, StringIds.Main_MenuCopyEmailUrl).setIntent(intent);
                menu.add(0, 16, 0, StringIds.Main_MenuShareEmailUrl).setIntent(intent);
                menu.setHeaderTitle(result.getExtra());
                return;
            }
            return;
        }
        // Linked images also land here, so they get the link menu rather than the image menu.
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
