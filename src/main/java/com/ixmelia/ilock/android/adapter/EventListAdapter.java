/*
 * Turns a list of Event objects into ListView rows: the count, items and ids come straight from
 * the list, and getView fills one event_item row per position, reusing a recycled row when the
 * ListView offers one.
 */
package com.ixmelia.ilock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.dto.Event;

import java.util.List;

/**
 * Rows of the event list: date, time and description of each event, in the order given.
 */
public class EventListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference as given; after the caller changes it, notifyDataSetChanged is needed
     * before the list shows the change.
     */
    private final List<Event> events;

    public EventListAdapter(Context context, List<Event> events) {
        this.context = context;
        this.events = events;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the event's own id, not its position.
        return events.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
        }
        Event event = events.get(position);
        ((TextView) convertView.findViewById(R.id.eventDate)).setText(String.valueOf(event.getDate()));
        ((TextView) convertView.findViewById(R.id.eventTime)).setText(String.valueOf(event.getTime()));
        ((TextView) convertView.findViewById(R.id.eventDescription)).setText(event.getDescription());
        return convertView;
    }
}
