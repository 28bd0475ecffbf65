/*
 * Binds the Settings screen's views to its target: the constructor looks up ten required views
 * under the source view and stores one of them as the target's Button field. It also attaches a
 * click listener to each that calls one target method, and fills one string field from resources.
 * The binding keeps the target and every listener-bearing view so that unbind can later detach the
 * listeners and clear the target's fields, which undoes everything the constructor set up.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class Settings_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to mean the bindings are already
   * cleared.
   */
  private Settings target;

  /**
   * Each view is kept only so unbind can remove the listener attached to it.
   */
  private View updateSystemView;
  private View relaysView;
  private View backupView;
  private View systemTimeView;
  private View systemLanguageView;
  private View relayTimeView;
  private View systemNameView;
  private View rebootReadersView;
  private View rebootSystemView;
  private View clearSystemView;

  @UiThread
  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the quoted description
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.updateSystem, "field 'updateSystem' and method 'updateSystem'");
    // castView also fails if the found view is not a Button, so the target's field is never
    // assigned a wrongly typed view.
    target.updateSystem = Utils.castView(view, R.id.updateSystem, "field 'updateSystem'", Button.class);
    updateSystemView = view;
    // The debouncing listener ignores repeat clicks until the first has been handled, so a double
    // tap runs updateSystem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.updateSystem();
        }
    });
    // From here on the views only host click listeners; none of them is stored on the target.
    view = Utils.findRequiredView(source, R.id.relays, "method 'changeRelays'");
    relaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeRelays();
        }
    });
    view = Utils.findRequiredView(source, R.id.backup, "method 'backup'");
    backupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backup();
        }
    });
    view = Utils.findRequiredView(source, R.id.systemTime, "method 'systemTime'");
    systemTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.systemTime();
        }
    });
    view = Utils.findRequiredView(source, R.id.systemLanguage, "method 'changeLanguage'");
    systemLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeLanguage();
        }
    });
    view = Utils.findRequiredView(source, R.id.relayTime, "method 'changeRelayTime'");
    relayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeRelayTime();
        }
    });
    view = Utils.findRequiredView(source, R.id.systemName, "method 'changeSystemName'");
    systemNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSystemName();
        }
    });
    view = Utils.findRequiredView(source, R.id.rebootReaders, "method 'rebootReaders'");
    rebootReadersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.rebootReaders();
        }
    });
    view = Utils.findRequiredView(source, R.id.rebootSystem, "method 'rebootSystem'");
    rebootSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.rebootSystem();
        }
    });
    view = Utils.findRequiredView(source, R.id.clearSystem, "method 'clearSystem'");
    clearSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clearSystem();
        }
    });

    // The string is read once at bind time from the source view's context, so it follows that
    // context's locale.
    Resources res = source.getContext().getResources();
    target.newNameMessage = res.getString(R.string.new_name_info);
  }

  @Override
  @CallSuper
  public void unbind() {
    Settings target = this.target;
    // A second unbind call fails here rather than dereferencing the already-cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so any repeat call trips the check above.
    this.target = null;

    // updateSystem is the only view field set on the target, so it is the only one reset;
    // newNameMessage is left as is.
    target.updateSystem = null;

    // Removing each listener drops the anonymous class's reference to the target held through the
    // view.
    updateSystemView.setOnClickListener(null);
    updateSystemView = null;
    relaysView.setOnClickListener(null);
    relaysView = null;
    backupView.setOnClickListener(null);
    backupView = null;
    systemTimeView.setOnClickListener(null);
    systemTimeView = null;
    systemLanguageView.setOnClickListener(null);
    systemLanguageView = null;
    relayTimeView.setOnClickListener(null);
    relayTimeView = null;
    systemNameView.setOnClickListener(null);
    systemNameView = null;
    rebootReadersView.setOnClickListener(null);
    rebootReadersView = null;
    rebootSystemView.setOnClickListener(null);
    rebootSystemView = null;
    clearSystemView.setOnClickListener(null);
    clearSystemView = null;
  }
}
