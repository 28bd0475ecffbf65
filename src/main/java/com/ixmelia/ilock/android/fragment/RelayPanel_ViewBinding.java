/*
 * Connects a RelayPanel to its inflated layout. The constructor finds each required view by id in
 * source and stores the checkboxes, text field and row layout in the target's fields. It also
 * attaches listeners that forward checked-state changes and clicks to the target's handler
 * methods. Each view that received a listener is kept in a private field, because unbind needs it
 * to detach that listener after clearing the target's fields. unbind works once per binding, and a
 * second call throws.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class RelayPanel_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the sign that the bindings were
   * already cleared.
   */
  private RelayPanel target;

  /**
   * This field and the other private view fields exist only so unbind can remove the listener set
   * on that view; views bound without a listener get no such field.
   */
  private View fun1View;

  private View fun2View;

  private View fun3View;

  private View fun4View;

  private View relayInverseView;

  private View relayActiveView;

  private View changeView;

  private View doorLayoutView;

  private View windowLayoutView;

  private View alarmLayoutView;

  private View otherLayoutView;

  private View garageLayoutView;

  private View gateLayoutView;

  private View blindsLayoutView;

  @UiThread
  public RelayPanel_ViewBinding(final RelayPanel target, View source) {
    this.target = target;

    // Reused for every lookup, so each listener is attached before the next lookup overwrites this
    // variable.
    View view;
    // The description names both the field and the handler, and it appears in the exception thrown
    // when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.fun1, "field 'fun1' and method 'fun1'");
    // castView checks that the found view is a CheckBox; the untyped view is kept separately and
    // cast to CompoundButton to attach the listener.
    target.fun1 = Utils.castView(view, R.id.fun1, "field 'fun1'", CheckBox.class);
    fun1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the toggled button and its new checked state through unchanged; fun2, fun3, fun4,
        // inverse and activity are wired the same way.
        target.fun1(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun2, "field 'fun2' and method 'fun2'");
    target.fun2 = Utils.castView(view, R.id.fun2, "field 'fun2'", CheckBox.class);
    fun2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.fun2(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun3, "field 'fun3' and method 'fun3'");
    target.fun3 = Utils.castView(view, R.id.fun3, "field 'fun3'", CheckBox.class);
    fun3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.fun3(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fun4, "field 'fun4' and method 'fun4'");
    target.fun4 = Utils.castView(view, R.id.fun4, "field 'fun4'", CheckBox.class);
    fun4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.fun4(p0, p1);
      }
    });
    // name, relayNotification and secondRow are bound as fields only, with no listener, so no
    // private view field is kept for them.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.relay_inverse, "field 'relayInverse' and method 'inverse'");
    target.relayInverse = Utils.castView(view, R.id.relay_inverse, "field 'relayInverse'", CheckBox.class);
    relayInverseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.inverse(p0, p1);
      }
    });
    target.relayNotification = Utils.findRequiredViewAsType(source, R.id.relay_notification, "field 'relayNotification'", CheckBox.class);
    // The relay_activate id fills the relayActive field, but its handler is the activity method,
    // so the id, field and method names all differ.
    view = Utils.findRequiredView(source, R.id.relay_activate, "field 'relayActive' and method 'activity'");
    target.relayActive = Utils.castView(view, R.id.relay_activate, "field 'relayActive'", CheckBox.class);
    relayActiveView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.activity(p0, p1);
      }
    });
    target.secondRow = Utils.findRequiredViewAsType(source, R.id.second_row, "field 'secondRow'", LinearLayout.class);
    // The change view gets a click handler but no target field, so it is reachable only through
    // changeView.
    view = Utils.findRequiredView(source, R.id.change, "method 'save'");
    changeView = view;
    // Butterknife's debouncing listener drops clicks on any debouncing listener until the main
    // thread has run the re-enable posted after the previous click, so a double tap does not call
    // save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // From here on, each of the seven category layouts forwards a click to a parameterless target
    // method and drops the clicked view.
    view = Utils.findRequiredView(source, R.id.door_layout, "method 'onDoor'");
    doorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoor();
      }
    });
    view = Utils.findRequiredView(source, R.id.window_layout, "method 'onWindow'");
    windowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindow();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_layout, "method 'onAlarm'");
    alarmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_layout, "method 'onOther'");
    otherLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOther();
      }
    });
    view = Utils.findRequiredView(source, R.id.garage_layout, "method 'onGarage'");
    garageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGarage();
      }
    });
    view = Utils.findRequiredView(source, R.id.gate_layout, "method 'onGate'");
    gateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGate();
      }
    });
    view = Utils.findRequiredView(source, R.id.blinds_layout, "method 'onBlinds'");
    blindsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlinds();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayPanel target = this.target;
    // A second call fails here instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that throws partway still counts as unbound.
    this.target = null;

    // Nulling the target's fields lets the views be collected while the target lives on;
    // afterwards the target must not use these fields.
    target.fun1 = null;
    target.fun2 = null;
    target.fun3 = null;
    target.fun4 = null;
    target.name = null;
    target.relayInverse = null;
    target.relayNotification = null;
    target.relayActive = null;
    target.secondRow = null;

    ((CompoundButton) fun1View).setOnCheckedChangeListener(null);
    // Each listener is removed before its view reference is dropped, because afterwards nothing
    // could reach the view to detach the anonymous listener that holds the target.
    fun1View = null;
    ((CompoundButton) fun2View).setOnCheckedChangeListener(null);
    fun2View = null;
    ((CompoundButton) fun3View).setOnCheckedChangeListener(null);
    fun3View = null;
    ((CompoundButton) fun4View).setOnCheckedChangeListener(null);
    fun4View = null;
    ((CompoundButton) relayInverseView).setOnCheckedChangeListener(null);
    relayInverseView = null;
    ((CompoundButton) relayActiveView).setOnCheckedChangeListener(null);
    relayActiveView = null;
    // Click listeners are released with setOnClickListener(null), the same step for all eight
    // clickable views.
    changeView.setOnClickListener(null);
    changeView = null;
    doorLayoutView.setOnClickListener(null);
    doorLayoutView = null;
    windowLayoutView.setOnClickListener(null);
    windowLayoutView = null;
    alarmLayoutView.setOnClickListener(null);
    alarmLayoutView = null;
    otherLayoutView.setOnClickListener(null);
    otherLayoutView = null;
    garageLayoutView.setOnClickListener(null);
    garageLayoutView = null;
    gateLayoutView.setOnClickListener(null);
    gateLayoutView = null;
    blindsLayoutView.setOnClickListener(null);
    blindsLayoutView = null;
  }
}
