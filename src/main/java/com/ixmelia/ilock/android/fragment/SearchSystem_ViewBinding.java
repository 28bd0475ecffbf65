/*
 * Binds SearchSystem's result layout, spinner and info text by id, and attaches a debounced click
 * on the search button that calls searchDevices. It also loads the not-found and select-system
 * strings through the source view's resources. Unbind nulls the three view fields and detaches the
 * button listener through the reference held here, leaving the strings set. It runs once; later
 * calls throw.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;
import com.victor.loading.rotate.RotateLoading;

public class SearchSystem_ViewBinding implements Unbinder {
  private SearchSystem target;

  private View searchDeviceView;

  @UiThread
  public SearchSystem_ViewBinding(final SearchSystem target, View source) {
    this.target = target;

    View view;
    target.ll = Utils.findRequiredViewAsType(source, R.id.systemListLayout, "field 'll'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'progress'", RotateLoading.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'info'", TextView.class);
    // The button is not stored on the fragment; SearchSystem looks it up again through getView()
    // to enable or disable it.
    view = Utils.findRequiredView(source, R.id.search_device, "method 'searchDevices'");
    searchDeviceView = view;
    // Debouncing stops a rapid double tap from calling searchDevices twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchDevices();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.notFoundNet = res.getString(R.string.not_found_net);
    target.foundNet = res.getString(R.string.select_system);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSystem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
    target.progress = null;
    target.info = null;

    // Uses the reference held here because the fragment keeps no field for the button.
    searchDeviceView.setOnClickListener(null);
    searchDeviceView = null;
  }
}
