/*
 * Fills the view fields of a StatusPanel.RelayViews1 holder from an inflated layout, and clears
 * them again. ButterKnife.bind(views1, v) in StatusPanel reaches the constructor, which looks up
 * five ids under source. If an id is missing from the layout, the lookup fails and the error names
 * the quoted field. unbind() nulls the same five fields, so the holder no longer keeps the old
 * views reachable.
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

public class StatusPanel$RelayViews1_ViewBinding implements Unbinder {
  private StatusPanel.RelayViews1 target;

  @UiThread
  public StatusPanel$RelayViews1_ViewBinding(StatusPanel.RelayViews1 target, View source) {
    this.target = target;

    target.doorOverlay = Utils.findRequiredView(source, R.id.doorOverlay, "field 'doorOverlay'");
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.doorLock = Utils.findRequiredViewAsType(source, R.id.door_lock, "field 'doorLock'", ImageView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow1, "field 'shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusPanel.RelayViews1 target = this.target;
    // The first call nulls the stored target, so a second unbind() throws here; each binding can
    // be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorOverlay = null;
    target.icon1 = null;
    target.textView1 = null;
    target.doorLock = null;
    target.shadow = null;
  }
}
