/*
 * Connects MainActivity's annotated fields to their views and wires the info button to
 * showDeviceInfo; ButterKnife.bind in onCreate creates it. The one-argument constructor searches
 * the window's decor view, and each required lookup throws if the view is missing or has another
 * type. unbind nulls every field, detaches the click listener and clears target, so a second call
 * throws.
 */
package com.ixmelia.ilock.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.victor.loading.rotate.RotateLoading;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The info button view is kept so unbind can remove the listener from it.
   */
  private View view2131230901;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.list_slidermenu, "field 'mDrawerList'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar4, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.rotateloading_toolbar, "field 'progress'", RotateLoading.class);
    view = Utils.findRequiredView(source, R.id.info_button, "field 'infoButton' and method 'showDeviceInfo'");
    target.infoButton = Utils.castView(view, R.id.info_button, "field 'infoButton'", Button.class);
    view2131230901 = view;
    // ButterKnife's debouncing listener drops a click that follows another in quick succession, so
    // one tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDeviceInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.toolbar = null;
    target.progress = null;
    target.infoButton = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
  }
}
