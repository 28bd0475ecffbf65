/*
 * Connects an EditUser's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks up each view by id in the source view, casts it to the field's type
 * and stores it on the target. The login check box also gets a listener that forwards every
 * checked change to the target's onCheckBoxLogin. unbind reverses all of this exactly once: it
 * nulls the fields, removes that listener and clears the stored target, so a second call fails.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

public class EditUser_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as already cleared.
   */
  private EditUser target;

  /**
   * Kept separately so unbind can still reach the check box to detach its listener after
   * target.login has been nulled.
   */
  private View viewCheckBoxLog;

  @UiThread
  public EditUser_ViewBinding(final EditUser target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the field and method named in its message, when the id is not
    // in source; a layout missing a bound id fails here at construction instead of later.
    view = Utils.findRequiredView(source, R.id.checkBox_log, "field 'login' and method 'onCheckBoxLogin'");
    target.login = Utils.castView(view, R.id.checkBox_log, "field 'login'", CheckBox.class);
    viewCheckBoxLog = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckBoxLogin(buttonView, isChecked);
      }
    });
    // Each lookup below throws when the id is absent or when the view found is not of the named
    // class.
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'pass2'", EditText.class);
    target.pass2L = Utils.findRequiredViewAsType(source, R.id.password_second_layout, "field 'pass2L'", FloatLabeledEditText.class);
    target.passL = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passL'", FloatLabeledEditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.password, "field 'pass'", EditText.class);
    target.admin = Utils.findRequiredViewAsType(source, R.id.checkBox_admin, "field 'admin'", CheckBox.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.checkBox_notification, "field 'notification'", CheckBox.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
    target.userL = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userL'", FloatLabeledEditText.class);
    target.changePass = Utils.findRequiredViewAsType(source, R.id.change_pass, "field 'changePass'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUser target = this.target;
    // The first unbind sets target to null just below, so a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the bound views.
    target.login = null;
    target.pass2 = null;
    target.pass2L = null;
    target.passL = null;
    target.pass = null;
    target.admin = null;
    target.notification = null;
    target.user = null;
    target.name = null;
    target.surname = null;
    target.comment = null;
    target.mail = null;
    target.userL = null;
    target.changePass = null;

    ((CompoundButton) viewCheckBoxLog).setOnCheckedChangeListener(null);
    viewCheckBoxLog = null;
  }
}
