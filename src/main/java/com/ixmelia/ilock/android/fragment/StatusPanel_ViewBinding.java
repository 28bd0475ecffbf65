/*
 * Wires the status panel's door, garage, window and alarm layouts to the target's open1, open2,
 * open3 and open4 handlers, then loads seven drawables into the target's fields. The constructor
 * must run on the UI thread with a view tree that holds all four ids. unbind detaches the four
 * listeners and may run once only, since a second call finds target null and throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class StatusPanel_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a repeated call.
   */
  private StatusPanel target;

  /**
   * The four views are kept only so unbind can remove the click listeners installed on them.
   */
  private View doorLayoutView1;
  private View garageLayoutView2;
  private View windowLayoutView3;
  private View alarmLayoutView4;

  @UiThread
  public StatusPanel_ViewBinding(final StatusPanel target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source; the string names the bound method
    // for that error message.
    doorLayoutView1 = Utils.findRequiredView(source, R.id.door_layout, "method 'open1'");
    // ButterKnife's debouncing listener drops a further click that arrives before the current one
    // has been handled, so open1 is not run twice for one double tap.
    doorLayoutView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open1();
      }
    });
    garageLayoutView2 = Utils.findRequiredView(source, R.id.garage_layout, "method 'open2'");
    garageLayoutView2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open2();
      }
    });
    windowLayoutView3 = Utils.findRequiredView(source, R.id.window_layout, "method 'open3'");
    windowLayoutView3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open3();
      }
    });
    alarmLayoutView4 = Utils.findRequiredView(source, R.id.alarm_layout, "method 'open4'");
    alarmLayoutView4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.open4();
      }
    });
    // The drawables come from source's context, so they follow its resources and theme. unbind
    // never clears these target fields.
    Context context = source.getContext();
    target.door = ContextCompat.getDrawable(context, R.drawable.opened_door);
    target.window = ContextCompat.getDrawable(context, R.drawable.opened_window);
    target.garage = ContextCompat.getDrawable(context, R.drawable.garage);
    target.alarm = ContextCompat.getDrawable(context, R.drawable.alarm2x);
    target.home = ContextCompat.getDrawable(context, R.drawable.home2x);
    target.blinds = ContextCompat.getDrawable(context, R.drawable.rollers);
    target.gate = ContextCompat.getDrawable(context, R.drawable.gate);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind fail here instead of touching the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous class's captured reference to target, so the
    // views no longer keep the panel reachable.
    doorLayoutView1.setOnClickListener(null);
    doorLayoutView1 = null;
    garageLayoutView2.setOnClickListener(null);
    garageLayoutView2 = null;
    windowLayoutView3.setOnClickListener(null);
    windowLayoutView3 = null;
    alarmLayoutView4.setOnClickListener(null);
    alarmLayoutView4 = null;
  }
}
