/*
 * Wires an AddUser instance to its inflated view. The constructor looks up each required view by
 * id, casts it and stores it in the matching field of the target. It also attaches two listeners:
 * one sends the login checkbox's checked changes to onCheckBoxLogin, the other sends save-button
 * clicks to save. The two views that carry listeners are kept here so unbind can detach them.
 * unbind undoes every assignment and may be called only once per binding.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

@SuppressWarnings("all")
public class AddUser_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private AddUser target;

  private View checkBoxLog;

  private View saveChanges;

  @UiThread
  public AddUser_ViewBinding(final AddUser target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, and the quoted text only
    // names the field and method in that error. The same view serves both the login field and the
    // checked-change listener, so it is looked up once and reused.
    view = Utils.findRequiredView(source, R.id.checkBox_log, "field 'login' and method 'onCheckBoxLogin'");
    target.login = Utils.castView(view, R.id.checkBox_log, "field 'login'", CheckBox.class);
    checkBoxLog = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckBoxLogin(p0, p1);
      }
    });
    target.admin = Utils.findRequiredViewAsType(source, R.id.checkBox_admin, "field 'admin'", CheckBox.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.password, "field 'pass'", EditText.class);
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'pass2'", EditText.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
    target.pass2L = Utils.findRequiredViewAsType(source, R.id.password_second_layout, "field 'pass2L'", FloatLabeledEditText.class);
    target.passL = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passL'", FloatLabeledEditText.class);
    target.userL = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userL'", FloatLabeledEditText.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.checkBox_notification, "field 'notification'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.save_changes, "method 'save'");
    saveChanges = view;
    // DebouncingOnClickListener drops a second click that lands before the re-enable it posts to
    // the main thread has run, so a quick double tap reaches save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUser target = this.target;
    // Clearing this.target before touching the fields makes any later unbind call fail here
    // instead of nulling everything a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.admin = null;
    target.pass = null;
    target.pass2 = null;
    target.user = null;
    target.name = null;
    target.surname = null;
    target.mail = null;
    target.pass2L = null;
    target.passL = null;
    target.userL = null;
    target.notification = null;

    ((CompoundButton) checkBoxLog).setOnCheckedChangeListener(null);
    checkBoxLog = null;

    saveChanges.setOnClickListener(null);
    saveChanges = null;
  }
}
