/*
 * Shows, hides and labels four relay-function checkboxes and their label. The fields are filled by
 * view binding before either public method runs, and the boxes are labelled from relays stored in
 * the local database.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.util.Arrays;
import java.util.List;

public class RelayVisibilityComponent {

  @BindView(R.id.fun1)
  CheckBox fun1;
  @BindView(R.id.fun2)
  CheckBox fun2;
  @BindView(R.id.fun3)
  CheckBox fun3;
  @BindView(R.id.fun4)
  CheckBox fun4;
  @BindView(R.id.text)
  TextView visibilityLabel;

  /**
   * An older system hides everything whatever status is; otherwise status alone decides between
   * VISIBLE and GONE.
   */
  public void setVisibility(Option<SystemEntity> sys, boolean status) {
    if (SystemVersions.isLessVersion(sys)) {
      setVisibility(View.GONE);
    } else {
      setVisibility(status ? View.VISIBLE : View.GONE);
    }
  }

  public void updateFunctions(Activity activity) {
    List<CheckBox> checkBoxList = Arrays.asList(fun1, fun2, fun3, fun4);
    // Only boxes that match a stored relay are touched; the others keep their current text and
    // enabled state.
    for (RelayDescription rel : DB.getInstance(activity).getRelays()) {
      // relay numbers are 1-based
      CheckBox checkBox = checkBoxList.get(rel.getRelay() - 1);
      setDesc(checkBox, rel);
    }
  }

  private void setDesc(CheckBox checkBox, RelayDescription desc) {
    // Both branches make the box VISIBLE, so this undoes a GONE set by setVisibility; an inactive
    // or null relay shows a disabled box labelled with a dash.
    if ((desc != null) && desc.isActive()) {
      checkBox.setText(desc.getDescription());
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setEnabled(true);
    } else {
      checkBox.setText("-");
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setEnabled(false);
    }
  }

  private void setVisibility(int visibility) {
    for (CheckBox box : Arrays.asList(fun1, fun2, fun3, fun4)) {
      box.setVisibility(visibility);
    }
    visibilityLabel.setVisibility(visibility);
  }
}
