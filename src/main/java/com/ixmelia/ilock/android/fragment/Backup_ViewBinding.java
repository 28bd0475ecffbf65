/*
 * Connects Backup to its layout. It finds the backup list and the restore button, sends clicks on
 * restore and make-backup to restore and makeBackup, and reads one colour into white. Both clicked
 * views are kept here so unbind can remove their listeners. unbind clears the fragment's fields
 * and throws if it is called a second time.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class Backup_ViewBinding implements Unbinder {
  private Backup target;

  private View view2131231032;

  private View view2131230916;

  @UiThread
  public Backup_ViewBinding(final Backup target, View source) {
    this.target = target;

    target.backupList = Utils.findRequiredViewAsType(source, R.id.backupList, "field 'backupList'", LinearLayout.class);
    View view;
    // Failing to find this view throws with the description naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.restoreBackup, "field 'resotreButton' and method 'restore'");
    target.resotreButton = Utils.castView(view, R.id.restoreBackup, "field 'resotreButton'", Button.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restore();
      }
    });
    // The make-backup view is only given a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.makeBackup, "method 'makeBackup'");
    view2131230916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeBackup();
      }
    });
    Context context = source.getContext();
    target.white = ContextCompat.getColor(context, R.color.black_overlay);
  }

  @Override
  @CallSuper
  public void unbind() {
    Backup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backupList = null;
    target.resotreButton = null;

    // Removing listeners before dropping the references lets the views stop holding listeners that
    // capture the fragment.
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
    view2131230916.setOnClickListener(null);
    view2131230916 = null;
  }
}
