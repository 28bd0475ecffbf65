/*
 * Gives typed access to the add_schedule layout: seventeen views as final fields plus the bound
 * ScheduleData, with static factories that inflate the layout or bind an existing view. Every
 * factory passes the add_schedule layout id to DataBindingUtil or to ViewDataBinding.bind and
 * casts what comes back to this type; the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() first. Callers then read views through the fields and hand
 * a schedule to setSch.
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
 * Base type for the add_schedule layout. It holds each view the layout gives an id, plus the
 * bound ScheduleData. The binding logic lives in the subclass.
 */
public abstract class AddScheduleBinding extends ViewDataBinding {
  @NonNull
  public final Button add;

  @NonNull
  public final CheckBox checkDays;

  @NonNull
  public final CheckBox checkFromTo;

  @NonNull
  public final LinearLayout daysLayout;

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
   * The schedule being filled in. The subclass writes it in setSch and its listeners write the
   * user's edits into it.
   */
  @Bindable
  protected ScheduleData mSch;

  /**
   * The view arguments arrive in the alphabetical order of the field names, so a subclass must
   * pass them in that order; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected AddScheduleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button add, CheckBox checkDays, CheckBox checkFromTo,
      LinearLayout daysLayout, TextView end, CheckBox friday, CheckBox monday, EditText name,
      CheckBox saturday, TextView start, TextView startDate, TextView stopDate, CheckBox sunday,
      TextView textView, CheckBox thursday, CheckBox tuesday, CheckBox wednesday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.checkDays = checkDays;
    this.checkFromTo = checkFromTo;
    this.daysLayout = daysLayout;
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
   * Implemented by the subclass; whatever it stores in mSch is what getSch returns.
   */
  public abstract void setSch(@Nullable ScheduleData sch);

  @Nullable
  public ScheduleData getSch() {
    return mSch;
  }

  @NonNull
  public static AddScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app has installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the layout's root is added to root; with false, root only supplies
    // layout params.
    return (AddScheduleBinding)DataBindingUtil.<AddScheduleBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.add_schedule, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AddScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root view has no layout params until the caller adds getRoot() to
    // a container.
    return (AddScheduleBinding)DataBindingUtil.<AddScheduleBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.add_schedule, null, false, bindingComponent);
  }

  public static AddScheduleBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AddScheduleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an add_schedule layout for the cast to hold.
    return (AddScheduleBinding)bind(bindingComponent, view, com.ixmelia.ilock.android.R.layout.add_schedule);
  }
}
