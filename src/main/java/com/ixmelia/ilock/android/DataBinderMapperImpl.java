/*
 * Maps layout resource ids and root-view tags to the generated binding class for each of twelve
 * layouts. getDataBinder first turns a resource id into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before building the matching binding;
 * getLayoutId goes the other way, from tag string back to resource id. convertBrIdToString turns
 * the integer ids also listed in BR back into names. collectDependencies returns one further
 * mapper from the base adapters library.
 */
package com.ixmelia.ilock.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ixmelia.ilock.android.databinding.AddScheduleBindingImpl;
import com.ixmelia.ilock.android.databinding.AddUserBindingImpl;
import com.ixmelia.ilock.android.databinding.AssignScheduleBindingImpl;
import com.ixmelia.ilock.android.databinding.BackupLayoutBindingImpl;
import com.ixmelia.ilock.android.databinding.EditScheduleBindingImpl;
import com.ixmelia.ilock.android.databinding.EditUserBindingImpl;
import com.ixmelia.ilock.android.databinding.RelayPanelBindingImpl;
import com.ixmelia.ilock.android.databinding.ResetPasswordBindingImpl;
import com.ixmelia.ilock.android.databinding.ResetPasswordForgotUsernameBindingImpl;
import com.ixmelia.ilock.android.databinding.ResetPasswordNewPassBindingImpl;
import com.ixmelia.ilock.android.databinding.SettingsBindingImpl;
import com.ixmelia.ilock.android.databinding.SystemTimeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
   * free to mean that the resource id is not one of these layouts.
   */
  private static final int LAYOUT_ADDSCHEDULE = 1;

  private static final int LAYOUT_ADDUSER = 2;

  private static final int LAYOUT_ASSIGNSCHEDULE = 3;

  private static final int LAYOUT_BACKUPLAYOUT = 4;

  private static final int LAYOUT_EDITSCHEDULE = 5;

  private static final int LAYOUT_EDITUSER = 6;

  private static final int LAYOUT_RELAYPANEL = 7;

  private static final int LAYOUT_RESETPASSWORD = 8;

  private static final int LAYOUT_RESETPASSWORDFORGOTUSERNAME = 9;

  private static final int LAYOUT_RESETPASSWORDNEWPASS = 10;

  private static final int LAYOUT_SETTINGS = 11;

  private static final int LAYOUT_SYSTEMTIME = 12;

  /**
   * Resource id to local code; the switch in getDataBinder works on these codes, so each new
   * layout needs an entry here, a constant above and a case there.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.add_schedule, LAYOUT_ADDSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.add_user, LAYOUT_ADDUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.assign_schedule, LAYOUT_ASSIGNSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.backup_layout, LAYOUT_BACKUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.edit_schedule, LAYOUT_EDITSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.edit_user, LAYOUT_EDITUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.relay_panel, LAYOUT_RELAYPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.reset_password, LAYOUT_RESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.reset_password_forgot_username, LAYOUT_RESETPASSWORDFORGOTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.reset_password_new_pass, LAYOUT_RESETPASSWORDNEWPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.settings, LAYOUT_SETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ixmelia.ilock.android.R.layout.system_time, LAYOUT_SYSTEMTIME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0, skips the block and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Known layouts must carry a tag; a missing one is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDSCHEDULE: {
          // Each case accepts only the exact tag layout/<name>_0. For example, resource id
          // R.layout.settings gives code 11, and tag "layout/settings_0" then yields a
          // SettingsBindingImpl; any other tag on that view throws IllegalArgumentException
          // instead of returning null.
          if ("layout/add_schedule_0".equals(tag)) {
            return new AddScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDUSER: {
          if ("layout/add_user_0".equals(tag)) {
            return new AddUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNSCHEDULE: {
          if ("layout/assign_schedule_0".equals(tag)) {
            return new AssignScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assign_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKUPLAYOUT: {
          if ("layout/backup_layout_0".equals(tag)) {
            return new BackupLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for backup_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITSCHEDULE: {
          if ("layout/edit_schedule_0".equals(tag)) {
            return new EditScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITUSER: {
          if ("layout/edit_user_0".equals(tag)) {
            return new EditUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_user is invalid. Received: " + tag);
        }
        case  LAYOUT_RELAYPANEL: {
          if ("layout/relay_panel_0".equals(tag)) {
            return new RelayPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for relay_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPASSWORD: {
          if ("layout/reset_password_0".equals(tag)) {
            return new ResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPASSWORDFORGOTUSERNAME: {
          if ("layout/reset_password_forgot_username_0".equals(tag)) {
            return new ResetPasswordForgotUsernameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_password_forgot_username is invalid. Received: " + tag);
        }
        case  LAYOUT_RESETPASSWORDNEWPASS: {
          if ("layout/reset_password_new_pass_0".equals(tag)) {
            return new ResetPasswordNewPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reset_password_new_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGS: {
          if ("layout/settings_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings is invalid. Received: " + tag);
        }
        case  LAYOUT_SYSTEMTIME: {
          if ("layout/system_time_0".equals(tag)) {
            return new SystemTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for system_time is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is absent from the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to inspect, so null comes back before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    {
      // The first view's tag is only checked for presence; no case follows, so for every layout
      // this method either throws on a missing tag or returns null.
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, which the next line turns into 0 before
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and that null is passed on as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the single dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder class is only initialised the first time sKeys is read, so the table is
   * built on first use of convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Ids 0 to 4 match the constants in BR; adding a binding variable means changing both
      // places.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "sch");
      sKeys.put(3, "fun");
      sKeys.put(4, "req");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: each tag string maps to its resource id, and a
   * layout added there needs its tag here too.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Keys must be identical to the strings compared in getDataBinder, including the _0 suffix.
      sKeys.put("layout/add_schedule_0", com.ixmelia.ilock.android.R.layout.add_schedule);
      sKeys.put("layout/add_user_0", com.ixmelia.ilock.android.R.layout.add_user);
      sKeys.put("layout/assign_schedule_0", com.ixmelia.ilock.android.R.layout.assign_schedule);
      sKeys.put("layout/backup_layout_0", com.ixmelia.ilock.android.R.layout.backup_layout);
      sKeys.put("layout/edit_schedule_0", com.ixmelia.ilock.android.R.layout.edit_schedule);
      sKeys.put("layout/edit_user_0", com.ixmelia.ilock.android.R.layout.edit_user);
      sKeys.put("layout/relay_panel_0", com.ixmelia.ilock.android.R.layout.relay_panel);
      sKeys.put("layout/reset_password_0", com.ixmelia.ilock.android.R.layout.reset_password);
      sKeys.put("layout/reset_password_forgot_username_0", com.ixmelia.ilock.android.R.layout.reset_password_forgot_username);
      sKeys.put("layout/reset_password_new_pass_0", com.ixmelia.ilock.android.R.layout.reset_password_new_pass);
      sKeys.put("layout/settings_0", com.ixmelia.ilock.android.R.layout.settings);
      sKeys.put("layout/system_time_0", com.ixmelia.ilock.android.R.layout.system_time);
    }
  }
}
