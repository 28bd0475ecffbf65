/*
 * Draws a row list from the systems saved in the DB and turns a chosen row into a LoginActivity
 * start. showSystems reads the DB on every call, so after a removal it is called again to redraw
 * from the stored data. openLogin sets the shared ConstData.SSID before starting the login and
 * then closes this screen's activity.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;

/**
 * Lists the units saved in the DB. A tap opens the login for that unit in LoginActivity, with the
 * same extras SearchSystem sends; a long tap offers to remove the unit and its stored users.
 */
public class SelectSystem extends AbstractFragment {

    private LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_system, container, false);
        ll = (LinearLayout) view.findViewById(R.id.systemListLayout);
        showSystems(inflater);
        return view;
    }

    private void showSystems(final LayoutInflater inflater) {
        // Rows are removed first, so each call shows exactly the systems the DB returns.
        ll.removeAllViewsInLayout();
        for (final SystemEntity system : DB.getInstance(getActivity()).getSystems()) {
            // The user_item layout is reused: its user field shows the system name and its comment
            // field the device id.
            View view = inflater.inflate(R.layout.user_item, null);
            TextView name = (TextView) view.findViewById(R.id.user);
            name.setText(system.getName());
            ((TextView) view.findViewById(R.id.comment)).setText(system.getDeviceId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogin(system);
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SaveInformation.createDeleteInformation(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal is keyed by device id; the list is then redrawn from the DB
                            // instead of dropping the one row.
                            DB.getInstance(getActivity()).removeSystem(system.getDeviceId());
                            showSystems(inflater);
                        }
                    });
                    // Returning true marks the long press as handled, so the short-tap login does
                    // not fire as well.
                    return true;
                }
            });
            ll.addView(view);
        }
    }

    private void openLogin(SystemEntity system) {
        Intent openLoginIntent = new Intent(getActivity(), LoginActivity.class);
        // The whole SystemEntity goes under the iLock_IP key.
        openLoginIntent.putExtra("iLock_IP", system);
        openLoginIntent.putExtra("iLock_SSID", system.getSsid());
        // ConstData.SSID is shared state, set before startActivity so the login sees this unit's
        // SSID.
        ConstData.SSID = system.getSsid();
        startActivity(openLoginIntent);
        // The activity is finished, so going back from the login does not return to this list.
        getActivity().finish();
    }
}
