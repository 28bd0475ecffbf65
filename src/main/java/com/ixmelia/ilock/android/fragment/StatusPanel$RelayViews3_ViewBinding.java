/*
 * Fills the view fields of a StatusPanel.RelayViews3 holder, the third tile of the status layout,
 * and clears them again. ButterKnife.bind(views3, v) in StatusPanel runs the constructor over the
 * fragment's inflated root. A missing id makes the lookup fail, with the quoted field name in the
 * error. unbind() then nulls all five fields.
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

public class StatusPanel$RelayViews3_ViewBinding implements Unbinder {
  private StatusPanel.RelayViews3 target;

  @UiThread
  public StatusPanel$RelayViews3_ViewBinding(StatusPanel.RelayViews3 target, View source) {
    this.target = target;

    target.windowOverlay = Utils.findRequiredView(source, R.id.windowOverlay, "field 'windowOverlay'");
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.windowLock = Utils.findRequiredViewAsType(source, R.id.window_lock, "field 'windowLock'", ImageView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow3, "field 'shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusPanel.RelayViews3 target = this.target;
    // The target is dropped before the fields are nulled, so calling unbind() twice throws instead
    // of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.windowOverlay = null;
    target.icon3 = null;
    target.textView3 = null;
    target.windowLock = null;
    target.shadow = null;
  }
}
