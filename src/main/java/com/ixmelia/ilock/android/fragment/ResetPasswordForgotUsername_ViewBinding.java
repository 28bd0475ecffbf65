/*
 * Binds the mail field and send button of a ResetPasswordForgotUsername by id, and makes a click
 * on the send button call recover_password directly. unbind clears both fields and detaches that
 * listener.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ResetPasswordForgotUsername_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private ResetPasswordForgotUsername target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View sendMailView;

  @UiThread
  public ResetPasswordForgotUsername_ViewBinding(final ResetPasswordForgotUsername target,
      View source) {
    this.target = target;

    View view;
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
    // One lookup serves both the send_mail field and its click handler.
    view = Utils.findRequiredView(source, R.id.send_mail, "field 'send_mail' and method 'recover_password'");
    target.send_mail = Utils.castView(view, R.id.send_mail, "field 'send_mail'", Button.class);
    sendMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recover_password();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordForgotUsername target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mail = null;
    target.send_mail = null;

    // The listener is detached before the reference is dropped, because the anonymous listener
    // holds the target.
    sendMailView.setOnClickListener(null);
    sendMailView = null;
  }
}
