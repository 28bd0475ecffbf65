/*
 * Abstract binding for the reset_password layout. It holds the layout's five views and an
 * AddUserRequest, and offers static factories that inflate a new layout or bind an existing view
 * through DataBindingUtil. The concrete subclass implements setReq and the code that fills the
 * views from the request.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;

public abstract class ResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView forgotUsername;

  @NonNull
  public final Button sendMail;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText user;

  /**
   * Null until setReq runs; the subclass reads it on every rebind and getReq returns it as is.
   */
  @Bindable
  protected AddUserRequest mReq;

  /**
   * Views arrive already located by the subclass; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ResetPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView forgotUsername, Button sendMail, TextView text,
      TextView textView, EditText user) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgotUsername = forgotUsername;
    this.sendMail = sendMail;
    this.text = text;
    this.textView = textView;
    this.user = user;
  }

  public abstract void setReq(@Nullable AddUserRequest req);

  @Nullable
  public AddUserRequest getReq() {
    return mReq;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is added
   * to root.
   */
  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ResetPasswordBinding>inflate(inflater, R.layout.reset_password, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ResetPasswordBinding>inflate(inflater, R.layout.reset_password, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated view; the cast assumes that view was built from reset_password.
   */
  public static ResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ResetPasswordBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ResetPasswordBinding)bind(bindingComponent, view, R.layout.reset_password);
  }
}
