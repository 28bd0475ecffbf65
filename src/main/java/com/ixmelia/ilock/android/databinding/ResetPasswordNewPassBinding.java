/*
 * Gives typed access to the four views of the reset_password_new_pass layout that carry ids: the
 * token field, the two password fields and the reset button. The inflate and bind overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and forward to the ones that
 * take one, which pass the layout id on and cast the result to this type.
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
import android.widget.EditText;

import com.ixmelia.ilock.android.R;

/**
 * Typed view holder for R.layout.reset_password_new_pass. The layout declares no variables, so
 * only the views are exposed.
 */
public abstract class ResetPasswordNewPassBinding extends ViewDataBinding {
  @NonNull
  public final EditText passwordReset;
  @NonNull
  public final EditText passwordReset2;
  @NonNull
  public final Button resetPassButton;
  @NonNull
  public final EditText token;

  /**
   * Parameters are in alphabetical order of field name; ResetPasswordNewPassBindingImpl feeds them
   * from slots 2, 3, 4 and 1 of its view array.
   */
  protected ResetPasswordNewPassBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText passwordReset, EditText passwordReset2,
      Button resetPassButton, EditText token) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passwordReset = passwordReset;
    this.passwordReset2 = passwordReset2;
    this.resetPassButton = resetPassButton;
    this.token = token;
  }

  @NonNull
  public static ResetPasswordNewPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordNewPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the inflated root to root; false uses root only for layout params.
    return (ResetPasswordNewPassBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.reset_password_new_pass, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ResetPasswordNewPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordNewPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated without a parent, so the caller must add getRoot() to a container itself.
    return (ResetPasswordNewPassBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.reset_password_new_pass, null, false, bindingComponent);
  }

  public static ResetPasswordNewPassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ResetPasswordNewPassBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from reset_password_new_pass.
    return (ResetPasswordNewPassBinding)bind(bindingComponent, view, R.layout.reset_password_new_pass);
  }
}
