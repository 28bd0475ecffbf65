/*
 * Connects a FingerPanel to the views inside a given root view. It fills the panel's four checkbox
 * fields and two button fields, groups the ten finger buttons and the four checkboxes into lists,
 * and routes clicks on the save, remove and enroll views to the panel's methods. The constructor
 * needs the root view to already hold every one of these views. unbind then clears each field and
 * listener it set, and a second unbind throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class FingerPanel_ViewBinding implements Unbinder {
    /**
     * Holds the panel until unbind, and null afterwards; unbind checks this to detect a repeated
     * call.
     */
    private FingerPanel target;
    /**
     * These three fields keep the views that got click listeners, so unbind can detach the
     * listeners later; they are named as they stand.
     */
    private View view2131231041;
    private View view2131231030;
    private View view2131230844;

    @UiThread
    public FingerPanel_ViewBinding(final FingerPanel target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error ButterKnife raises when the view is missing
        // or has another type, so a layout change fails here at once rather than later with a null
        // field.
        target.door = Utils.findRequiredViewAsType(source, R.id.checkBoxDoor, "field 'door'", CheckBox.class);
        target.garage = Utils.findRequiredViewAsType(source, R.id.checkBoxGarage, "field 'garage'", CheckBox.class);
        target.window = Utils.findRequiredViewAsType(source, R.id.checkBoxWindow, "field 'window'", CheckBox.class);
        target.alarm = Utils.findRequiredViewAsType(source, R.id.checkBoxAlarm, "field 'alarm'", CheckBox.class);
        // A single lookup serves both the save field and its click handler, and castView then
        // checks that the view is a Button.
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
        view2131231041 = view;
        // The debouncing listener drops a click that arrives right after one it has just handled,
        // so a double tap calls save only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.remove_finger, "field 'remove' and method 'remove'");
        target.remove = Utils.castView(view, R.id.remove_finger, "field 'remove'", Button.class);
        view2131231030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remove();
            }
        });
        // enroll has no field on the panel, so only the view is kept, for detaching its listener.
        view = Utils.findRequiredView(source, R.id.enroll_finger, "method 'enroll'");
        view2131230844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enroll();
            }
        });
        // List order sets the index: finger1 is element 0 and finger10 is element 9, so code that
        // indexes buttons depends on this order.
        target.buttons = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.finger1, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger2, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger3, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger4, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger5, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger6, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger7, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger8, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger9, "field 'buttons'", Button.class), Utils.findRequiredViewAsType(source, R.id.finger10, "field 'buttons'", Button.class));
        // These are the same four checkbox views already bound to door, garage, window and alarm,
        // in that order as indexes 0 to 3, so a change through either the list or a field shows in
        // both.
        target.checkBoxes = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.checkBoxDoor, "field 'checkBoxes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkBoxGarage, "field 'checkBoxes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkBoxWindow, "field 'checkBoxes'", CheckBox.class), Utils.findRequiredViewAsType(source, R.id.checkBoxAlarm, "field 'checkBoxes'", CheckBox.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        FingerPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later call reaches the guard above.
        this.target = null;

        target.door = null;
        target.garage = null;
        target.window = null;
        target.alarm = null;
        target.save = null;
        target.remove = null;
        target.buttons = null;
        target.checkBoxes = null;

        // Removing the listeners drops their references to the panel, so views that outlive it do
        // not keep it alive.
        view2131231041.setOnClickListener(null);
        view2131231041 = null;
        view2131231030.setOnClickListener(null);
        view2131231030 = null;
        view2131230844.setOnClickListener(null);
        view2131230844 = null;
    }
}
