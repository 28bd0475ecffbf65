/*
 * Holds the views of backup_layout (a list container, make and restore buttons and two text views)
 * plus a bindable Times value read through getData and set through the abstract setData. Static
 * inflate and bind factories all go through DataBindingUtil with R.layout.backup_layout and cast
 * the result to this type.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.binding.Times;

public abstract class BackupLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backupList;
  @NonNull
  public final Button makeBackup;
  @NonNull
  public final Button restoreBackup;
  @NonNull
  public final TextView textView;
  @NonNull
  public final TextView textView5;
  /**
   * Backs getData. It starts null and is assigned only by a subclass's setData.
   */
  @Bindable
  protected Times mData;

  /**
   * The views are stored by parameter position, so a subclass must pass them in this order.
   */
  protected BackupLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout backupList, Button makeBackup, Button restoreBackup,
      TextView textView, TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupList = backupList;
    this.makeBackup = makeBackup;
    this.restoreBackup = restoreBackup;
    this.textView = textView;
    this.textView5 = textView5;
  }

  @Nullable
  public Times getData() {
    return mData;
  }

  /**
   * Each subclass decides whether setting the value triggers a rebind.
   */
  public abstract void setData(@Nullable Times data);

  @NonNull
  public static BackupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BackupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated layout is added to root; root may be null only when
    // attachToRoot is false.
    return (BackupLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.backup_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BackupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BackupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must add the returned root view to a container.
    return (BackupLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.backup_layout, null, false, bindingComponent);
  }

  public static BackupLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BackupLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from backup_layout; the binding for it is looked up or
    // created under that layout id.
    return (BackupLayoutBinding)bind(bindingComponent, view, R.layout.backup_layout);
  }
}
