package com.mg.pc.applicationlocker;

import android.app.ListActivity;
import android.os.Bundle;

import com.app.LayoutIds;

/**
 * Lists the launchable apps of AppsSyncManager with their Locked / Allowed state. A tap toggles
 * the app (AppClickListener); leaving the list uploads the states (AppStatusThread).
 */
public class ApplicationListActivity extends ListActivity {

    static final String TAG = ApplicationListActivity.class.getSimpleName();

    AppStatusEntry selectedApp;
    AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.application_list);
        adapter = new AppListAdapter(this);
        setListAdapter(adapter);
        getListView().setOnItemClickListener(new AppClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when another activity covers the list, so the states are uploaded every
        // time the list leaves the screen.
        new AppStatusThread(this).start();
    }
}
