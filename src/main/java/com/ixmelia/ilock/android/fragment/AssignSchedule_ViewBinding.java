/*
 * Connects an AssignSchedule screen to its inflated layout. The constructor finds three check
 * boxes, a linear layout and a button by resource id and stores them in the target's fields. It
 * sends check changes to onReaders, onUsers and onKeypads, sends button clicks to assign, and
 * reads one colour into the target's white field. Each view that gets a listener is also kept here
 * so unbind can detach it. unbind is meant to run once after the views are no longer used; a
 * second call throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class AssignSchedule_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding has already been released.
   */
  private AssignSchedule target;

  /**
   * This and the three fields below are held only so unbind can remove the listener it set on each
   * view.
   */
  private View view2131231015;

  private View view2131231138;

  private View view2131230905;

  private View view2131230763;

  @UiThread
  public AssignSchedule_ViewBinding(final AssignSchedule target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the layout has no view with this id,
    // so a layout missing a bound view fails when the screen is bound.
    view = Utils.findRequiredView(source, R.id.readers, "field 'readers' and method 'onReaders'");
    target.readers = Utils.castView(view, R.id.readers, "field 'readers'", CheckBox.class);
    view2131231015 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The check box and its new checked state are passed to the fragment unchanged.
        target.onReaders(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.users, "field 'users' and method 'onUsers'");
    target.users = Utils.castView(view, R.id.users, "field 'users'", CheckBox.class);
    view2131231138 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onUsers(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.keypads, "field 'keypads' and method 'onKeypads'");
    target.keypads = Utils.castView(view, R.id.keypads, "field 'keypads'", CheckBox.class);
    view2131230905 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onKeypads(p0, p1);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.userListLayout, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.assign, "field 'button' and method 'assign'");
    target.button = Utils.castView(view, R.id.assign, "field 'button'", Button.class);
    view2131230763 = view;
    // Butter Knife's debouncing listener drops clicks that arrive before its re-enable post has
    // run, so a fast double tap calls assign only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assign();
      }
    });
    Context context = source.getContext();
    // The colour is resolved once through ContextCompat, which handles older API levels, and
    // copied into the fragment as a plain int.
    target.white = ContextCompat.getColor(context, R.color.black_overlay);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignSchedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readers = null;
    target.users = null;
    target.keypads = null;
    target.layout = null;
    target.button = null;

    ((CompoundButton) view2131231015).setOnCheckedChangeListener(null);
    view2131231015 = null;
    ((CompoundButton) view2131231138).setOnCheckedChangeListener(null);
    view2131231138 = null;
    ((CompoundButton) view2131230905).setOnCheckedChangeListener(null);
    view2131230905 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
  }
}
