/*
 * OK button handler for the JavaScript prompt dialog: it reads the text field inside the dialog's
 * view and confirms the prompt with that text.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.app.ViewIds;

class JsPromptOkListener implements DialogInterface.OnClickListener {

    final BrowserChromeClient chromeClient;

    private final View view;
    private final JsPromptResult result;

    JsPromptOkListener(final BrowserChromeClient chromeClient, final View view,
            final JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.view = view;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so the result is what the user typed, or the default
        // value if it was left untouched. An empty field confirms an empty string, not null.
        String input = ((EditText) view.findViewById(ViewIds.JavaScriptPromptInput)).getText()
                .toString();
        result.confirm(input);
    }
}
