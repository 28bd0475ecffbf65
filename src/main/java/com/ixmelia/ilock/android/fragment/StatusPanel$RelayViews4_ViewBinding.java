/*
 * Fills the view fields of a StatusPanel.RelayViews4 holder, the fourth tile of the status layout,
 * and clears them again. StatusPanel calls ButterKnife.bind(views4, v), which runs the
 * constructor. Each of the five ids must exist under source, and the error for a missing one names
 * the quoted field. unbind() nulls those fields.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class StatusPanel$RelayViews4_ViewBinding implements Unbinder {
  private StatusPanel.RelayViews4 target;

  @UiThread
  public StatusPanel$RelayViews4_ViewBinding(StatusPanel.RelayViews4 target, View source) {
    this.target = target;

    target.alarmOverlay = Utils.findRequiredView(source, R.id.alarmOverlay, "field 'alarmOverlay'");
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.icon4, "field 'icon4'", ImageView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.alarmLock = Utils.findRequiredViewAsType(source, R.id.alarm_lock, "field 'alarmLock'", ImageView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow4, "field 'shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusPanel.RelayViews4 target = this.target;
    // Once unbind() has run, target is null, so a repeat call throws rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmOverlay = null;
    target.icon4 = null;
    target.textView4 = null;
    target.alarmLock = null;
    target.shadow = null;
  }
}
