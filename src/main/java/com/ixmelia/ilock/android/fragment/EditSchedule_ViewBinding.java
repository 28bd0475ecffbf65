/*
 * Fills each view field of an EditSchedule from an inflated layout and clears them again. The
 * constructor finds each view by id and casts it to the field's type. unbind nulls the same fields
 * and works once per instance.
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

public class EditSchedule_ViewBinding implements Unbinder {
  private EditSchedule target;

  @UiThread
  public EditSchedule_ViewBinding(EditSchedule target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent or the view has another type, naming the
    // field in the message.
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
    EditSchedule target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeat call fails at the check
    // above.
    this.target = null;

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
