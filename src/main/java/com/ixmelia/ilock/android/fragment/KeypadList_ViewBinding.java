/*
 * Connects a KeypadList to its inflated view. It finds the keypad layout and the search button by
 * id, stores them in the fragment, routes the button's clicks to searchKeypads through a
 * debouncing listener, and loads the new-name message from resources. unbind clears the view
 * fields and the click listener.
 */
package com.ixmelia.ilock.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmelia.ilock.android.R;

public class KeypadList_ViewBinding implements Unbinder {
  private KeypadList target;

  private View view2131231050;

  @UiThread
  public KeypadList_ViewBinding(final KeypadList target, View source) {
    this.target = target;

    View view;
    target.keypadLayout = Utils.findRequiredViewAsType(source, R.id.keypadListLayout, "field 'keypadLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.searchKeypads, "field 'searchButton' and method 'searchKeypads'");
    target.searchButton = Utils.castView(view, R.id.searchKeypads, "field 'searchButton'", Button.class);
    // Kept so that unbind can remove the click listener from the same view.
    view2131231050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchKeypads();
      }
    });
    target.newNameMessage = source.getContext().getResources().getString(R.string.new_name_info);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeypadList target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keypadLayout = null;
    target.searchButton = null;

    view2131231050.setOnClickListener(null);
    view2131231050 = null;
  }
}
