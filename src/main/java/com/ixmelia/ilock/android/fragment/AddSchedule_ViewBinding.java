/*
 * Connects an AddSchedule instance to its inflated views and later disconnects it. The constructor
 * looks up each annotated view by id and assigns it to the matching field. unbind drops the target
 * and nulls the same fields, and may run only once per instance.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class AddSchedule_ViewBinding implements Unbinder {
  private AddSchedule target;

  @UiThread
  public AddSchedule_ViewBinding(AddSchedule target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // type; the quoted field name goes into that error message.
    target.fromTime = Utils.findRequiredViewAsType(source, R.id.start, "field 'fromTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end, "field 'endTime'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.stopDate, "field 'endDate'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.checkDays, "field 'days'", CheckBox.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.checkFromTo, "field 'period'", CheckBox.class);
    target.checkboxesLayout = Utils.findRequiredViewAsType(source, R.id.days_layout, "field 'checkboxesLayout'", LinearLayout.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSchedule target = this.target;
    // A second call finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its views without holding references to them.
    target.fromTime = null;
    target.endTime = null;
    target.startDate = null;
    target.endDate = null;
    target.days = null;
    target.period = null;
    target.checkboxesLayout = null;
    target.nameField = null;
  }
}
