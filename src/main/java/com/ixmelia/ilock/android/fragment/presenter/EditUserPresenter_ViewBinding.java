/*
 * Connects four views in the given layout to EditUserPresenter's click methods. Each view is kept
 * in a field so that unbind can detach it again. Listeners are ButterKnife
 * DebouncingOnClickListeners, which ignore further clicks that arrive right after one has been
 * handled. findRequiredView throws if the layout lacks one of the ids, and the string it receives
 * names the method in that error.
 */
package com.ixmelia.ilock.android.fragment.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class EditUserPresenter_ViewBinding implements Unbinder {
  private EditUserPresenter target;

  private View view2131230839;

  private View view2131230923;

  private View view2131230791;

  private View view2131230831;

  @UiThread
  public EditUserPresenter_ViewBinding(final EditUserPresenter target, View source) {
    this.target = target;

    // One local variable is reused for all four lookups. Each result is copied into its own field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.edit_fingers, "method 'editFingers'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFingers();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_codes, "method 'modifyCodes'");
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyCodes();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pass, "method 'changePass'");
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePass();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_user, "method 'deleteUser'");
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Clearing target and every listener drops the references to the
    // presenter and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
