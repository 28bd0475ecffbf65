/*
 * Connects the Login fragment to its inflated layout when ButterKnife.bind is called in
 * onCreateView. Each annotated field is looked up by id and cast, and the quick-login checkbox and
 * the forgot-password text get click listeners that call checkQuickLogin and forgotPassword.
 * unbind reverses this by clearing the fields and the listeners.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View quickLoginView;

  private View forgotPasswordView;

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, so the
    // layout must contain every one of these ids.
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'pass'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox_save_pass, "field 'checkBox'", CheckBox.class);
    target.systemName = Utils.findRequiredViewAsType(source, R.id.system_name, "field 'systemName'", TextView.class);
    target.failure = Utils.findRequiredViewAsType(source, R.id.error_login, "field 'failure'", TextView.class);
    target.login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button'", Button.class);
    // The same view fills the field and receives the click listener; it is also kept in a field so
    // that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.checkBox_quick_login, "field 'quickLogin' and method 'checkQuickLogin'");
    target.quickLogin = Utils.castView(view, R.id.checkBox_quick_login, "field 'quickLogin'", CheckBox.class);
    quickLoginView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkQuickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_username, "field 'forgot_password_button' and method 'forgotPassword'");
    target.forgot_password_button = Utils.castView(view, R.id.forgot_username, "field 'forgot_password_button'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.forgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user = null;
    target.pass = null;
    target.checkBox = null;
    target.systemName = null;
    target.failure = null;
    target.login_button = null;
    target.quickLogin = null;
    target.forgot_password_button = null;

    // The listeners are removed so the views no longer hold the fragment.
    quickLoginView.setOnClickListener(null);
    quickLoginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
