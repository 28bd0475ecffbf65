/*
 * Butter Knife binding for LoginActivity: the constructor finds the progress indicator, info
 * button and toolbar in the given root view, assigns them to the activity's fields, and wires the
 * button's click to showDeviceInfo through a debouncing listener. unbind clears those fields and
 * the listener and may run only once per binding.
 */
package com.ixmelia.ilock.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.victor.loading.rotate.RotateLoading;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View infoButtonClick;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.rotateloading_toolbar, "field 'progress'", RotateLoading.class);
    View view;
    // findRequiredView throws if the id is absent, so a layout without this button fails here at
    // bind time.
    view = Utils.findRequiredView(source, R.id.info_button, "field 'info_button' and method 'showDeviceInfo'");
    target.info_button = Utils.castView(view, R.id.info_button, "field 'info_button'", Button.class);
    // Kept so unbind can detach the click listener later.
    infoButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeviceInfo();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar4, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.info_button = null;
    target.toolbar = null;

    infoButtonClick.setOnClickListener(null);
    infoButtonClick = null;
  }
}
