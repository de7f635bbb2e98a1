/*
 * Feeds the app list view from the shared list held by AppsSyncManager without keeping a copy.
 * Every count and every row reads the singleton at call time, so after a reload the next redraw
 * shows the new list. Each row shows a title, an icon and a locked or allowed label, and the label
 * is asked from AppLockManager again on each bind.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;

/**
 * Adapter class for Application List
 *
 */
public class AppListAdapter extends BaseAdapter {
    private Context context;

    public AppListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * position must be below getCount, because get on the shared list throws for anything out of
     * range.
     */
    private void bindRow(int position, View view) {
        AppStatusEntry app = (AppStatusEntry) AppsSyncManager.getInstance().getApps().get(position);
        TextView text = (TextView) view.findViewById(ViewIds.name);
        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
        TextView lockText = (TextView) view.findViewById(ViewIds.text_lock);
        text.setText(app.title);
        icon.setImageDrawable(app.icon);

        // This asks AppLockManager on every bind instead of using the entry's isBlocked field, so
        // the label follows changes made since the last reload.
        if (AppLockManager.initialize(context).isEntityLocked(app.packageName)) {
            lockText.setText(context.getResources().getString(StringIds.App_locked));
        } else {
            lockText.setText(context.getResources().getString(StringIds.App_allowed));
        }
    }

    public AppStatusEntry getAppInfo(int position) {
        return (AppStatusEntry) AppsSyncManager.getInstance().getApps().get(position);
    }

    @Override
    public int getCount() {
        return AppsSyncManager.getInstance().getApps().size();
    }

    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the list passes back an old view it is reused, so bindRow has to set every field
        // each time, including the lock text in both branches.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.list_item_app, null);
        }
        bindRow(position, convertView);
        return convertView;
    }
}
