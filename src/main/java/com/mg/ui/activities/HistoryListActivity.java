/*
 * Shows the browsing history as a list whose rows put each entry's title over its URL. onCreate
 * opens HistoryDb and a loading dialog, then hands the activity to HistoryLoadTask; showHistory
 * binds the rows of getHistory to the list when it is called.
 */
package com.mg.ui.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.data.HistoryDb;

/**
 * Lists the visited pages, title and URL, the last visited first. HistoryLoadTask reads them while
 * the progress dialog shows.
 */
public class HistoryListActivity extends ListActivity {

    ProgressDialog progressDialog;
    HistoryDb dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.historylistactivity);
        setTitle(StringIds.HistoryListActivity_Title);
        dataSource = new HistoryDb(this);
        // The dialog shows at once with an empty title, and nothing in this class dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(StringIds.loading));
        new HistoryLoadTask(this);
    }

    void showHistory() {
        // SimpleAdapter pairs the keys TITLE and URL, by their position in the two arrays, with
        // the row's title and URL views.
        setListAdapter(new SimpleAdapter(this, dataSource.getHistory(), LayoutIds.historyrow,
                new String[] { HistoryDb.TITLE, HistoryDb.URL },
                new int[] { ViewIds.HistoryRow_Title, ViewIds.HistoryRow_Url }));
    }
}
