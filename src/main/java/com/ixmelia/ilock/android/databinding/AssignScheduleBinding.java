/*
 * Holds final references to the views of the assign_schedule layout: a button, three check boxes,
 * a text view and a container layout. Static factories either inflate that layout or attach to a
 * view already inflated from it. Every factory goes through DataBindingUtil with
 * R.layout.assign_schedule and casts the result to this abstract type.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;

public abstract class AssignScheduleBinding extends ViewDataBinding {
  @NonNull
  public final Button assign;
  @NonNull
  public final CheckBox keypads;
  @NonNull
  public final CheckBox readers;
  @NonNull
  public final TextView textView;
  @NonNull
  public final LinearLayout userListLayout;
  @NonNull
  public final CheckBox users;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The views are stored by parameter
   * position, so a subclass must pass them in exactly this order.
   */
  protected AssignScheduleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button assign, CheckBox keypads, CheckBox readers, TextView textView,
      LinearLayout userListLayout, CheckBox users) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assign = assign;
    this.keypads = keypads;
    this.readers = readers;
    this.textView = textView;
    this.userListLayout = userListLayout;
    this.users = users;
  }

  @NonNull
  public static AssignScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AssignScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated layout is added to root; root may be null only when
    // attachToRoot is false.
    return (AssignScheduleBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.assign_schedule, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AssignScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AssignScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must add the returned root view to a container.
    return (AssignScheduleBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.assign_schedule, null, false, bindingComponent);
  }

  public static AssignScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AssignScheduleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from assign_schedule; the binding for it is looked up or
    // created under that layout id.
    return (AssignScheduleBinding)bind(bindingComponent, view, R.layout.assign_schedule);
  }
}
