/*
 * Binds ScheduleList's list layout by id and loads the days and fromTo strings through the source
 * view's resources. Unbind clears only the layout field, leaving the strings set. A second unbind
 * throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ScheduleList_ViewBinding implements Unbinder {
  private ScheduleList target;

  @UiThread
  public ScheduleList_ViewBinding(ScheduleList target, View source) {
    this.target = target;

    target.scheduleList = Utils.findRequiredViewAsType(source, R.id.scheduleListLayout, "field 'scheduleList'", LinearLayout.class);
    // The strings are resolved through the source view's context, so they follow that context's
    // resource configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.days = res.getString(R.string.days);
    target.fromTo = res.getString(R.string.fromTo);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleList = null;
  }
}
