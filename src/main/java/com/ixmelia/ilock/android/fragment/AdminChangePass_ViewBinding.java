/*
 * Binds AdminChangePass to its view. The constructor fills the three EditText fields and routes
 * debounced clicks on the change button to changePass. unbind clears the fields and the listener,
 * so the view keeps no reference to the fragment, and a second unbind throws.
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

@SuppressWarnings("all")
public class AdminChangePass_ViewBinding implements Unbinder {
  private AdminChangePass target;

  private View changeButton;

  @UiThread
  public AdminChangePass_ViewBinding(final AdminChangePass target, View source) {
    this.target = target;

    View view;
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'pass2'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.password, "field 'pass'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.mail, "field 'email'", EditText.class);
    // The button has no field on the target, because only the listener needs it; a missing id
    // makes this lookup throw with the quoted text.
    view = Utils.findRequiredView(source, R.id.change, "method 'changePass'");
    changeButton = view;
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
    AdminChangePass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass2 = null;
    target.pass = null;
    target.email = null;

    changeButton.setOnClickListener(null);
    changeButton = null;
  }
}
