/*
 * Supplies the drawer's rows from a list of NavDrawerItem: each row is a drawer_list_item view
 * whose icon and title come from the item at that position, and a recycled row is reused instead
 * of inflating a new one.
 */
package com.ixmelia.ilock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.model.NavDrawerItem;

import java.util.List;

/**
 * Rows of the navigation drawer, icon and title. The item id is the position, which MenuListener
 * matches against FragmentType.index.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id is the position, the order of navDrawerItems decides which id each row
        // reports.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = navDrawerItems.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        return convertView;
    }
}
