/*
 * Connects a ResetPasswordNewPass instance to its layout views by id, and later clears those
 * references. The constructor fills the four view fields and fails if a required id is absent or
 * of the wrong type. Unbind nulls the fields and can run only once.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ResetPasswordNewPass_ViewBinding implements Unbinder {
  private ResetPasswordNewPass target;

  @UiThread
  public ResetPasswordNewPass_ViewBinding(ResetPasswordNewPass target, View source) {
    this.target = target;

    // The token field is taken from the view with id user.
    target.tokenField = Utils.findRequiredViewAsType(source, R.id.user, "field 'tokenField'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.password_reset, "field 'pass'", EditText.class);
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.password_reset2, "field 'pass2'", EditText.class);
    target.resetPass = Utils.findRequiredViewAsType(source, R.id.reset_pass_button, "field 'resetPass'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordNewPass target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tokenField = null;
    target.pass = null;
    target.pass2 = null;
    target.resetPass = null;
  }
}
