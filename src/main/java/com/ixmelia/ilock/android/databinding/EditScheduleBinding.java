/*
 * Defines the typed view holder for the edit_schedule layout: one final reference per view that
 * the screen uses, plus one bindable ScheduleData variable named sch. The static inflate and bind
 * methods are the ways to get an instance. Each one passes the edit_schedule layout id to the data
 * binding library, which builds the concrete subclass and casts it back to this type. Reading
 * values from the schedule and pushing them into the views is left to the subclass, which must
 * implement setSch.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.Bindable;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.rest.dto.ScheduleData;

/**
 * Abstract, so callers reach it only through the static factories, which return the concrete
 * subclass for this layout.
 */
public abstract class EditScheduleBinding extends ViewDataBinding {
  /**
   * Every view field is final and is set once in the constructor, so a binding always points at
   * the same view objects for its whole life.
   */
  @NonNull
  public final CheckBox checkDays;

  @NonNull
  public final CheckBox checkFromTo;

  @NonNull
  public final LinearLayout daysLayout;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button edit;

  @NonNull
  public final TextView end;

  @NonNull
  public final CheckBox friday;

  @NonNull
  public final CheckBox monday;

  @NonNull
  public final EditText name;

  @NonNull
  public final CheckBox saturday;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView stopDate;

  @NonNull
  public final CheckBox sunday;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CheckBox thursday;

  @NonNull
  public final CheckBox tuesday;

  @NonNull
  public final CheckBox wednesday;

  /**
   * The schedule currently shown in the form. It is null until setSch is called, and it is written
   * only through the subclass's setSch.
   */
  @Bindable
  protected ScheduleData mSch;

  /**
   * The view arguments are positional, so a subclass must pass them in exactly this order.
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   */
  protected EditScheduleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkDays, CheckBox checkFromTo, LinearLayout daysLayout,
      Button delete, Button edit, TextView end, CheckBox friday, CheckBox monday, EditText name,
      CheckBox saturday, TextView start, TextView startDate, TextView stopDate, CheckBox sunday,
      TextView textView, CheckBox thursday, CheckBox tuesday, CheckBox wednesday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkDays = checkDays;
    this.checkFromTo = checkFromTo;
    this.daysLayout = daysLayout;
    this.delete = delete;
    this.edit = edit;
    this.end = end;
    this.friday = friday;
    this.monday = monday;
    this.name = name;
    this.saturday = saturday;
    this.start = start;
    this.startDate = startDate;
    this.stopDate = stopDate;
    this.sunday = sunday;
    this.textView = textView;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  /**
   * Implementations store the schedule and schedule a rebind, so the views refresh on the next
   * binding pass, not inside this call.
   */
  public abstract void setSch(@Nullable ScheduleData sch);

  /**
   * Returns the stored reference as is, which may be null.
   */
  @Nullable
  public ScheduleData getSch() {
    return mSch;
  }

  @NonNull
  public static EditScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id is fixed to edit_schedule, so the cast holds as long as that layout declares
    // this binding. With attachToRoot true, the new view is added to root.
    return (EditScheduleBinding)DataBindingUtil.<EditScheduleBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.edit_schedule, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static EditScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is inflated with no parent and is not attached, so the caller must add
    // binding.getRoot() to a container itself.
    return (EditScheduleBinding)DataBindingUtil.<EditScheduleBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.edit_schedule, null, false, bindingComponent);
  }

  public static EditScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static EditScheduleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that is already inflated from edit_schedule instead of inflating a new one.
    // Passing a view from another layout makes the cast fail.
    return (EditScheduleBinding)bind(bindingComponent, view, com.ixmelia.ilock.android.R.layout.edit_schedule);
  }
}
