/*
 * Attaches debounced click listeners to a ScheduleMenu's add, edit and assign views, each calling
 * the matching fragment method. No view fields are set on the fragment; the three views are held
 * here only so that unbind can remove their listeners. Unbind clears target first, so a second
 * call throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ScheduleMenu_ViewBinding implements Unbinder {
  private ScheduleMenu target;

  private View addView;
  private View editView;
  private View assignView;

  @UiThread
  public ScheduleMenu_ViewBinding(final ScheduleMenu target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks an add view; the description names the method for that error
    // text.
    view = Utils.findRequiredView(source, R.id.add, "method 'addSchedule'");
    addView = view;
    // Debouncing means rapid taps on one button trigger its action once instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'editSchedule'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.editSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.assign, "method 'assignSchedule'");
    assignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.assignSchedule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    // Removing the listeners drops the anonymous classes that capture the fragment.
    addView.setOnClickListener(null);
    addView = null;
    editView.setOnClickListener(null);
    editView = null;
    assignView.setOnClickListener(null);
    assignView = null;
  }
}
