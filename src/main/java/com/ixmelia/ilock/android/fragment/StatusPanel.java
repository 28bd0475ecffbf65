/*
 * Shows four relay tiles, lets the user fire a relay, and keeps each tile's lock icon in step with
 * the device's input pins. Relay descriptions from DB set each tile's icon, text and lock
 * visibility. A tap posts a relay/relay request with the relay's time, and pin states come from a
 * relay/state request and from websocket text frames. The volatile webSocket field is shared by
 * the UI thread, the library's socket threads, a watchdog Timer started in onResume and one-shot
 * retry Timers. Replacement of a closed socket happens under a lock on the fragment, so only one
 * caller recreates it. onStart connects before onResume starts the watchdog, and onPause tears
 * down the socket, the timer and the receiver again.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.RelayTimeData;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.ixmelia.ilock.android.ws.WSService;
import com.ixmelia.ilock.android.ws.dto.PinState;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StatusPanel extends AbstractFragment {

    /**
     * Broadcast action the receiver listens for while the panel is resumed; each such broadcast
     * reloads relays from DB and redraws the tiles.
     */
    public static final String NEW_RALYS = "ilock_new_relay";

    /**
     * The drawables are bound by ButterKnife.bind(this, v) in onCreateView; getIcon picks one of
     * them for each relay type.
     */
    @BindDrawable(R.drawable.garage)
    Drawable garage;

    @BindDrawable(R.drawable.gate)
    Drawable gate;

    @BindDrawable(R.drawable.alarm2x)
    Drawable alarm;

    @BindDrawable(R.drawable.opened_door)
    Drawable door;

    @BindDrawable(R.drawable.opened_window)
    Drawable window;

    @BindDrawable(R.drawable.rollers)
    Drawable blinds;

    @BindDrawable(R.drawable.home2x)
    Drawable home;

    /**
     * Lets setupDesc, setupIcon and open treat the four tiles alike; each implementation returns
     * its own bound fields.
     */
    public interface RelayViews {

        View getOverlay();

        ImageView getIcon();

        TextView getTextView();

        ImageView getLock();

        View getShadow();
    }

    /**
     * Holder n belongs to relay number n in setupDesc, setupIcon, open and setupState, and to
     * input n of PinState.
     */
    RelayViews1 views1 = new RelayViews1();

    RelayViews2 views2 = new RelayViews2();

    RelayViews3 views3 = new RelayViews3();

    RelayViews4 views4 = new RelayViews4();

    /**
     * A Handler made with no argument uses the Looper of the thread that constructs the fragment;
     * open posts the delayed hiding of a tile's shadow to it.
     */
    private final Handler mHideHandler = new Handler();

    /**
     * The socket last made. Timer, websocket and UI threads all read and replace it, so each sees
     * the latest one.
     */
    private volatile WebSocket webSocket;

    /**
     * Starts as an empty list, not null, so the isEmpty checks work before DB is read. Empty means
     * no descriptions are known: tiles keep their layout look, and open falls back to 5 seconds.
     */
    private List<RelayDescription> relays = Collections.emptyList();

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so it receives
     * broadcasts only while the panel is resumed.
     */
    private BroadcastReceiver receiver;

    /**
     * The watchdog for the socket; a new Timer is made in each onResume because a cancelled Timer
     * cannot schedule again.
     */
    private Timer wsTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads relays before onCreateView, so the first setupLayout already has descriptions to
        // draw.
        updateData();

        Log.e("COUNTER", String.valueOf(getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE).getInt("restart_counter", 0)));

        // onReceive runs on the main thread for a receiver registered without a Handler, so
        // setupLayout may touch the views directly here.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateData();
                setupLayout();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the refresh request below, so any NEW_RALYS broadcast sent after this
        // point reaches the receiver.
        getActivity().registerReceiver(receiver, new IntentFilter(NEW_RALYS));

        RestService.updateRelaysDescription(getActivity().getApplication());

        // Stops a watchdog that may still be running, so only one ticks at a time.
        if (wsTimer != null) {
            try {
                wsTimer.cancel();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        wsTimer = new Timer();

        // The first tick comes 1000 ms after onResume, then every 2500 ms (at 1.0 s, 3.5 s, 6.0 s
        // and so on). At a fixed rate, ticks that run late are made up in quick succession.
        wsTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // One check and replace at a time, as the retries run on timers of their own.
                    synchronized (StatusPanel.this) {
                        // A socket still to connect, connecting or closing is left alone.
                        if (webSocket.getState().equals(WebSocketState.CLOSED)) {
                            Log.i("WS", webSocket.getState().name());
                            // recreate() returns a new socket with the same settings, because a
                            // closed socket cannot be connected again. The field is pointed at the
                            // new socket at once, so the next tick and the retries see it while it
                            // connects.
                            webSocket = webSocket.recreate();
                            webSocket.connect(WSService.es);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 2500);

    }

    /**
     * The two version checks are independent, so both alerts can be shown one after the other.
     */
    private void showVersionAlert() {
        Option<SystemEntity> system = DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID);

        if (SystemVersions.isLessVersion(system)) {
            createAlert(R.string.invalid_app_version);
        }

        if (SystemVersions.isGreaterVersion(system)) {
            createAlert(R.string.invalid_device_version);
        }
    }

    /**
     * string is a resource id. The OK listener does nothing beyond the dialog's own dismissal, and
     * setCancelable(true) lets Back close the dialog too.
     */
    private void createAlert(int string) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.info)
                .setMessage(string)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setCancelable(true)

                .show();
    }

    /**
     * Replaces the whole list instead of changing it in place, so code already looping over the
     * old list is not disturbed.
     */
    private void updateData() {
        relays = DB.getInstance(getActivity()).getRelays();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.status, container, false);

        // The fragment and all four holders are bound to the same root, and this must happen
        // before setupLayout, which reads the holder fields.
        ButterKnife.bind(this, v);
        ButterKnife.bind(views1, v);
        ButterKnife.bind(views2, v);
        ButterKnife.bind(views3, v);
        ButterKnife.bind(views4, v);

        setupLayout();

        return v;
    }

    /**
     * When called on the main thread, runOnUiThread runs hideLocks at once. All locks are
     * therefore hidden first, and setupDescs then shows the lock only on tiles of active relays.
     */
    private void setupLayout() {
        hideLocks();
        setupIcons();
        setupDescs();
    }

    /**
     * Posted to the UI thread because socket callbacks and REST failure handlers call it from
     * other threads.
     */
    private void hideLocks() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                views1.getLock().setVisibility(View.GONE);
                views2.getLock().setVisibility(View.GONE);
                views3.getLock().setVisibility(View.GONE);
                views4.getLock().setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called from onConnected on a socket thread and after a successful status fetch. With no
     * relays known, all four locks are shown.
     */
    private void showLocks() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With relays loaded, only the tiles of active relays show their lock, as setupLayout
                // leaves them.
                if (!relays.isEmpty()) {
                    setupDescs();
                    return;
                }
                views1.getLock().setVisibility(View.VISIBLE);
                views2.getLock().setVisibility(View.VISIBLE);
                views3.getLock().setVisibility(View.VISIBLE);
                views4.getLock().setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * With no relays, the tiles keep whatever text and overlay they already show.
     */
    private void setupDescs() {
        if (relays.isEmpty()) {
            return;
        }

        setupDesc(views1, 1);
        setupDesc(views2, 2);
        setupDesc(views3, 3);
        setupDesc(views4, 4);
    }

    /**
     * The first active entry whose relay number matches wins; inactive entries are skipped, so an
     * active duplicate after them still applies. For example, {relay 2, active, " Garage "} gives
     * tile 2 the text "Garage", hides its overlay and shows its lock. A tile with no active match
     * is left untouched.
     */
    private void setupDesc(RelayViews v, int relay) {
        for (RelayDescription r : relays) {

            if (r.getRelay() == relay) {
                if (r.isActive()) {
                    String desc = r.getDescription();
                    desc = desc.trim();
                    v.getTextView().setText(desc);
                    v.getTextView().setVisibility(View.VISIBLE);
                    v.getOverlay().setVisibility(View.GONE);
                    v.getLock().setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Like setupDescs, this does nothing until relays have been loaded.
     */
    private void setupIcons() {
        if (relays.isEmpty()) {
            return;
        }

        setupIcon(views1, 1);
        setupIcon(views2, 2);
        setupIcon(views3, 3);
        setupIcon(views4, 4);
    }

    /**
     * The first active entry for the relay number sets the icon; without one, the icon stays as it
     * is.
     */
    private void setupIcon(RelayViews v, int relay) {
        for (RelayDescription r : relays) {

            if (r.getRelay() == relay) {
                if (r.isActive()) {
                    RelayDescription.RelayType type = r.getType();
                    Drawable d = getIcon(type);
                    v.getIcon().setImageDrawable(d);
                    v.getIcon().setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Any type not handled by a case falls through to the alarm drawable.
     */
    private Drawable getIcon(RelayDescription.RelayType type) {
        switch (type) {
            case DOOR:
                return this.door;
            case WINDOW:
                return this.window;
            case ALARM:
                return this.alarm;
            case GARAGE:
                return this.garage;
            case OTHER:
                return this.home;
            case ROLLER_SHUTTERS:
                return this.blinds;
            case ENTRY_GATE:
                return this.gate;
        }
        return alarm;
    }

    /**
     * Button n fires relay n and uses holder n for its shadow feedback.
     */
    @OnClick(R.id.button1)
    void open1() {
        open(1, views1);
    }

    @OnClick(R.id.button2)
    void open2() {
        open(2, views2);
    }

    @OnClick(R.id.button3)
    void open3() {
        open(3, views3);
    }

    @OnClick(R.id.button4)
    void open4() {
        open(4, views4);
    }

    /**
     * When relays are known, the time comes from the first active entry for this relay. If there
     * is none, datas stays empty and no request is sent, so tapping an inactive relay does
     * nothing. With no relays loaded, a default of 5 is used.
     */
    private void open(final int relay, final RelayViews view) {
        final List<RelayTimeData> datas = new ArrayList<>();
        if (!relays.isEmpty()) {
            for (RelayDescription r : relays) {
                if (r.getRelay() == relay && r.isActive()) {
                    datas.add(new RelayTimeData(relay, r.getTime()));
                    break;
                }
            }
        } else {
            datas.add(new RelayTimeData(relay, 5));
        }

        if(!datas.isEmpty()) {
            RestService.post("relay/relay", datas, new AbstractResponseHandler(getActivity(), this) {
                @Override
                public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                    // The shadow shows for the relay's time in seconds; for example, time 3 gives
                    // a 3000 ms delay before the shadow is hidden again.
                    view.getShadow().setVisibility(View.VISIBLE);
                    mHideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getShadow().setVisibility(View.GONE);
                        }
                    }, datas.get(0).getTime() * 1000);
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Marks a socket that was just created and connected, so the CLOSED branch below skips it.
        boolean connected = false;

        // On the first start, the socket is created and then connected. On later starts, the old
        // socket was disconnected in onPause, so a new one is made with recreate() once it has
        // closed; one still connecting or closing is left alone, and the watchdog replaces it once
        // it has closed.
        if(webSocket == null) {
            connect();
            webSocket.connect(WSService.es);
            connected = true;
        }

        if(!connected && webSocket.getState().equals(WebSocketState.CLOSED)) {
            try {
                webSocket = webSocket.recreate();
                webSocket.connect(WSService.es);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Fetches the pin state over REST, so the locks are right even before the socket pushes a
        // frame.
        checkStatus();

    }

    @Override
    public void onPause() {
        super.onPause();

        // This disconnect triggers onDisconnected, whose retry then finds isResumed() false and
        // does nothing. If the panel resumes without stopping, onStart does not run, and the new
        // watchdog replaces the closed socket at its first tick.
        webSocket.disconnect();

        try {
            wsTimer.cancel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Pairs with the registration in onResume; each pause must be matched by a resume before
        // this runs again.
        getActivity().unregisterReceiver(receiver);
    }

    private void checkStatus() {
        // On success, setupState and showLocks post to the UI thread in that order, so the lock
        // images are set before the locks are made visible.
        RestService.get("relay/state", new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                Option<PinState> val = Util.toObject(responseBody, PinState.class);
                if (val.isPresent()) {
                    setupState(val.getValue());
                    showLocks();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);

                // The panel may have been left while the request ran; then there is nothing to hide.
                if (isAdded()) {
                    hideLocks();
                }
            }
        });
    }

    /**
     * Only creates the socket and adds its listener; callers start the connection. On IOException
     * the error is logged and the field keeps its old value. Sockets made with recreate() carry
     * the same listener.
     */
    private void connect() {
        String wsPath = RestService.getWSPath();
        try {
            webSocket = WSService.factory.createSocket(wsPath)
                    .addListener(new WebSocketAdapter() {

                        @Override
                        public void onTextMessage(WebSocket webSock, String msg) throws Exception {
                            // Each text frame is parsed as a PinState; a frame that does not parse
                            // is ignored.
                            Option<PinState> val = Util.toObject(msg.getBytes(), PinState.class);
                            if (val.isPresent()) {
                                setupState(val.getValue());
                            }
                        }

                        @Override
                        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                            // The field already holds this socket: each recreate() stores its new
                            // socket there.
                            webSocket = websocket;

                            Log.d("WS", "connect");

                            Log.i("WS", websocket.getState().name() + " " + webSocket.getState().name());

                            // A connect that ends after the panel has gone is closed again, as
                            // onPause closes the socket of a panel that leaves.
                            if (!isAdded()) {
                                websocket.disconnect();
                                return;
                            }

                            // Shows the locks, then asks REST for the current state, so the icons
                            // match the pins after a reconnect.
                            showLocks();
                            checkStatus();
                        }

                        @Override
                        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                            Log.d("WS", "disconnect");

                            // Also fires for the disconnect in onPause; the retry's isResumed()
                            // check keeps a paused panel from reconnecting.
                            hideLocks();

                            scheduleReconnection();
                        }

                        @Override
                        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
                            super.onConnectError(websocket, exception);

                            // A failure can fire several of these callbacks in a row, each
                            // scheduling a retry. The lock and the CLOSED check let only the first
                            // retry recreate the socket; the later ones find the new socket not
                            // closed.
                            scheduleReconnection();
                        }

                        @Override
                        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                            super.onError(websocket, cause);

                            scheduleReconnection();
                        }

                        @Override
                        public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {
                            super.onUnexpectedError(websocket, cause);

                            scheduleReconnection();
                        }


                    });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot retry after 2.5 s. It runs only while the socket in the field is closed, so it does
     * not start a second connect alongside the watchdog or another retry, and only while the panel
     * is resumed (onPause disconnects, onStart connects again). Each call creates a new Timer
     * thread, which ends once the retry has run.
     */
    private void scheduleReconnection() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    synchronized (StatusPanel.this) {
                        // Checked under the same lock as the watchdog, so the two never recreate
                        // the socket at the same time.
                        if (isResumed() && webSocket.getState().equals(WebSocketState.CLOSED)) {
                            Log.i("WS", webSocket.getState().name());
                            webSocket = webSocket.recreate();
                            webSocket.connect(WSService.es);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Ends this Timer's thread; each retry uses a Timer of its own.
                timer.cancel();
            }
        }, 2500);
    }

    /**
     * Inputs in1 to in4 drive the locks of tiles 1 to 4. The work is posted to the UI thread
     * because socket frames arrive on other threads.
     */
    private void setupState(final PinState state) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupLock(state.isIn1(), views1.getLock());
                setupLock(state.isIn2(), views2.getLock());
                setupLock(state.isIn3(), views3.getLock());
                setupLock(state.isIn4(), views4.getLock());
            }
        });
    }

    /**
     * Only the image changes: false gives the red lock, true the white one, and visibility stays
     * as it is.
     */
    private void setupLock(boolean in, ImageView imageView) {
        if (!in) {
            imageView.setImageResource(R.drawable.new_red_lock2x);
        } else {
            imageView.setImageResource(R.drawable.new_white_lock2x);
        }
    }

    /**
     * Views of tile 1, filled by StatusPanel$RelayViews1_ViewBinding when ButterKnife.bind(views1,
     * v) runs; the getters return the bound fields.
     */
    public class RelayViews1 implements RelayViews {

        @BindView(R.id.doorOverlay)
        View doorOverlay;

        @BindView(R.id.icon1)
        ImageView icon1;
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.door_lock)
        ImageView doorLock;

        @BindView(R.id.shadow1)
        View shadow;

        @Override
        public View getOverlay() {
            return doorOverlay;
        }

        @Override
        public ImageView getIcon() {
            return icon1;
        }

        @Override
        public TextView getTextView() {
            return textView1;
        }

        @Override
        public ImageView getLock() {
            return doorLock;
        }

        @Override
        public View getShadow() {
            return shadow;
        }
    }

    /**
     * Views of tile 2, filled by StatusPanel$RelayViews2_ViewBinding.
     */
    public class RelayViews2 implements RelayViews {

        @BindView(R.id.garageOverlay)
        View garageOverlay;

        @BindView(R.id.icon2)
        ImageView icon2;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.garage_lock)
        ImageView garageLock;

        @BindView(R.id.shadow2)
        View shadow;

        @Override
        public View getOverlay() {
            return garageOverlay;
        }

        @Override
        public ImageView getIcon() {
            return icon2;
        }

        @Override
        public TextView getTextView() {
            return textView2;
        }

        @Override
        public ImageView getLock() {
            return garageLock;
        }

        @Override
        public View getShadow() {
            return shadow;
        }
    }

    /**
     * Views of tile 3, filled by StatusPanel$RelayViews3_ViewBinding.
     */
    public class RelayViews3 implements RelayViews {

        @BindView(R.id.windowOverlay)
        View windowOverlay;

        @BindView(R.id.icon3)
        ImageView icon3;
        @BindView(R.id.textView3)
        TextView textView3;
        @BindView(R.id.window_lock)
        ImageView windowLock;

        @BindView(R.id.shadow3)
        View shadow;

        @Override
        public View getOverlay() {
            return windowOverlay;
        }

        @Override
        public ImageView getIcon() {
            return icon3;
        }

        @Override
        public TextView getTextView() {
            return textView3;
        }

        @Override
        public ImageView getLock() {
            return windowLock;
        }

        @Override
        public View getShadow() {
            return shadow;
        }
    }

    /**
     * Views of tile 4, filled by StatusPanel$RelayViews4_ViewBinding.
     */
    public class RelayViews4 implements RelayViews {

        @BindView(R.id.alarmOverlay)
        View alarmOverlay;

        @BindView(R.id.icon4)
        ImageView icon4;
        @BindView(R.id.textView4)
        TextView textView4;
        @BindView(R.id.alarm_lock)
        ImageView alarmLock;

        @BindView(R.id.shadow4)
        View shadow;

        @Override
        public View getOverlay() {
            return alarmOverlay;
        }

        @Override
        public ImageView getIcon() {
            return icon4;
        }

        @Override
        public TextView getTextView() {
            return textView4;
        }

        @Override
        public ImageView getLock() {
            return alarmLock;
        }

        @Override
        public View getShadow() {
            return shadow;
        }
    }
}
