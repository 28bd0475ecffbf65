/*
 * Wires a ResetPassword fragment to its layout. It fills the user, send_mail and forgot_username
 * fields and attaches debounced click listeners that call recover_password and forgot_username.
 * The clicked views are also kept in this object's own fields, so unbind can detach the listeners
 * after nulling the fragment's fields. Unbind works once; a second call throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ResetPassword_ViewBinding implements Unbinder {
  private ResetPassword target;

  /**
   * Kept here so unbind can remove the listeners even after the fragment's matching fields have
   * been nulled.
   */
  private View sendMailClickView;
  private View forgotUsernameClickView;

  @UiThread
  public ResetPassword_ViewBinding(final ResetPassword target, View source) {
    this.target = target;

    View view;
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", EditText.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.send_mail, "field 'send_mail' and method 'recover_password'");
    target.send_mail = Utils.castView(view, R.id.send_mail, "field 'send_mail'", Button.class);
    sendMailClickView = view;
    // Debouncing means taps in quick succession call recover_password once instead of once per
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.recover_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_username, "field 'forgot_username' and method 'forgot_username'");
    target.forgot_username = Utils.castView(view, R.id.forgot_username, "field 'forgot_username'", TextView.class);
    forgotUsernameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.forgot_username();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user = null;
    target.send_mail = null;
    target.forgot_username = null;

    // Clearing the listeners drops the anonymous classes that capture the fragment.
    sendMailClickView.setOnClickListener(null);
    sendMailClickView = null;
    forgotUsernameClickView.setOnClickListener(null);
    forgotUsernameClickView = null;
  }
}
