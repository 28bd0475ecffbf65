/*
 * Shows a list of events fetched from the REST service, with a header row and pull-to-refresh.
 * onCreateView inflates the layout, binds the list and refresh layout, adds the header and wires a
 * refresh to getEvents. onActivityCreated makes the first fetch. Each successful response is
 * parsed into Event objects and replaces the list's adapter; when parsing gives no value, the
 * current rows stay.
 */
package com.ixmelia.ilock.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.adapter.EventListAdapter;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.Event;
import com.ixmelia.ilock.android.util.Option;

import java.util.List;

public class EventList extends AbstractFragment {
    @BindView(R.id.eventListLayout)
    ListView eventList;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_list, container, false);
        // Inflated with no parent, so the header's own root layout params are not applied.
        View header = inflater.inflate(R.layout.event_list_header, null, false);
        ButterKnife.bind(this, view);

        // Added before any adapter is set, which older ListView versions require; the header stays
        // above the adapter's rows.
        eventList.addHeaderView(header);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEvents();
                // The spinner is hidden as soon as getEvents returns, not from the response
                // handler.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here, after onCreateView has bound eventList, so the response handler can set its
        // adapter.
        getEvents();
    }

    private void getEvents() {
        // The anonymous handler overrides only onSucc; every other callback is left to
        // AbstractResponseHandler.
        RestService.get("events/start/50", new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int i, Header[] headers, byte[] body) {
                Log.e("ILOCK", new String(body));
                Option<List<Event>> events = Util.toList(body, Event.class);

                // Only a present Option updates the list; otherwise the previous adapter is kept.
                if (events.isPresent()) {
                    List<Event> eventsList = events.getValue();
                    // A new adapter is built on every successful fetch, so a refresh replaces the
                    // rows instead of appending to them.
                    EventListAdapter e = new EventListAdapter(EventList.this.getActivity(), eventsList);
                    // Binds the adapter's annotated fields against the activity's view tree.
                    ButterKnife.bind(e, EventList.this.getActivity());
                    eventList.setAdapter(e);
                }
            }
        });
    }
}
