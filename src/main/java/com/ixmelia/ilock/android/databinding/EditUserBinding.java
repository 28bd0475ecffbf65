/*
 * Defines the typed view holder for the edit_user layout: final references to its buttons,
 * checkboxes, text fields, floating-label wrappers and a grid panel. It also holds two bindable
 * variables, an AddUserRequest named data and a UserRelays named fun. The static inflate and bind
 * methods fix the layout to edit_user and cast what the data binding library returns to this type.
 * Storing the variables and updating the views is left to a subclass through setData and setFun.
 */
package com.ixmelia.ilock.android.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.rest.dto.UserRelays;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

/**
 * Abstract, so callers get instances only through the static factories.
 */
public abstract class EditUserBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor.
   */
  @NonNull
  public final Button changePass;

  @NonNull
  public final CheckBox checkBoxAdmin;

  @NonNull
  public final CheckBox checkBoxLog;

  @NonNull
  public final CheckBox checkBoxNotification;

  @NonNull
  public final EditText comment;

  @NonNull
  public final Button deleteUser;

  @NonNull
  public final Button editFingers;

  @NonNull
  public final CheckBox fun1;

  @NonNull
  public final CheckBox fun2;

  @NonNull
  public final CheckBox fun3;

  @NonNull
  public final CheckBox fun4;

  @NonNull
  public final EditText mail;

  @NonNull
  public final Button modifyCodes;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText password;

  /**
   * The password field, the repeated password field and the user field each sit inside a
   * FloatLabeledEditText wrapper. The wrapper and the inner EditText are held as separate fields.
   */
  @NonNull
  public final FloatLabeledEditText passwordLayout;

  @NonNull
  public final EditText passwordSecond;

  @NonNull
  public final FloatLabeledEditText passwordSecondLayout;

  @NonNull
  public final Button saveChanges;

  @NonNull
  public final EditText surname;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textView;

  @NonNull
  public final EditText user;

  @NonNull
  public final FloatLabeledEditText userLayout;

  /**
   * Uses the support library's GridLayout, not the platform one, so the view in the layout must be
   * that class for the constructor's cast to succeed.
   */
  @NonNull
  public final GridLayout visibilityPanel1;

  /**
   * Request data shown by the form. It is null until setData is called.
   */
  @Bindable
  protected AddUserRequest mData;

  /**
   * Relay settings for the user, set through setFun and null until then.
   */
  @Bindable
  protected UserRelays mFun;

  /**
   * The view arguments are positional, so a subclass must pass them in exactly this order.
   */
  protected EditUserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button changePass, CheckBox checkBoxAdmin, CheckBox checkBoxLog,
      CheckBox checkBoxNotification, EditText comment, Button deleteUser, Button editFingers,
      CheckBox fun1, CheckBox fun2, CheckBox fun3, CheckBox fun4, EditText mail,
      Button modifyCodes, EditText name, EditText password, FloatLabeledEditText passwordLayout,
      EditText passwordSecond, FloatLabeledEditText passwordSecondLayout, Button saveChanges,
      EditText surname, TextView text, TextView textView, EditText user,
      FloatLabeledEditText userLayout, GridLayout visibilityPanel1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePass = changePass;
    this.checkBoxAdmin = checkBoxAdmin;
    this.checkBoxLog = checkBoxLog;
    this.checkBoxNotification = checkBoxNotification;
    this.comment = comment;
    this.deleteUser = deleteUser;
    this.editFingers = editFingers;
    this.fun1 = fun1;
    this.fun2 = fun2;
    this.fun3 = fun3;
    this.fun4 = fun4;
    this.mail = mail;
    this.modifyCodes = modifyCodes;
    this.name = name;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.passwordSecond = passwordSecond;
    this.passwordSecondLayout = passwordSecondLayout;
    this.saveChanges = saveChanges;
    this.surname = surname;
    this.text = text;
    this.textView = textView;
    this.user = user;
    this.userLayout = userLayout;
    this.visibilityPanel1 = visibilityPanel1;
  }

  /**
   * Implementations store the request and schedule a rebind, so the views refresh later, not
   * inside this call.
   */
  public abstract void setData(@Nullable AddUserRequest data);

  /**
   * Returns the stored request as is, which may be null.
   */
  @Nullable
  public AddUserRequest getData() {
    return mData;
  }

  /**
   * Implementations store the relay settings and schedule a rebind.
   */
  public abstract void setFun(@Nullable UserRelays fun);

  /**
   * Returns the stored relay settings as is, which may be null.
   */
  @Nullable
  public UserRelays getFun() {
    return mFun;
  }

  @NonNull
  public static EditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent registered with DataBindingUtil, which is null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. The cast holds only while
    // edit_user declares this binding.
    return (EditUserBinding)DataBindingUtil.<EditUserBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.edit_user, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static EditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    return (EditUserBinding)DataBindingUtil.<EditUserBinding>inflate(inflater, com.ixmelia.ilock.android.R.layout.edit_user, null, false, bindingComponent);
  }

  public static EditUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static EditUserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from edit_user instead of inflating a new one. A view from any
    // other layout makes the cast fail.
    return (EditUserBinding)bind(bindingComponent, view, com.ixmelia.ilock.android.R.layout.edit_user);
  }
}
