/*
 * Lets one user's fingerprints on one device be enrolled, removed and given relay permissions for
 * door, garage, window and alarm. The user's info arrives as bytes in the arguments, and the
 * device id as an int. Ten buttons pick the finger, and setupCurrentFinger loads that finger's
 * relay boxes from userInfo. Box edits collect in changes until save posts them as assign and
 * unassign lists. Enroll posts the finger and then waits on a websocket for the device's result,
 * while remove posts a removal and updates the local list. After a save or an enroll result,
 * getUserInfo refetches the user and reloads the shown finger.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.EnrollData;
import com.ixmelia.ilock.android.rest.dto.Finger;
import com.ixmelia.ilock.android.rest.dto.ReaderUser;
import com.ixmelia.ilock.android.rest.dto.Relay;
import com.ixmelia.ilock.android.rest.dto.RelayData;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.ixmelia.ilock.android.ws.WSService;
import com.ixmelia.ilock.android.ws.dto.EnrollIdentifier;
import com.ixmelia.ilock.android.ws.dto.EventType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FingerPanel extends AbstractFragment {

  /**
   * Pending relay edits keyed by relay name, so toggling the same box twice keeps only its last
   * state; cleared on finger change, after a finger loads and after a save is sent.
   */
  private final HashMap<String, RelayData> changes = new HashMap<>();
  /**
   * Shared request body for enroll and remove; its finger also records which finger the panel
   * shows, read by the box listeners and by getUserInfo.
   */
  private final EnrollData enrollData = new EnrollData();

  @BindView(R.id.checkBoxDoor)
  CheckBox door;
  @BindView(R.id.checkBoxGarage)
  CheckBox garage;
  @BindView(R.id.checkBoxWindow)
  CheckBox window;
  @BindView(R.id.checkBoxAlarm)
  CheckBox alarm;
  @BindView(R.id.save)
  Button save;
  @BindView(R.id.remove_finger)
  Button remove;

  /**
   * The order here does not number the fingers: each finger number is parsed from its button's
   * text.
   */
  @BindViews({
      R.id.finger1,
      R.id.finger2,
      R.id.finger3,
      R.id.finger4,
      R.id.finger5,
      R.id.finger6,
      R.id.finger7,
      R.id.finger8,
      R.id.finger9,
      R.id.finger10})
  List<Button> buttons;

  @BindViews({
      R.id.checkBoxDoor,
      R.id.checkBoxGarage,
      R.id.checkBoxWindow,
      R.id.checkBoxAlarm})
  List<CheckBox> checkBoxes;

  /**
   * Static, so it is shared by every FingerPanel instance; each onCreateView and each getUserInfo
   * response replaces it.
   */
  private static UserInfo userInfo;

  /**
   * Empty until updateData reads the relays from the local DB.
   */
  private List<RelayDescription> relays = Collections.emptyList();

  private WebSocket webSocket;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.finger_panel, container, false);
    ButterKnife.bind(this, view);

    byte[] bytes = getArguments().getByteArray("userInfo");
    // getValue is taken without an isPresent check, so the argument must hold a readable UserInfo.
    userInfo = Util.toObject(bytes, UserInfo.class).getValue();

    // The relay numbers 1 to 4 fixed here match those checked in setupCurrentFinger and looked up
    // by getRelay.
    setClickListenerOnCheckbox(door, "DOOR", 1);
    setClickListenerOnCheckbox(garage, "GARAGE", 2);
    setClickListenerOnCheckbox(window, "WINDOW", 3);
    setClickListenerOnCheckbox(alarm, "ALARM", 4);

    for (Button button : buttons) {
      button.setOnClickListener(new ClickListener());
    }

    // Finger 1 is preselected, matching the setupCurrentFinger(1) that onStart posts.
    buttons.get(0).setActivated(true);
    setupLabels();

    return view;
  }

  private void setupLabels() {
    updateData();
    setDesc(door, getRelay(1));
    setDesc(garage, getRelay(2));
    setDesc(window, getRelay(3));
    setDesc(alarm, getRelay(4));
  }

  /**
   * An unknown or inactive relay shows "-" and is disabled. setupCurrentFinger sets enabled on
   * every box and then runs this again.
   */
  private void setDesc(CheckBox checkBox, RelayDescription relay) {
    if(relay != null && relay.isActive()) {
      checkBox.setText(relay.getDescription());
      checkBox.setVisibility(View.VISIBLE);
    } else {
      checkBox.setText("-");
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setEnabled(false);
    }
  }

  private RelayDescription getRelay(int relayNr) {
    // Returns the first description with that relay number, or null when none has it; setDesc
    // shows null as a disabled "-".
    for(RelayDescription rd : relays) {
      if(relayNr == rd.getRelay()) {
        return rd;
      }
    }
    return null;
  }

  private void updateData() {
    // Re-read on every setupLabels call, so each finger change picks up descriptions stored since
    // the last one.
    relays = DB.getInstance(getActivity()).getRelays();
  }

  private void setClickListenerOnCheckbox(CheckBox checkBox, final String name,
                                          final int relayNr) {
    // setChecked calls in setupCurrentFinger also reach this listener when a state actually
    // changes; setupCurrentFinger clears those entries once the finger is loaded.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: unchecking garage while finger 3 is shown stores changes["GARAGE"] as an
        // unassign of relay 2 for finger 3, this user and this device.
        RelayData relayData = new RelayData(isChecked);
        relayData.setFinger(enrollData.getFinger());
        relayData.setUserId(userInfo.getId());
        relayData.setDeviceId(getArguments().getInt("deviceID"));
        relayData.setRelayNumber(relayNr);
        changes.put(name, relayData);
      }
    });
  }

  @OnClick(R.id.save)
  void save() {
    // Nothing is sent until the confirmation dialog's listener runs.
    SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        List<RelayData> assignRelayData = new ArrayList<>();
        List<RelayData> unassignRelayData = new ArrayList<>();
        // Counts the finished halves of the save: each sendRelayData call adds one, at once for an
        // empty list or when its request ends, so whichever finishes second sees 2.
        final AtomicInteger finishRequestCounter = new AtomicInteger();

        for (Map.Entry<String, RelayData> relayData : changes.entrySet()) {
          // Example: door checked and alarm unchecked give an assign list holding relay 1 and an
          // unassign list holding relay 4.
          if (relayData.getValue().isAssign()) {
            assignRelayData.add(relayData.getValue());
          } else {
            unassignRelayData.add(relayData.getValue());
          }
        }

        sendRelayData(assignRelayData, finishRequestCounter, "relay/assign");
        sendRelayData(unassignRelayData, finishRequestCounter, "relay/unsign");

        // Cleared as soon as the requests are sent, not on success, so edits from a failed save
        // are not sent again by the next one.
        changes.clear();
      }
    });
  }

  private void sendRelayData(List<RelayData> relayData, final AtomicInteger finishRequestCounter,
                             String path) {
    // An empty list sends nothing but still counts as finished; with no changes at all, both calls
    // count, reach 2 and stop the progress without any request.
    if (!relayData.isEmpty()) {
      RestService.post(path, relayData, createRelayDataHandler(finishRequestCounter));
    } else if (finishRequestCounter.incrementAndGet() == 2) {
      Util.stopProgress(getActivity());
    }
  }

  @NonNull
  private AbstractResponseHandler createRelayDataHandler(
      final AtomicInteger finishRequestCounter) {
    return new AbstractResponseHandler(getActivity(), this) {
      @Override
      public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
        // Only the second completion acts; the user is refetched when that second request
        // succeeds, whatever the result of the first.
        if (finishRequestCounter.incrementAndGet() == 2) {
          Util.stopProgress(FingerPanel.this.getActivity());
          getUserInfo();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Overrides the base failure handling without calling it; progress is stopped only once
        // both halves are done.
        if (finishRequestCounter.incrementAndGet() == 2) {
          Util.stopProgress(FingerPanel.this.getActivity());
        }
      }
    };
  }

  @OnClick(R.id.enroll_finger)
  void enroll() {
    // Read when the button is tapped and captured for the dialog's listener.
    final int deviceID = getArguments().getInt("deviceID");
    new android.support.v7.app.AlertDialog.Builder(getActivity())
        .setMessage(R.string.enroll_message)
        .setTitle(R.string.info)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            enrollData.setDevice(String.valueOf(deviceID));
            enrollData.setUser(userInfo.getId());
            // The activated button is the selected finger; its label is parsed as the finger
            // number, so the labels must be integers.
            for (Button button : buttons) {
              if (button.isActivated()) {
                int finger = Integer.parseInt(button.getText().toString());
                enrollData.setFinger(finger);
                break;
              }
            }

            // Not cancelable, so it stays until waitForFeedback dismisses it on a websocket
            // message, or until the request fails.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.enroll_finger_info)
                .setCancelable(false)
                .setTitle(R.string.info).show();

            dialog.setCanceledOnTouchOutside(false);

            RestService.post("fingers/add", enrollData,
                new AbstractResponseHandler(FingerPanel.this.getActivity(), FingerPanel.this) {
                  @Override
                  public void onSucc(int i, Header[] headers, byte[] bytes) {
                    // The websocket is opened only after the server has accepted the enroll
                    // request.
                    Util.stopProgress(FingerPanel.this.getActivity());
                    waitForFeedback(dialog);
                  }

                  @Override
                  public void onFailure(int i, Header[] headers, byte[] bytes, Throwable error) {
                    // No websocket wait starts, so the dialog is dismissed here. dismiss() may be
                    // called from this thread; it posts to the dialog's own.
                    dialog.dismiss();
                    super.onFailure(i, headers, bytes, error);
                  }
                });
          }
        })
        .setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).show();
  }

  @OnClick(R.id.remove_finger)
  void remove() {
    final int deviceID = getArguments().getInt("deviceID");
    new android.support.v7.app.AlertDialog.Builder(getActivity())
        .setMessage(R.string.fingerRemovalConfigrmationInfo)
        .setTitle(R.string.fingerRemoval)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            enrollData.setDevice(String.valueOf(deviceID));
            enrollData.setUser(userInfo.getId());
            for (Button button : buttons) {
              if (button.isActivated()) {
                int finger = Integer.parseInt(button.getText().toString());
                enrollData.setFinger(finger);
                break;
              }
            }

            // The removal endpoint takes a list, here holding one entry.
            List<EnrollData> ed = new ArrayList<>();
            ed.add(enrollData);

            RestService.post("fingers/remove", ed,
                new AbstractResponseHandler(FingerPanel.this.getActivity(), FingerPanel.this) {
                  @Override
                  public void onSucc(int i, Header[] headers, byte[] bytes) {
                    Util.stopProgress(FingerPanel.this.getActivity());
                    // When the finger is found locally, setupCurrentFinger below recomputes this
                    // and, finding no finger, leaves it disabled.
                    FingerPanel.this.remove.setEnabled(false);
                    int deviceID = FingerPanel.this.getArguments().getInt("deviceID");

                    Finger currentFinger = null;

                    // Matched by both finger number and device id.
                    for (Finger finger : userInfo.getReaderUser().getFingers()) {
                      if (finger.getFinger() == enrollData.getFinger()
                          && finger.getDeviceId() == deviceID) {
                        currentFinger = finger;
                        break;
                      }
                    }

                    if (currentFinger != null) {
                      // The local list is edited in place instead of refetching the user.
                      userInfo.getReaderUser().getFingers().remove(currentFinger);
                      setupCurrentFinger(enrollData.getFinger());
                    }
                  }
                });
          }
        })
        .setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).show();
  }

  private void waitForFeedback(final AlertDialog dialog) {
    // Opens a websocket and waits for the first message that parses as an EnrollIdentifier;
    // messages that don't parse are ignored.
    String wsPath = RestService.getWSPath();

    try {
      webSocket = WSService.factory.createSocket(wsPath)
          .addListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket websocket, String message) throws Exception {
              Option<EnrollIdentifier> eventRaportMessageO = Util
                  .toObject(message.getBytes(), EnrollIdentifier.class);

              if (eventRaportMessageO.isPresent()) {
                final EventType eventType =
                    eventRaportMessageO.getValue().getType();
                // Disconnecting on the first parsed result means only one outcome is shown per
                // enroll.
                websocket.disconnect();
                // The dialog work is posted from the socket callback to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    dialog.dismiss();

                    // Any event type other than ENROLLED, including null, shows the error message.
                    if (EventType.ENROLLED.equals(eventType)) {
                      new AlertDialog.Builder(FingerPanel.this.getActivity())
                          .setMessage(R.string.enrolled_finger)
                          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                            }
                          })
                          .setTitle(R.string.info).show();
                    } else {
                      new AlertDialog.Builder(FingerPanel.this.getActivity())
                          .setMessage(R.string.error_enrolled_finger)
                          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                            }
                          })
                          .setTitle(R.string.info).show();
                    }

                    // Refetched in both cases, so the panel shows the server's current finger
                    // list.
                    getUserInfo();
                  }
                });
              }
            }

            @Override
            public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
                throws Exception {
              Log.d("WS", "connect");
            }

            @Override
            public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                       WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
              Log.d("WS", "disconnect");
            }
          });
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // Connects using the WSService.es executor.
    webSocket.connect(WSService.es);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Posted, so setupCurrentFinger(1) runs on the UI thread after onStart has returned.
    door.post(new Runnable() {
      @Override
      public void run() {
        setupCurrentFinger(1);
      }
    });
  }

  /**
   * A socket still waiting for an enrolment result is closed with the screen, so that no later
   * message reaches a detached fragment.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (webSocket != null) {
      webSocket.disconnect();
    }
  }

  private void setupCurrentFinger(int finger) {
    int deviceID = getArguments().getInt("deviceID");

    // With no user info there is nothing to load, and the boxes keep their current state.
    if (userInfo == null) {
      return;
    }

    ReaderUser user = userInfo.getReaderUser();

    // All boxes are reset first, so a finger not enrolled on this device ends up unchecked and,
    // further down, disabled.
    door.setChecked(false);
    garage.setChecked(false);
    window.setChecked(false);
    alarm.setChecked(false);

    boolean fEnabled = false;

    for (Finger f : user.getFingers()) {
      if (f.getFinger() == finger && f.getDeviceId() == deviceID) {
        enrollData.setFinger(finger);

        // Relay numbers outside 1 to 4 tick no box.
        for (Relay relay : f.getRelays()) {
          if (relay.getNumber() == 1) {
            door.setChecked(true);
          }
          if (relay.getNumber() == 2) {
            garage.setChecked(true);
          }

          if (relay.getNumber() == 3) {
            window.setChecked(true);
          }

          if (relay.getNumber() == 4) {
            alarm.setChecked(true);
          }
        }

        fEnabled = true;
        break;
      }
    }
    // Cleared after setChecked, so only edits made from now on count.
    changes.clear();

    // Save, remove and the four boxes follow whether the finger is enrolled; for example, finger 2
    // with no entry for this device disables all six.
    save.setEnabled(fEnabled);
    remove.setEnabled(fEnabled);
    for (CheckBox checkBox : checkBoxes) {
      checkBox.setEnabled(fEnabled);
    }
    // Unknown or inactive relays go back to a disabled "-".
    setupLabels();
  }

  private void getUserInfo() {
    // Fetches users/new/info/{id} for the current user.
    RestService.get("users/new/info/" + userInfo.getId(),
        new AbstractResponseHandler(getActivity(), this) {
          @Override
          public void onSucc(int i, Header[] headers, byte[] body) {
            Option<UserInfo> userInfoO = Util.toObject
                (body, UserInfo.class);

            if (userInfoO.isPresent()) {
              userInfo = userInfoO.getValue();
              // Reloads the finger last recorded in enrollData.
              setupCurrentFinger(enrollData.getFinger());
            }
          }
        });
  }

  private class ClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      Button btn = (Button) v;
      // Unsaved edits for the previous finger are dropped on switching.
      changes.clear();

      for (Button button : buttons) {
        button.setActivated(false);
      }

      btn.setActivated(true);
      // Integer.valueOf throws NumberFormatException on a label that is not numeric.
      int finger = Integer.valueOf(btn.getText().toString());
      setupCurrentFinger(finger);
    }
  }
}
