/*
 * Assigns a schedule, read from the arguments under schedule_item, to a chosen set of readers,
 * users or keypads. The three checkboxes act as a mode switch. Checking one unchecks and unlocks
 * the others, empties the selection and reloads the list from the server, preselecting the rows
 * the schedule already covers. Each row's click listener adds or removes its id in the shared ids
 * set, and assign posts that set to the current mode's endpoint followed by the schedule id.
 * onResume checks readers, so readers is the starting mode, and keypads are refused with a notice
 * on systems below version 6.
 */
package com.ixmelia.ilock.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Alerts;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.Keypad;
import com.ixmelia.ilock.android.rest.dto.KeypadDataSchedule;
import com.ixmelia.ilock.android.rest.dto.Reader;
import com.ixmelia.ilock.android.rest.dto.ReaderDataSchedule;
import com.ixmelia.ilock.android.rest.dto.ReaderUser;
import com.ixmelia.ilock.android.rest.dto.ScheduleEntity;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssignSchedule extends AbstractFragment {

  @BindView(R.id.userListLayout)
  LinearLayout layout;

  @BindView(R.id.readers)
  CheckBox readers;

  @BindView(R.id.users)
  CheckBox users;

  @BindView(R.id.keypads)
  CheckBox keypads;

  @BindView(R.id.assign)
  Button button;

  /**
   * Text color given to selected rows; each row listener restores the row's previous color when it
   * is deselected.
   */
  @BindColor(R.color.black_overlay)
  int white;

  /**
   * Ids selected in the active mode; assign sends this set as the POST body, and every mode change
   * clears it, so ids of different kinds never mix.
   */
  private Set<Long> ids = new HashSet<>();

  private ScheduleEntity entity;

  /**
   * Shown in place of a reader description equal to "EMPTY"; keypad_empty plays the same role for
   * keypads.
   */
  private String empty;

  private String keypad_empty;

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
    this.empty = getString(R.string.reader_empty);
    this.keypad_empty = getString(R.string.keypad_empty);
    // entity is read once here, and every list loader compares against its reader, user or keypad
    // list to preselect rows.
    this.entity = getArguments().getParcelable("schedule_item");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    View view = inflater.inflate(R.layout.assign_schedule, container, false);
    ButterKnife.bind(this, view);
    // On systems below version 6 the keypad box is only dimmed here; onKeypads is what actually
    // refuses the selection.
    if (SystemVersions.systemIsLessVersion(DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID), 6)) {
      keypads.setAlpha(0.5f);
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checking readers fires onReaders, which loads the reader list. If readers is already
    // checked, as when a paused fragment resumes, setChecked does not fire the listener, and the
    // shown list and selection are kept.
    readers.setChecked(true);
  }

  @OnClick(R.id.assign)
  void assign() {
    // Disabled before the request so a second tap cannot post twice; it is re-enabled only from
    // the OK button of the result dialog, on success and on failure alike.
    getView().findViewById(R.id.assign).setEnabled(false);
    // With readers checked and schedule id 7, this posts ids to schedule/manageReaderAssignment/7;
    // if no box were checked, getPath would give "" and the path would be just the id.
    RestService.post(getPath() + entity.getId(), ids, new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] res) {
        new AlertDialog.Builder(AssignSchedule.this.getActivity()).setMessage(R.string.assigned_schedule).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // After a success the OK button also switches to the schedule screen with an empty
            // argument bundle.
            AssignSchedule.this.getView().findViewById(R.id.assign).setEnabled(true);
            ((MainActivity) AssignSchedule.this.getActivity()).changeView(FragmentType.SCHEDULE, new Bundle());
          }
        }).show();
      }

      @Override
      public void onFail(int statusCode, Header[] headers, byte[] res, Throwable t) {
        new AlertDialog.Builder(AssignSchedule.this.getActivity()).setMessage(R.string.not_assigned_schedule).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AssignSchedule.this.getView().findViewById(R.id.assign).setEnabled(true);
          }
        }).show();
      }
    });
  }

  /**
   * Picks the endpoint from whichever box is checked, testing readers, then users, then keypads,
   * and returns "" when none is.
   */
  private String getPath() {
    if (readers.isChecked()) {
      return "schedule/manageReaderAssignment/";
    } else if (users.isChecked()) {
      return "schedule/manageUserAssignment/";
    } else if (keypads.isChecked()) {
      return "schedule/manageKeypadAssignment/";
    }
    return "";
  }

  @OnCheckedChanged(R.id.readers)
  void onReaders(CompoundButton button, boolean checked) {
    // Only the change to checked acts; the false call that arrives when another mode unchecks this
    // box does nothing.
    if (checked) {
      // Making the checked box unclickable stops a tap from unchecking it, so a tap cannot leave
      // the screen with no mode checked.
      button.setClickable(false);
      users.setClickable(true);
      users.setChecked(false);
      keypads.setClickable(true);
      keypads.setChecked(false);
      // Cleared before the reload, so selections made in the previous mode are dropped.
      ids.clear();
      getReaders();
    }
  }

  @OnCheckedChanged(R.id.keypads)
  void onKeypads(CompoundButton button, boolean checked) {
    // The version test comes before checked, so on older systems the box is forced back off with
    // an info alert while the current mode, its list and ids stay as they were.
    if (SystemVersions.systemIsLessVersion(DB.getInstance(getContext()).getSystem(ConstData.DEVICE_ID), 6)) {
      Alerts.createInfoAlert(getContext(), R.string.newFeatureSoonInfo);
      keypads.setChecked(false);
    } else if (checked) {
      button.setClickable(false);
      readers.setClickable(true);
      readers.setChecked(false);
      users.setClickable(true);
      users.setChecked(false);
      ids.clear();
      getKeypads();
    }
  }

  @OnCheckedChanged(R.id.users)
  void onUsers(CompoundButton button, boolean checked) {
    if (checked) {
      button.setClickable(false);
      readers.setClickable(true);
      readers.setChecked(false);
      keypads.setClickable(true);
      keypads.setChecked(false);
      ids.clear();
      getUsers();
    }
  }

  private void getUsers() {
    layout.removeAllViews();
    // Each loader empties the rows first and builds new ones only when the response parses into a
    // list; a body that does not parse leaves the layout empty.
    RestService.get("users/new/all/schedule", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] res) {
        Util.stopProgress(AssignSchedule.this.getActivity());
        Option<List<UserInfo>> option = Util.toList(res, UserInfo.class);
        if (option.isPresent()) {
          List<UserInfo> entities = option.getValue();
          LayoutInflater inflater = AssignSchedule.this.getActivity().getLayoutInflater();
          for (UserInfo entity : entities) {
            String user = createUserInfo(entity);
            boolean alreadySelected = false;
            // A user row is preselected when its reader-user id matches an entry of the schedule's
            // user list, while the id the row adds to ids is the UserInfo's own id.
            for (ReaderUser t : AssignSchedule.this.entity.getUserList()) {
              if (t.getId() == entity.getReaderUser().getId()) {
                alreadySelected = true;
                break;
              }
            }
            createUserField(inflater, user, entity.getComment(), entity.getId(), alreadySelected);
          }
        }
      }
    });
  }

  private void getReaders() {
    layout.removeAllViews();
    RestService.get("system/list", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] res) {
        Util.stopProgress(AssignSchedule.this.getActivity());
        Option<List<Reader>> option = Util.toList(res, Reader.class);
        if (option.isPresent()) {
          List<Reader> readers = option.getValue();
          LayoutInflater inflater = AssignSchedule.this.getActivity().getLayoutInflater();
          for (Reader reader : readers) {
            // Only a description exactly equal to "EMPTY" is replaced by the localized
            // placeholder.
            String readerName = "EMPTY".equals(reader.getDescription()) ? empty : reader.getDescription();
            boolean alreadySelected = false;
            for (ReaderDataSchedule t : entity.getReaderList()) {
              // longValue on both sides compares the numeric ids rather than the boxed objects.
              if (t.getId().longValue() == reader.getId().longValue()) {
                alreadySelected = true;
                break;
              }
            }
            createField(inflater, readerName, reader.getId().longValue(), alreadySelected);
          }
        }
      }
    });
  }

  private void getKeypads() {
    layout.removeAllViews();
    RestService.get("system/keypadsList", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] res) {
        Util.stopProgress(AssignSchedule.this.getActivity());
        Option<List<Keypad>> option = Util.toList(res, Keypad.class);
        if (option.isPresent()) {
          List<Keypad> keypads = option.getValue();
          LayoutInflater inflater = AssignSchedule.this.getActivity().getLayoutInflater();
          for (Keypad keypad : keypads) {
            String keypadName = "EMPTY".equals(keypad.getDescription()) ? keypad_empty : keypad.getDescription();
            boolean alreadySelected = false;
            for (KeypadDataSchedule t : entity.getKeypadList()) {
              if (t.getId().longValue() == keypad.getId().longValue()) {
                alreadySelected = true;
                break;
              }
            }
            createField(inflater, keypadName, keypad.getId().longValue(), alreadySelected);
          }
        }
      }
    });
  }

  private void createUserField(LayoutInflater inflater, String name, String comment, Long id, final boolean selected) {
    // Inflated without a parent; the row is attached to layout later, on the UI thread.
    final View view = inflater.inflate(R.layout.user_item, null);
    final TextView text = (TextView) view.findViewById(R.id.user);
    text.setClickable(true);
    text.setText(name);
    text.setOnClickListener(createCLickListener(id));
    ((TextView) view.findViewById(R.id.comment)).setText(comment);
    // Adding the row and the preselect click are posted to the UI thread. callOnClick goes through
    // the row's own listener, so a preselected id enters ids exactly as a tap would. The
    // background is then overwritten with the blue checked variant that marks a preselected row.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        layout.addView(view);
        if (selected) {
          text.callOnClick();
          ((RelativeLayout) text.getParent()).setBackgroundResource(R.drawable.blue_edittext_background_ckecked);
        }
      }
    });
  }

  /**
   * Same as createUserField, but for reader and keypad rows, which have no comment line.
   */
  private void createField(LayoutInflater inflater, String name, Long id, final boolean selected) {
    final View view = inflater.inflate(R.layout.reader_item, null);
    final TextView text = (TextView) view.findViewById(R.id.reader);
    text.setClickable(true);
    text.setText(name);
    text.setOnClickListener(createCLickListener(id));
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        layout.addView(view);
        if (selected) {
          text.callOnClick();
          ((RelativeLayout) text.getParent()).setBackgroundResource(R.drawable.blue_edittext_background_ckecked);
        }
      }
    });
  }

  /**
   * Two drawables count as the same only when both have a constant state and those states are
   * equal; a drawable without one never matches.
   */
  public static boolean sameDrawable(Drawable d1, Drawable d2) {
    Drawable.ConstantState state1 = d1.getConstantState();
    Drawable.ConstantState state2 = d2.getConstantState();
    return state1 != null && state2 != null && state1.equals(state2);
  }

  private View.OnClickListener createCLickListener(final Long id) {
    return new View.OnClickListener() {
      // Per-row state: each listener tracks its own selection and the text color to restore, so
      // rows toggle independently; the first click always selects, so the initial 0 is never
      // applied.
      boolean checked = false;
      int currentTextColor = 0;

      @Override
      @SuppressLint("NewApi")
      public void onClick(View v) {
        RelativeLayout layout = (RelativeLayout) v.getParent();
        TextView commentText = (TextView) layout.findViewById(R.id.comment);
        // The blue variants mark a selected row and the _ckecked variants a preselected one.
        // Deselecting a blue checked row gives edittext_background_ckecked and any other row
        // edittext_background. Selecting reverses the pair, so a preselected row keeps its marker
        // across toggles.
        if (checked) {
          if (layout.getBackground().getConstantState() == getResources().getDrawable(R.drawable.blue_edittext_background_ckecked).getConstantState()) {
            layout.setBackgroundResource(R.drawable.edittext_background_ckecked);
          } else {
            layout.setBackgroundResource(R.drawable.edittext_background);
          }
          ((TextView) v).setTextColor(currentTextColor);
          if (commentText != null) {
            commentText.setTextColor(currentTextColor);
          }
          checked = false;
          ids.remove(id);
        } else {
          if (layout.getBackground().getConstantState() == getResources().getDrawable(R.drawable.edittext_background_ckecked).getConstantState()) {
            layout.setBackgroundResource(R.drawable.blue_edittext_background_ckecked);
          } else {
            layout.setBackgroundResource(R.drawable.blue_edittext_background);
          }
          TextView textView = (TextView) v;
          // The color is read on every select, just before it is overwritten, so deselecting
          // restores whatever color the row had.
          currentTextColor = textView.getCurrentTextColor();
          textView.setTextColor(white);
          if (commentText != null) {
            commentText.setTextColor(white);
          }
          checked = true;
          // Being a set, ids ignores a second add of the same id, and removing an absent id leaves
          // it unchanged.
          ids.add(id);
        }
      }
    };
  }

  private String createUserInfo(UserInfo user) {
    // Joins first and last name with a single space, in that order, to label the user row.
    return user.getFirstName() + " " + user.getLastName();
  }
}
