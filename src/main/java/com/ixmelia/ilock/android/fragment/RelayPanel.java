package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.RelayPanelBinding;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.EntryNotificationWrapper;
import com.ixmelia.ilock.android.rest.dto.LogicInversion;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.RelayDescription.RelayType;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.util.List;

/**
 * Edits one relay at a time, chosen with fun1..fun4 from the relays stored in the DB until the
 * unit's own descriptions arrive: name, time
 * and entry notification through the two-way binding, type by the tiles, activity and logic
 * inversion by their boxes. save() sends it to the unit and then refreshes the stored relays.
 */
public class RelayPanel extends AbstractFragment {

    @BindView(R.id.fun1)
    CheckBox fun1;
    @BindView(R.id.fun2)
    CheckBox fun2;
    @BindView(R.id.fun3)
    CheckBox fun3;
    @BindView(R.id.fun4)
    CheckBox fun4;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.relay_inverse)
    CheckBox relayInverse;
    @BindView(R.id.relay_notification)
    CheckBox relayNotification;
    @BindView(R.id.relay_activate)
    CheckBox relayActive;
    @BindView(R.id.second_row)
    LinearLayout secondRow;

    private RelayPanelBinding binding;
    private List<RelayDescription> relays;
    /** The relay being edited; one of the stored relays, or a new one for a relay not stored. */
    private RelayDescription data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.relay_panel, container, false);
        View view = binding.getRoot();
        relays = DB.getInstance(getActivity()).getRelays();
        ButterKnife.bind(this, view);
        fun1.setChecked(true);
        // The stored relays keep neither logic inversion nor entry notification: the unit's own
        // descriptions replace them once they arrive, so a save does not overwrite those two.
        RestService.get("relay/getRelaysDescription", new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                Option<List<RelayDescription>> unitRelays = Util.toList(responseBody, RelayDescription.class);
                if (unitRelays.isPresent()) {
                    relays = unitRelays.getValue();
                    int edited = data.getRelay();
                    data = null;
                    choose(new CheckBox[]{fun1, fun2, fun3, fun4}[edited - 1], true, edited);
                }
            }
        });
        return view;
    }

    @OnCheckedChanged(R.id.fun1)
    void fun1(CompoundButton button, boolean checked) {
        choose(button, checked, 1);
    }

    @OnCheckedChanged(R.id.fun2)
    void fun2(CompoundButton button, boolean checked) {
        choose(button, checked, 2);
    }

    @OnCheckedChanged(R.id.fun3)
    void fun3(CompoundButton button, boolean checked) {
        choose(button, checked, 3);
    }

    @OnCheckedChanged(R.id.fun4)
    void fun4(CompoundButton button, boolean checked) {
        choose(button, checked, 4);
    }

    /**
     * The four boxes work as one choice: checking one unchecks the others, and the box of the
     * edited relay cannot be unchecked by itself.
     */
    private void choose(CompoundButton button, boolean checked, int relay) {
        if (!checked) {
            if (data != null && data.getRelay() == relay) {
                button.setChecked(true);
            }
            return;
        }
        data = null;
        for (RelayDescription r : relays) {
            if (r.getRelay() == relay) {
                data = r;
            }
        }
        if (data == null) {
            data = new RelayDescription(relay, 3, "", RelayType.OTHER, false);
            relays.add(data);
        }
        if (data.getEntryNotification() == null) {
            data.setEntryNotification(new EntryNotificationWrapper(false));
        }
        for (CheckBox box : new CheckBox[]{fun1, fun2, fun3, fun4}) {
            if (box != button) {
                box.setChecked(false);
            }
        }
        binding.setData(data);
        binding.executePendingBindings();
        relayActive.setChecked(data.isActive());
        relayInverse.setChecked(data.getLogicInversion() == LogicInversion.ON);
        showType();
    }

    @OnCheckedChanged(R.id.relay_inverse)
    void inverse(CompoundButton button, boolean checked) {
        data.setLogicInversion(checked ? LogicInversion.ON : LogicInversion.OFF);
    }

    @OnCheckedChanged(R.id.relay_activate)
    void activity(CompoundButton button, boolean checked) {
        data.setActive(checked);
    }

    @OnClick(R.id.change)
    void save() {
        SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RestService.post("relay/setRelayDescription", data, new AbstractResponseHandler(getActivity(), RelayPanel.this) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                        RestService.updateRelaysDescription(getActivity().getApplication());
                    }
                });
            }
        });
    }

    @OnClick(R.id.door_layout)
    void onDoor() {
        setType(RelayType.DOOR);
    }

    @OnClick(R.id.window_layout)
    void onWindow() {
        setType(RelayType.WINDOW);
    }

    @OnClick(R.id.alarm_layout)
    void onAlarm() {
        setType(RelayType.ALARM);
    }

    @OnClick(R.id.other_layout)
    void onOther() {
        setType(RelayType.OTHER);
    }

    @OnClick(R.id.garage_layout)
    void onGarage() {
        setType(RelayType.GARAGE);
    }

    @OnClick(R.id.gate_layout)
    void onGate() {
        setType(RelayType.ENTRY_GATE);
    }

    @OnClick(R.id.blinds_layout)
    void onBlinds() {
        setType(RelayType.ROLLER_SHUTTERS);
    }

    private void setType(RelayType type) {
        data.setType(type);
        showType();
    }

    /**
     * Each tile's overlay dims it; the tile of the relay's type is shown without it. The overlays
     * are in RelayType order.
     */
    private void showType() {
        View[] overlays = {binding.otherOverlay1, binding.otherOverlay2, binding.otherOverlay3, binding.otherOverlay4,
                binding.gateOverlay5, binding.blindOverlay5, binding.otherOverlay5};
        for (int i = 0; i < overlays.length; i++) {
            boolean selected = data.getType() != null && data.getType().ordinal() == i;
            overlays[i].setVisibility(selected ? View.GONE : View.VISIBLE);
        }
    }
}
