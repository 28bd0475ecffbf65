/*
 * Binds CodePanel's annotated fields to views from the inflated layout and routes clicks on
 * Generate, Remove and Save to the fragment's methods. The constructor fills every field, and
 * unbind clears them and detaches those three listeners.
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

public class CodePanel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CodePanel target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131230882;

  private View view2131231029;

  private View view2131231041;

  @UiThread
  public CodePanel_ViewBinding(final CodePanel target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the layout or the view has the wrong
    // type.
    target.relay1 = Utils.findRequiredViewAsType(source, R.id.relay1, "field 'relay1'", CheckBox.class);
    target.relay2 = Utils.findRequiredViewAsType(source, R.id.relay2, "field 'relay2'", CheckBox.class);
    target.relay3 = Utils.findRequiredViewAsType(source, R.id.relay3, "field 'relay3'", CheckBox.class);
    target.relay4 = Utils.findRequiredViewAsType(source, R.id.relay4, "field 'relay4'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.generate_code, "field 'generateCode' and method 'generateCode'");
    target.generateCode = Utils.castView(view, R.id.generate_code, "field 'generateCode'", Button.class);
    view2131230882 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
    // still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_code, "field 'removeCode' and method 'removeCode'");
    target.removeCode = Utils.castView(view, R.id.remove_code, "field 'removeCode'", Button.class);
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // List order follows the ids given, which CodePanel relies on when it indexes by position.
    target.codeButtons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.codeLen4, "field 'codeButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.codeLen5, "field 'codeButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.codeLen6, "field 'codeButtons'", Button.class));
    target.codes = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.code1, "field 'codes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.code2, "field 'codes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.code3, "field 'codes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.code4, "field 'codes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.code5, "field 'codes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.code6, "field 'codes'", Button.class));
    // These are the same views bound to relay1..relay4, so each checkbox is reachable by name and
    // by index.
    target.checkBoxes = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.relay1, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.relay2, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.relay3, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.relay4, "field 'checkBoxes'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CodePanel target = this.target;
    // A second unbind fails instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relay1 = null;
    target.relay2 = null;
    target.relay3 = null;
    target.relay4 = null;
    target.generateCode = null;
    target.removeCode = null;
    target.save = null;
    target.codeButtons = null;
    target.codes = null;
    target.checkBoxes = null;

    // Removing the listeners keeps the views from holding a reference to the fragment.
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
    view2131231041.setOnClickListener(null);
    view2131231041 = null;
  }
}
