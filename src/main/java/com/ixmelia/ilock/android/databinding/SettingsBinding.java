/*
 * Gives typed access to the ten buttons of the settings layout and offers static factories to
 * inflate that layout or bind an existing view. The overloads without a DataBindingComponent fill
 * in DataBindingUtil.getDefaultComponent() and forward; each final overload names
 * R.layout.settings and casts the result to this type.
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

import com.ixmelia.ilock.android.R;

/**
 * Typed view holder for R.layout.settings. The layout declares no variables, so only the views
 * are exposed.
 */
public abstract class SettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button backup;
  @NonNull
  public final Button clearSystem;
  @NonNull
  public final Button rebootReaders;
  @NonNull
  public final Button rebootSystem;
  @NonNull
  public final Button relayTime;
  @NonNull
  public final Button relays;
  @NonNull
  public final Button systemLanguage;
  @NonNull
  public final Button systemName;
  @NonNull
  public final Button systemTime;
  @NonNull
  public final Button updateSystem;

  /**
   * The buttons arrive in alphabetical order of field name, not screen order; SettingsBindingImpl
   * maps them from its slots, so backup comes from slot 6 and systemName from slot 1.
   */
  protected SettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button backup, Button clearSystem, Button rebootReaders,
      Button rebootSystem, Button relayTime, Button relays, Button systemLanguage,
      Button systemName, Button systemTime, Button updateSystem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backup = backup;
    this.clearSystem = clearSystem;
    this.rebootReaders = rebootReaders;
    this.rebootSystem = rebootSystem;
    this.relayTime = relayTime;
    this.relays = relays;
    this.systemLanguage = systemLanguage;
    this.systemName = systemName;
    this.systemTime = systemTime;
    this.updateSystem = updateSystem;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the settings root to root; false only borrows root's layout params.
    return (SettingsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the caller adds getRoot() to a container.
    return (SettingsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.settings, null, false, bindingComponent);
  }

  public static SettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SettingsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from R.layout.settings.
    return (SettingsBinding)bind(bindingComponent, view, R.layout.settings);
  }
}
