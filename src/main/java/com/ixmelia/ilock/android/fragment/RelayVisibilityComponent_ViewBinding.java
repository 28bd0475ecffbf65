/*
 * Binds a RelayVisibilityComponent's four checkboxes and label by id from an inflated view, and
 * clears them again on unbind. No listeners are attached, so the binding holds nothing besides the
 * target.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class RelayVisibilityComponent_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private RelayVisibilityComponent target;

  @UiThread
  public RelayVisibilityComponent_ViewBinding(RelayVisibilityComponent target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout lacking
    // any of these five views fails at construction.
    target.fun1 = Utils.findRequiredViewAsType(source, R.id.fun1, "field 'fun1'", CheckBox.class);
    target.fun2 = Utils.findRequiredViewAsType(source, R.id.fun2, "field 'fun2'", CheckBox.class);
    target.fun3 = Utils.findRequiredViewAsType(source, R.id.fun3, "field 'fun3'", CheckBox.class);
    target.fun4 = Utils.findRequiredViewAsType(source, R.id.fun4, "field 'fun4'", CheckBox.class);
    target.visibilityLabel = Utils.findRequiredViewAsType(source, R.id.text, "field 'visibilityLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayVisibilityComponent target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fun1 = null;
    target.fun2 = null;
    target.fun3 = null;
    target.fun4 = null;
    target.visibilityLabel = null;
  }
}
