/*
 * Fills SystemTime's four TextView fields and two string arrays from the inflated layout and
 * resources. It routes taps on the update-time and change-zone views to updateTime and
 * updateTimeZone. The constructor throws if a required id is missing or of the wrong type. unbind
 * clears the view fields and listeners once and throws on a second call; the string arrays stay
 * set.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class SystemTime_ViewBinding implements Unbinder {
  private SystemTime target;

  private View updateTimeView;
  private View changeTimeZoneView;

  @UiThread
  public SystemTime_ViewBinding(final SystemTime target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both presence and TextView type; the string names the field in
    // its error message.
    target.systemTime = Utils.findRequiredViewAsType(source, R.id.systemTime, "field 'systemTime'", TextView.class);
    target.appTime = Utils.findRequiredViewAsType(source, R.id.appTime, "field 'appTime'", TextView.class);
    target.systemZone = Utils.findRequiredViewAsType(source, R.id.systemZone, "field 'systemZone'", TextView.class);
    target.appZone = Utils.findRequiredViewAsType(source, R.id.appZone, "field 'appZone'", TextView.class);
    updateTimeView = Utils.findRequiredView(source, R.id.updateTime, "method 'updateTime'");
    updateTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateTime();
      }
    });
    changeTimeZoneView = Utils.findRequiredView(source, R.id.changeTimeZone, "method 'updateTimeZone'");
    changeTimeZoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateTimeZone();
      }
    });
    // The arrays come from the resources of source's context, the same ones the fragment's layout
    // uses.
    Resources res = source.getContext().getResources();
    target.timeZones = res.getStringArray(R.array.time_zones_names);
    target.gmts = res.getStringArray(R.array.time_zones);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target is nulled.
    SystemTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemTime = null;
    target.appTime = null;
    target.systemZone = null;
    target.appZone = null;

    // Removing the listeners releases the captured target reference held by each anonymous
    // listener.
    updateTimeView.setOnClickListener(null);
    updateTimeView = null;
    changeTimeZoneView.setOnClickListener(null);
    changeTimeZoneView = null;
  }
}
