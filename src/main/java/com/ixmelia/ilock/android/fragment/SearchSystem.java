/*
 * Searches the network for lock systems, lists each one found, and broadcasts a request to open
 * the login screen for a tapped entry. A search starts on every resume and whenever the search
 * button is tapped. SearchDeviceService reports through local broadcasts: each "findDevice"
 * message carries one serialized system, and "stop_search" stops the spinner and re-enables the
 * button. The receivers are built in onCreateView and registered only between onResume and
 * onPause, so messages sent while the fragment is paused are not shown.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.util.Option;
import com.ixmelia.ilock.android.util.SearchDeviceService;
import com.victor.loading.rotate.RotateLoading;

public class SearchSystem extends AbstractFragment {
    /**
     * Created lazily by getService and then reused for every later search.
     */
    private SearchDeviceService searchDeviceUtil;
    private BroadcastReceiver deviceReceiver;
    private BroadcastReceiver stopReceiver;

    @BindView(R.id.systemListLayout)
    LinearLayout ll;
    @BindView(R.id.rotateloading)
    RotateLoading progress;
    @BindView(R.id.textView5)
    TextView info;

    @BindString(R.string.not_found_net)
    String notFoundNet;

    @BindString(R.string.select_system)
    String foundNet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_system, container, false);
        ButterKnife.bind(this, view);
        this.deviceReceiver = createDeviceReceiver(inflater);
        this.stopReceiver = createStopReceiver();
        return view;
    }

    @OnClick(R.id.search_device)
    public void searchDevices() {
        SearchDeviceService searchSystem = getService();
        // Clears earlier results, so each search starts from an empty list.
        ll.removeAllViewsInLayout();
        // If searchDevice returns false, the not-found text is shown and the button stays enabled.
        // Otherwise the button stays disabled until stop_search arrives.
        if (!searchSystem.searchDevice()){
            info.setText(notFoundNet);
        } else {
            info.setText(foundNet);
            progress.start();
            getView().findViewById(R.id.search_device).setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private SearchDeviceService getService() {
        if (searchDeviceUtil == null) {
            searchDeviceUtil = new SearchDeviceService(getActivity());
        }
        return searchDeviceUtil;
    }

    private BroadcastReceiver createDeviceReceiver(final LayoutInflater inflater) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The bytes under the "findDevice" extra are turned into a SystemEntity; when that
                // yields no value the broadcast is ignored.
                Option<SystemEntity> object =
                        Util.toObject(intent.getByteArrayExtra("findDevice"), SystemEntity.class);

                if (object.isPresent()) {
                    SystemEntity info = object.getValue();
                    addDevice(info, inflater);
                }
            }

        };

    }

    private void addDevice(final SystemEntity info, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.user_item, null);
        TextView name = (TextView) view.findViewById(R.id.user);
        name.setText(info.getName());
        TextView ip = ((TextView) view.findViewById(R.id.comment));
        ip.setText(info.getIp().split("//")[1]);
        ll.addView(view);

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is sent as a global broadcast through the activity, unlike the local
                // broadcasts this fragment receives. The whole SystemEntity and its SSID travel as
                // extras.
                Intent openLoginIntent = new Intent("ilock_open_login");
                openLoginIntent.putExtra("iLock_IP", info);
                openLoginIntent.putExtra("iLock_SSID", info.getSsid());
                // Also written to the shared ConstData.SSID, so other code can read the chosen
                // network without this intent.
                ConstData.SSID = info.getSsid();
                getActivity().sendBroadcast(openLoginIntent);
            }
        });
    }

    private BroadcastReceiver createStopReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.stop();
                getView().findViewById(R.id.search_device).setEnabled(true);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before searchDevices runs, so no result from the new search is missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.deviceReceiver, new IntentFilter("findDevice"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.stopReceiver, new IntentFilter("stop_search"));
        // Every resume starts a fresh search, which clears the list first.
        searchDevices();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregisters exactly what onResume registered; the same receiver objects are registered
        // again on the next resume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.deviceReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.stopReceiver);
        // The spinner is stopped here because a stop_search sent while paused will not be
        // received.
        progress.stop();
    }
}
