/*
 * Shows and edits one user's keypad code on one device, together with which of four relays that
 * code drives. onCreateView decodes the user from the "userInfo" argument bytes and restores any
 * stored code for the "deviceID" argument: it shows one masked slot per digit and ticks the
 * relays. It then labels the relays from the local DB. Generating asks for confirmation, fetches a
 * code of the chosen length and shows its digits. Saving first posts that code if it is new, then
 * posts the checked and unchecked relays. The fields codeLength, generatedCode, isCodeGenerated
 * and userHasCode carry state between these steps and decide which buttons are enabled.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.ixmelia.ilock.android.rest.dto.CodeAssignmentData;
import com.ixmelia.ilock.android.rest.dto.CodeGenerationInfo;
import com.ixmelia.ilock.android.rest.dto.EnrollData;
import com.ixmelia.ilock.android.rest.dto.KeypadCodeInfo;
import com.ixmelia.ilock.android.rest.dto.Relay;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.UserCodeInfo;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.neovisionaries.ws.client.WebSocket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CodePanel extends AbstractFragment {

    /**
     * Same four CheckBoxes as relay1..relay4, in relay order, so index i stands for relay i + 1 in
     * save().
     */
    @BindViews(value = {R.id.relay1, R.id.relay2, R.id.relay3, R.id.relay4})
    List<CheckBox> checkBoxes;
    @BindView(value = R.id.relay1)
    CheckBox relay1;
    @BindView(value = R.id.relay2)
    CheckBox relay2;
    @BindView(value = R.id.relay3)
    CheckBox relay3;
    @BindView(value = R.id.relay4)
    CheckBox relay4;
    @BindView(R.id.generate_code)
    Button generateCode;
    @BindView(R.id.remove_code)
    Button removeCode;
    @BindView(R.id.save)
    Button save;
    /**
     * Ordered by length 4, 5, 6; selectLengthButton picks by this index and ClickListener parses
     * each button's text as the length.
     */
    @BindViews({R.id.codeLen4, R.id.codeLen5, R.id.codeLen6})
    List<Button> codeButtons;
    /**
     * Six digit slots; setCurrentCode shows only the first codeLength of them and hides the rest.
     */
    @BindViews({R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6})
    List<Button> codes;
    private WebSocket webSocket;
    /**
     * Starts at 5, matching the middle length button; used in the generate URL and sent with the
     * code on save.
     */
    private int codeLength = 5;
    private String generatedCode = "";
    /**
     * True from a successful generate until addUserCode succeeds; save() uses it to decide whether
     * the code must be posted before the relays.
     */
    private boolean isCodeGenerated = false;
    /**
     * Set when a stored code with relays is loaded or a save succeeds, cleared on generate or
     * remove; checkRemoveButton enables Remove from it.
     */
    private boolean userHasCode = false;
    private UserInfo userInfo;
    /**
     * Keyed by checkbox name; holds the latest toggle of each relay, replaced on every change.
     */
    private final HashMap<String, CodeAssignmentData> changes = new HashMap<>();
    private final EnrollData enrollData = new EnrollData();
    /**
     * Empty until updateData runs, so getRelay returns null before then.
     */
    private List<RelayDescription> relays = Collections.emptyList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.code_panel, container, false);
        ButterKnife.bind(this, view);
        userInfo = Util.toObject(getArguments().getByteArray("userInfo"), UserInfo.class).getValue();
        // Runs before the checkbox listeners are attached, so ticking the stored relays here adds
        // nothing to changes.
        setUserCodeInfo();
        checkRemoveButton();
        setClickListenerOnCheckbox(relay1, "relay1", 1);
        setClickListenerOnCheckbox(relay2, "relay2", 2);
        setClickListenerOnCheckbox(relay3, "relay3", 3);
        setClickListenerOnCheckbox(relay4, "relay4", 4);


        for (Button button : codeButtons) {
            button.setOnClickListener(new ClickListener());
        }
        // Runs last, so a missing or inactive relay ends up disabled even if setUserCodeInfo
        // enabled it.
        setupLabels();
        return view;
    }

    /**
     * Reloads the relay list from the DB before every relabel, so labels follow the latest stored
     * descriptions.
     */
    private void setupLabels() {
        updateData();
        setDesc(relay1, getRelay(1));
        setDesc(relay2, getRelay(2));
        setDesc(relay3, getRelay(3));
        setDesc(relay4, getRelay(4));
    }

    /**
     * A missing or inactive relay shows "-" and is disabled. An active one only gets its
     * description, and its enabled state is left as it was.
     */
    private void setDesc(CheckBox box, RelayDescription relay) {
        if (relay == null || !relay.isActive()) {
            box.setText("-");
            box.setVisibility(View.VISIBLE);
            box.setEnabled(false);

        } else {
            box.setText(relay.getDescription());
            box.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search by relay number; returns null when no entry matches, including when the list
     * is empty.
     */
    private RelayDescription getRelay(int number) {
        for (RelayDescription relay : relays) {
            if (number == relay.getRelay())
                return relay;
        }
        return null;
    }

    private void updateData() {
        relays = DB.getInstance(getActivity()).getRelays();
    }

    private void setClickListenerOnCheckbox(CheckBox checkBox, final String checkboxName,
                                            final int relayNumber) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Records the new state for this relay with the user and the device from the
                // arguments.
                CodeAssignmentData data = new CodeAssignmentData(isChecked);
                data.setUserId(userInfo.getId());
                data.setDeviceId(getArguments().getInt("deviceID"));
                data.setRelayNumber(relayNumber);
                changes.put(checkboxName, data);
            }
        });

    }


    @OnClick(R.id.generate_code)
    void generateCode() {
        // Kept because inside the dialog listener `this` refers to the listener, while the
        // response handler needs the fragment.
        final CodePanel fragment = this;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.info);
        alertDialogBuilder
                .setMessage(R.string.generateCodeConfirmation)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The length is part of the path; with codeLength 6 the request is
                        // "keypad/generateCode/6".
                        RestService.get("keypad/generateCode/" + codeLength, new AbstractResponseHandler
                                (getActivity(), fragment) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] bytes) {
                                Option<CodeGenerationInfo> response = Util.toObject(bytes,
                                        CodeGenerationInfo.class);
                                if (response.isPresent()) {
                                    // Fills one slot per returned digit. The returned length must
                                    // not exceed the six slots or the length of the code string.
                                    for (int i = 0; i < response.getValue().getLength(); i++) {
                                        codes.get(i).setText(
                                                String.valueOf(response.getValue().getGeneratedCode().charAt
                                                        (i))
                                        );
                                    }
                                    for (int i = 0; i < checkBoxes.size(); i++) {
                                        checkBoxes.get(i).setEnabled(true);
                                    }
                                    // Missing or inactive relays go back to a disabled "-".
                                    setupLabels();
                                    isCodeGenerated = true;
                                    generatedCode = response.getValue().getGeneratedCode();
                                    save.setEnabled(true);
                                    // The new code is not stored yet, so Remove stays disabled
                                    // until a save succeeds.
                                    userHasCode = false;
                                    checkRemoveButton();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @OnClick(R.id.remove_code)
    void removeCode() {
        // Does nothing unless a stored code is known.
        if (userHasCode) {
            UserCodeInfo codeInfo = new UserCodeInfo();
            codeInfo.setDeviceAddr(getArguments().getInt("deviceID"));
            codeInfo.setUserId(userInfo.getId());
            RestService.post("keypad/removeUserCode", codeInfo, new AbstractResponseHandler(getActivity(), this) {
                @Override
                public void onSucc(int statusCode, Header[] headers, byte[] bytes) {
                    // Resets the view to the default length 5 with empty slots, and disables Save
                    // and the checkboxes.
                    codeButtons.get(1).setSelected(true);
                    userHasCode = false;
                    isCodeGenerated = false;
                    setCurrentCode(5);
                    checkRemoveButton();
                    for (CheckBox checkBox : checkBoxes) {
                        // Each uncheck fires the checkbox listener, so changes gets a false entry
                        // for every relay that was checked.
                        checkBox.setChecked(false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                }
            });
        }
    }

    @OnClick(R.id.save)
    void save() {
        final CodePanel fragment = this;
        SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final List<CodeAssignmentData> assign = new ArrayList<>();
                final List<CodeAssignmentData> unsign = new ArrayList<>();
                // Shared by the assign and unsign requests; the progress indicator stops when both
                // have counted in, making the count 2.
                final AtomicInteger finishCounter = new AtomicInteger();


                // Runs over the DB relay list, not the checkboxes, so there must be at most four
                // relays. With three relays and boxes 1 and 3 checked, assign gets relays 1 and 3
                // and unsign gets relay 2.
                for (int i = 0; i < relays.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        assign.add(new CodeAssignmentData(getArguments().getInt("deviceID"), userInfo.getId(),
                                i + 1));
                    } else
                        unsign.add(new CodeAssignmentData(getArguments().getInt("deviceID"), userInfo.getId(),
                                i + 1));
                }


                // A new code is posted first, and the relay lists go out only after it succeeds;
                // if it fails, no relay request is sent.
                if (isCodeGenerated) {
                    UserCodeInfo codeInfo = new UserCodeInfo();
                    codeInfo.setDeviceAddr(getArguments().getInt("deviceID"));
                    codeInfo.setUserId(userInfo.getId());
                    codeInfo.setLen(codeLength);
                    codeInfo.setCode(generatedCode);
                    RestService.post("keypad/addUserCode", codeInfo, new AbstractResponseHandler(getActivity(),
                            fragment) {
                        @Override
                        public void onSucc(int statusCode, Header[] headers, byte[] bytes) {
                            userHasCode = true;
                            // Stored now, so a later save sends only the relays.
                            isCodeGenerated = false;
                            sendCodeData(assign, finishCounter, "keypad/assign");
                            sendCodeData(unsign, finishCounter, "keypad/unsign");
                            changes.clear();
                            checkRemoveButton();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            super.onFailure(statusCode, headers, responseBody, error);
                        }
                    });
                } else {
                    // No new code, so only the relay assignments for the stored code are sent.
                    sendCodeData(assign, finishCounter, "keypad/assign");
                    sendCodeData(unsign, finishCounter, "keypad/unsign");
                }
            }
        });
    }


    /**
     * An empty list sends nothing but still counts as finished, so the counter can reach 2. With
     * assign [1] and unsign empty, unsign counts 1 at once and the assign response makes it 2.
     */
    private void sendCodeData(List<CodeAssignmentData> data, AtomicInteger finishCounter, String url) {
        if (!data.isEmpty()) {
            RestService.post(url, data, createRelayDataHandler(finishCounter));
        } else {
            if (finishCounter.incrementAndGet() == 2) {
                Util.stopProgress(getActivity());
            }
        }
    }

    @NonNull
    private AbstractResponseHandler createRelayDataHandler(final AtomicInteger finishCounter) {
        return new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] bytes) {
                if (finishCounter.incrementAndGet() == 2) {
                    Util.stopProgress(CodePanel.this.getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (finishCounter.incrementAndGet() == 2) {
                    Util.stopProgress(CodePanel.this.getActivity());
                }
            }
        };
    }

    /**
     * Marks only the clicked length button active and applies its text as the code length; the
     * text must parse as an integer such as "4".
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Button b = (Button) v;
            for (Button button : codeButtons) {
                button.setActivated(false);
            }
            b.setActivated(true);
            int value = Integer.valueOf(b.getText().toString());
            // Changing the length discards any shown code, so Save stays disabled until a new code
            // is generated.
            setCurrentCode(value);
        }
    }

    /**
     * Uses the first keypad code of the user whose device id matches the "deviceID" argument. That
     * code's length is shown as "*" slots and its listed relays are ticked.
     */
    private void setUserCodeInfo() {

        boolean active = false;
        int devId = getArguments().getInt("deviceID");
        // Starts from an empty change set so only later user toggles are recorded.
        changes.clear();
        if (userInfo != null) {
            for (KeypadCodeInfo keypadCodeInfo : userInfo.getReaderUser().getKeypadCodes()) {
                if (keypadCodeInfo.getDeviceId() != devId)
                    continue;
                setCurrentCode(keypadCodeInfo.getLength());
                selectLengthButton(keypadCodeInfo.getLength());
                // A stored code counts as active, and as present for Remove, only when its relay
                // list is not null.
                if (keypadCodeInfo.getRelays() != null) {
                    active = true;
                    for (Relay r : keypadCodeInfo.getRelays()) {
                        if (r.getNumber() == 1)
                            relay1.setChecked(true);
                        if (r.getNumber() == 2)
                            relay2.setChecked(true);
                        if (r.getNumber() == 3)
                            relay3.setChecked(true);
                        if (r.getNumber() == 4)
                            relay4.setChecked(true);
                    }
                    userHasCode = true;
                }
                for (int i = 0; i < keypadCodeInfo.getLength(); i++) {
                    codes.get(i).setText("*");
                }
                // Only the first matching code for this device is used.
                break;
            }
            // With no matching code, or one without relays, Save and all checkboxes stay disabled.
            save.setEnabled(active);
            for (CheckBox box : checkBoxes) {
                box.setEnabled(active);
            }
        }
    }


    /**
     * With length 4, slots one to four show "_" and slots five and six are hidden; Save and the
     * checkboxes are disabled until a code is generated.
     */
    private void setCurrentCode(int length) {
        codeLength = length;
        selectLengthButton(codeLength);
        save.setEnabled(false);
        for (CheckBox box : checkBoxes) {
            box.setEnabled(false);
        }
        for (Button button : codes) {
            button.setText("_");
            // Slots are display only.
            button.setClickable(false);
        }

        for (int i = 0; i < codes.size(); i++) {
            if (i < length)
                codes.get(i).setVisibility(View.VISIBLE);
            else
                codes.get(i).setVisibility(View.GONE);
        }
    }

    private void checkRemoveButton() {
        if (userHasCode)
            removeCode.setEnabled(true);
        else
            removeCode.setEnabled(false);
    }

    /**
     * Values other than 4, 5 or 6 leave the buttons unchanged.
     */
    private void selectLengthButton(int codeLength) {
        switch (codeLength) {
            case 4:
                codeButtons.get(0).setSelected(true);
                codeButtons.get(0).setActivated(true);
                codeButtons.get(1).setSelected(false);
                codeButtons.get(1).setActivated(false);
                codeButtons.get(2).setSelected(false);
                codeButtons.get(2).setActivated(false);
                break;
            case 5:
                codeButtons.get(0).setSelected(false);
                codeButtons.get(0).setActivated(false);
                codeButtons.get(1).setSelected(true);
                codeButtons.get(1).setActivated(true);
                codeButtons.get(2).setSelected(false);
                codeButtons.get(2).setActivated(false);

                break;
            case 6:
                codeButtons.get(0).setSelected(false);
                codeButtons.get(0).setActivated(false);
                codeButtons.get(1).setSelected(false);
                codeButtons.get(1).setActivated(false);
                codeButtons.get(2).setSelected(true);
                codeButtons.get(2).setActivated(true);
                break;
        }
    }

}
