/*
 * Abstract binding for the reset_password_forgot_username layout. It keeps the layout's four views
 * and an AddUserRequest, and offers static factories that inflate a new layout or bind an existing
 * view through DataBindingUtil. The subclass supplies setReq and the code that copies the request
 * into the mail field.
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

public abstract class ResetPasswordForgotUsernameBinding extends ViewDataBinding {
  @NonNull
  public final EditText mail;

  @NonNull
  public final Button sendMail;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textView;

  /**
   * Null until setReq runs; the subclass reads it on each rebind and getReq returns it as is.
   */
  @Bindable
  protected AddUserRequest mReq;

  /**
   * Takes views already located by the subclass; the local field count goes unchanged to
   * ViewDataBinding.
   */
  protected ResetPasswordForgotUsernameBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText mail, Button sendMail, TextView text, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mail = mail;
    this.sendMail = sendMail;
    this.text = text;
    this.textView = textView;
  }

  public abstract void setReq(@Nullable AddUserRequest req);

  @Nullable
  public AddUserRequest getReq() {
    return mReq;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the layout is added to root.
   */
  @NonNull
  public static ResetPasswordForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ResetPasswordForgotUsernameBinding>inflate(inflater, R.layout.reset_password_forgot_username, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent and no attachment: the caller places the returned root view.
   */
  @NonNull
  public static ResetPasswordForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPasswordForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ResetPasswordForgotUsernameBinding>inflate(inflater, R.layout.reset_password_forgot_username, null, false, bindingComponent);
  }

  public static ResetPasswordForgotUsernameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding for an existing view, which must have been built from
   * reset_password_forgot_username.
   */
  public static ResetPasswordForgotUsernameBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ResetPasswordForgotUsernameBinding)bind(bindingComponent, view, R.layout.reset_password_forgot_username);
  }
}
