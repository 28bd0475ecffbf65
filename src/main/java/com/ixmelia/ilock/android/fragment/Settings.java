/*
 * Each menu button is bound by ButterKnife to a handler that either switches MainActivity to
 * another screen or sends one request to the unit. Renaming, language and relay time collect input
 * in a dialog first; the shared showPicker turns a string array into a NumberPicker whose index
 * comes back through OnPicked. After a rename or relay-time change succeeds, the names or relay
 * descriptions kept on the phone are refreshed from the unit; update, reboot and clear go through
 * confirm.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.SettingsBinding;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.LanguageData;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;

import java.util.List;

/**
 * The admin's unit menu: opens the relay, backup and time screens, renames the unit, sets its
 * language and a relay's opening time, and after a confirmation updates, reboots or clears it.
 */
public class Settings extends AbstractFragment {

    /** Longest relay opening time offered, in seconds. */
    private static final int MAX_RELAY_TIME = 60;

    /**
     * Kept as a field so confirm can disable it after an update is sent.
     */
    @BindView(R.id.updateSystem)
    Button updateSystem;

    @BindString(R.string.new_name_info)
    String newNameMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is not kept; only its root view is used, and ButterKnife binds the fields
        // and click handlers to it.
        SettingsBinding binding = DataBindingUtil.inflate(inflater, R.layout.settings, container, false);
        View view = binding.getRoot();
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Screens are opened through MainActivity with an empty Bundle, so they get no arguments from
     * here.
     */
    @OnClick(R.id.relays)
    void changeRelays() {
        ((MainActivity) getActivity()).changeView(FragmentType.RELAY_PANEL, new Bundle());
    }

    @OnClick(R.id.backup)
    void backup() {
        ((MainActivity) getActivity()).changeView(FragmentType.BACKUP, new Bundle());
    }

    @OnClick(R.id.systemTime)
    void systemTime() {
        ((MainActivity) getActivity()).changeView(FragmentType.SYSTEM_TIME, new Bundle());
    }

    @OnClick(R.id.systemName)
    void changeSystemName() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.change_system_name_layout, null);
        final EditText editor = (EditText) view.findViewById(R.id.newName);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setMessage(newNameMessage + " " + ConstData.SYSTEM_NAME)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The unit reads only the name; the stored name is refreshed from the unit
                        // once it has taken the new one.
                        SystemEntity system = new SystemEntity();
                        system.setName(editor.getText().toString());
                        RestService.post("system/name", system, new AbstractResponseHandler(getActivity(), Settings.this) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                                // The stored name is refreshed only when the unit accepted the
                                // post.
                                RestService.updateSystemName(getActivity().getApplication());
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.type_new_name).create();
        // Set on the window before show, so the keyboard opens with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    @OnClick(R.id.systemLanguage)
    void changeLanguage() {
        // The chosen string itself is sent to the unit, not its index.
        final String[] languages = getResources().getStringArray(R.array.system_languages);
        // The picker always starts on the first language, not on the unit's current one.
        showPicker(R.string.select_language, languages, 0, new OnPicked() {
            @Override
            public void onPicked(int index) {
                RestService.post("system/language", new LanguageData(languages[index]), new AbstractResponseHandler(getActivity(), Settings.this) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                    }
                });
            }
        });
    }

    @OnClick(R.id.relayTime)
    void changeRelayTime() {
        // Relays come from the DB, not from the unit; the dialog's item index is also an index
        // into this list.
        final List<RelayDescription> relays = DB.getInstance(getActivity()).getRelays();
        String[] names = new String[relays.size()];
        for (int i = 0; i < names.length; i++) {
            // E.g. relay 2 described "Gate" is listed as "2. Gate".
            names[i] = relays.get(i).getRelay() + ". " + relays.get(i).getDescription();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_relay)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, and it matches relays because names
                        // was built in the same order.
                        changeRelayTime(relays.get(which));
                    }
                }).show();
    }

    private void changeRelayTime(final RelayDescription relay) {
        // Offers 1 to MAX_RELAY_TIME seconds: values[i] holds i + 1, so index 0 is "1" and index
        // 59 is "60".
        String[] seconds = new String[MAX_RELAY_TIME];
        for (int i = 0; i < seconds.length; i++) {
            seconds[i] = String.valueOf(i + 1);
        }
        // Seconds map to picker indexes by subtracting one; a relay time of 3 preselects index 2.
        showPicker(R.string.select_relay_time, seconds, relay.getTime() - 1, new OnPicked() {
            @Override
            public void onPicked(int index) {
                // Index back to seconds: index 4 becomes 5. The DB's relay object itself is
                // changed and then sent whole.
                relay.setTime(index + 1);
                RestService.post("relay/setRelayDescription", relay, new AbstractResponseHandler(getActivity(), Settings.this) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                        // After success the relay descriptions stored on the phone are refreshed
                        // from the unit.
                        RestService.updateRelaysDescription(getActivity().getApplication());
                    }
                });
            }
        });
    }

    @OnClick(R.id.updateSystem)
    void updateSystem() {
        // The four unit actions share confirm and differ only in message and URL.
        confirm(R.string.update_system_info, "system/update");
    }

    @OnClick(R.id.rebootReaders)
    void rebootReaders() {
        confirm(R.string.reboot_readers_info, "system/rebootReaders");
    }

    @OnClick(R.id.rebootSystem)
    void rebootSystem() {
        confirm(R.string.reboot_system_info, "system/reboot");
    }

    @OnClick(R.id.clearSystem)
    void clearSystem() {
        confirm(R.string.clear_system_info, "system/clear");
    }

    /**
     * Sends the GET only after OK. The update button stays disabled once an update was sent, so it
     * is not started twice.
     */
    private void confirm(int message, final String url) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.info)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("system/update".equals(url)) {
                            // Disabled before the request goes out, so a second tap during the
                            // call is blocked too.
                            updateSystem.setEnabled(false);
                        }
                        RestService.get(url, new AbstractResponseHandler(getActivity(), Settings.this) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.anuluj, null).show();
    }

    /**
     * Receives the picker's value, which is an index into the values array given to showPicker.
     */
    private interface OnPicked {
        void onPicked(int index);
    }

    /**
     * Shows a language_picker dialog over the values; on OK the chosen index goes to onPicked.
     * NumberPicker clamps a selection outside the values to the nearest end.
     */
    private void showPicker(int title, String[] values, int selection, final OnPicked onPicked) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.language_picker, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.picker);
        picker.setMinValue(0);
        // The range 0 to length - 1 makes the picker value the array index; setDisplayedValues
        // needs at least that many entries, and the array has exactly that many.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selection);
        new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is read when OK is pressed, so the last scrolled position is
                        // the one used.
                        onPicked.onPicked(picker.getValue());
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }
}
