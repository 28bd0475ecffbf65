/*
 * Connects ChangePass to its layout. It fills the three password fields and sends clicks on the
 * change button to changePass. The fragment has no field for the button, so the button is kept
 * here only so unbind can remove its listener. unbind sets the fields to null and throws if the
 * binding was already cleared.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class ChangePass_ViewBinding implements Unbinder {
  private ChangePass target;

  private View view2131230789;

  @UiThread
  public ChangePass_ViewBinding(final ChangePass target, View source) {
    this.target = target;

    target.pass2 = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'pass2'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.password, "field 'pass'", EditText.class);
    target.userPass = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPass'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change, "method 'changePass'");
    view2131230789 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs the check and validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePass();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePass target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass2 = null;
    target.pass = null;
    target.userPass = null;

    view2131230789.setOnClickListener(null);
    view2131230789 = null;
  }
}
