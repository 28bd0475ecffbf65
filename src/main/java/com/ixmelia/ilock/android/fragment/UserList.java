/*
 * Lists users fetched from "users/new/all/small", adding one inflated row per user that shows the
 * full name and comment. Tapping a row asks MainActivity to switch to the edit-user screen with
 * the user's id in a bundle under userID. The request starts in onCreateView and rows are appended
 * when the reply arrives, so userListLayout is set before any response is handled. addUsers never
 * clears the layout, so each call appends to rows already shown.
 */
package com.ixmelia.ilock.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.util.Option;

import java.util.Collections;
import java.util.List;

public class UserList extends AbstractFragment {

  /**
   * Bundle key under which the tapped user's id is passed to the edit screen.
   */
  public static final String userID = "userID";
  private LinearLayout userListLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.users_list, container, false);
    userListLayout = (LinearLayout) view.findViewById(R.id.userListLayout);
    downloadUsers();
    return view;
  }

  private void downloadUsers() {
    RestService.get("users/new/all/small", new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
        // A body that does not parse into a list adds no rows.
        Option<List<UserInfo>> users = Util.toList(responseBody, UserInfo.class);
        if (users.isPresent()) {
          addUsers(users.getValue());
        }
      }
    });
  }

  private void addUsers(List<UserInfo> users) {
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Sorts the received list in place by UserInfo's natural order, so rows appear in that order.
    Collections.sort(users);
    for (UserInfo user : users) {
      // Inflated with a null parent, so the row root's layout attributes are not applied from a
      // parent; addView then uses the container's defaults.
      RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.user_item, null);
      TextView textView = (TextView) layout.findViewById(R.id.user);
      TextView commentV = (TextView) layout.findViewById(R.id.comment);
      commentV.setText(user.getComment());
      String info = createInfo(user);
      textView.setText(info);

      layout.setOnClickListener(createUserClickListener(user));

      userListLayout.addView(layout);
    }
  }

  private String createInfo(UserInfo user) {
    // A null first or last name prints as "null".
    return user.getFirstName() + " " + user.getLastName();
  }


  /**
   * Each listener captures its own user, so a row always sends that row's id.
   */
  private View.OnClickListener createUserClickListener(final UserInfo user) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bundle extra = new Bundle();
        extra.putLong(userID, user.getId());
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on tap.
        MainActivity activity = (MainActivity) getActivity();
        activity.changeView(FragmentType.EDIT_USER, extra);
      }
    };
  }


}
