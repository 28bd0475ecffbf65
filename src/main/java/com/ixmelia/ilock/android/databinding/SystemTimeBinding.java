/*
 * Gives typed access to the system_time layout: four TextViews for the system and app time and
 * zone, two buttons, and the Times value held in mData. The factories fill in
 * DataBindingUtil.getDefaultComponent() when none is given and cast what DataBindingUtil returns
 * to this type; callers then supply a Times through setData and read it back with getData.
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
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.binding.Times;

/**
 * Typed view holder for R.layout.system_time that also carries one variable, data, of type Times.
 */
public abstract class SystemTimeBinding extends ViewDataBinding {
  @NonNull
  public final TextView appTime;
  @NonNull
  public final TextView appZone;
  @NonNull
  public final Button changeTimeZone;
  @NonNull
  public final TextView systemTime;
  @NonNull
  public final TextView systemZone;
  @NonNull
  public final Button updateTime;
  /**
   * Holds whatever setData last received, possibly null. Subclasses write it directly.
   */
  @Bindable
  protected Times mData;

  /**
   * Views arrive in alphabetical order of field name; SystemTimeBindingImpl takes the TextViews
   * from slots 3, 4, 1, 2 and the buttons from slots 6 and 5.
   */
  protected SystemTimeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView appTime, TextView appZone, Button changeTimeZone,
      TextView systemTime, TextView systemZone, Button updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTime = appTime;
    this.appZone = appZone;
    this.changeTimeZone = changeTimeZone;
    this.systemTime = systemTime;
    this.systemZone = systemZone;
    this.updateTime = updateTime;
  }

  @Nullable
  public Times getData() {
    // Returns the stored value without reading the views, so it reflects the last setData, not any
    // text shown.
    return mData;
  }

  /**
   * Set directly or through setVariable with the id of data.
   */
  public abstract void setData(@Nullable Times data);

  @NonNull
  public static SystemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Null component unless the app installed a default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SystemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the system_time root to root; false only borrows its layout params.
    return (SystemTimeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.system_time, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SystemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SystemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated with no parent; the caller attaches getRoot() itself.
    return (SystemTimeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.system_time, null, false, bindingComponent);
  }

  public static SystemTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SystemTimeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from R.layout.system_time.
    return (SystemTimeBinding)bind(bindingComponent, view, R.layout.system_time);
  }
}
