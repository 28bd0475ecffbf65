/*
 * Fills the view fields of a StatusPanel.RelayViews2 holder, the second tile of the status layout,
 * from an inflated view tree, and clears them again. StatusPanel calls ButterKnife.bind(views2,
 * v), which reaches the constructor. Each required lookup fails with the quoted field name if its
 * id is absent, and the typed lookups also check that the view is an ImageView or TextView.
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

public class StatusPanel$RelayViews2_ViewBinding implements Unbinder {
  private StatusPanel.RelayViews2 target;

  @UiThread
  public StatusPanel$RelayViews2_ViewBinding(StatusPanel.RelayViews2 target, View source) {
    this.target = target;

    target.garageOverlay = Utils.findRequiredView(source, R.id.garageOverlay, "field 'garageOverlay'");
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.garageLock = Utils.findRequiredViewAsType(source, R.id.garage_lock, "field 'garageLock'", ImageView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow2, "field 'shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusPanel.RelayViews2 target = this.target;
    // Clearing can happen only once: the target is nulled first, so a repeated unbind() stops here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.garageOverlay = null;
    target.icon2 = null;
    target.textView2 = null;
    target.garageLock = null;
    target.shadow = null;
  }
}
