/*
 * Connects EventList's list and swipe-refresh fields to views found by id in an inflated layout,
 * and nulls them again on unbind. A second unbind throws because the first one clears the stored
 * target.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class EventList_ViewBinding implements Unbinder {
  private EventList target;

  @UiThread
  public EventList_ViewBinding(EventList target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a ListView.
    target.eventList = Utils.findRequiredViewAsType(source, R.id.eventListLayout, "field 'll'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventList = null;
    target.swipeRefreshLayout = null;
  }
}
