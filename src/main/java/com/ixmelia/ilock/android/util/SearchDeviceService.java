/*
 * Finds devices on the local network by taking the phone's Wi-Fi IPv4 address (or a fixed address
 * in simulator mode), keeping its first three octets, and sending one HTTP GET to the info path of
 * each host from 1 to 253. Callbacks hop back to the activity's UI thread. There, successful
 * bodies are parsed, tagged with the host address and current SSID, and announced by local
 * broadcast. A shared counter tracks finished probes, and the last one triggers endSearch, which
 * clears pooled connections and sends the stop broadcast.
 */
package com.ixmelia.ilock.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.common.io.ByteStreams;
import com.ixmelia.ilock.android.SimulatorSettings;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.OkClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Scans the /24 subnet of the current Wi-Fi address for hosts that answer the info endpoint. Each
 * hit is broadcast inside the app as "findDevice", and "stop_search" follows once every probe has finished.
 */
public class SearchDeviceService {

    /**
     * Shared by every instance; endSearch evicts its pooled connections once a scan finishes.
     */
    public static final OkClient okClient = new OkClient();

    /**
     * Used both to read Wi-Fi state and to post callback work onto its UI thread.
     */
    private Activity context;

    /**
     * Each parsed device is appended here by saveSystem.
     */
    private List<SystemEntity> systems = Collections.synchronizedList(new ArrayList<>());

    private String ip;

    private String ssid;

    public SearchDeviceService(Activity context) {
        this.context = context;
    }

    public boolean searchDevice() {
        final InetAddress wifiAddress = getIpAdress(context);
        final String hostAddress;
        if (SimulatorSettings.isSim) {
            hostAddress = SimulatorSettings.IP;
        } else {
            hostAddress = wifiAddress.getHostAddress();
        }
        if (hostAddress.equals("0.0.0.0")) {
            return false;
        }
        String[] split = hostAddress.split("\\.");
        ip = new StringBuffer().append("https://").append(split[0]).append(".").append(split[1]).append(".").append(split[2]).append(".").toString();
        ssid = getSSID(context);
        // Starts at 1, so after each of the 253 probes finishes once, the count reaches exactly
        // 254 and endSearch runs once.
        AtomicInteger finished = new AtomicInteger(1);
        // Passes 1 to 254, but checkDevice ignores 254, so 253 hosts are probed.
        for (int i = 1; i < 255; i++) {
            checkDevice(i, finished);
        }
        return true;
    }

    private synchronized void checkDevice(int i, AtomicInteger finished) {
        if (i >= 254 || i < 1) {
            return;
        }
        // The https form is what gets stored on a found device, while the probe itself uses plain
        // http on port 80.
        String ipHttps = new StringBuffer().append(ip).append(i).toString();
        String url = new StringBuffer().append(ip.replace("https", "http")).append(i).append(":80/deathstar/rest/v1/info/active").toString();

        Log.i("", url);

        okClient.run(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failed probes still count toward completion, so the search can end.
                        if (finished.incrementAndGet() == 254) {
                            endSearch();
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The body is read off the UI thread; if this read throws, only the finally
                    // block's increment is posted.
                    byte[] bytes = ByteStreams.toByteArray(response.body().byteStream());

                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-2xx responses are counted but not saved.
                            if (response.isSuccessful()) {
                                saveSystem(ipHttps, bytes);
                            }
                        }
                    });
                } finally {
                    // Posted after the save runnable, so a device found by the last probe is
                    // broadcast before stop_search.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finished.incrementAndGet() == 254) {
                                endSearch();
                            }
                        }
                    });
                }

            }
        });
    }

    private void endSearch() {
        try {
            // Closes idle pooled connections left over from the probes.
            okClient.getClient().connectionPool().evictAll();
        } catch (RuntimeException e) {
            // eviction failures are ignored; the search still ends below
        } finally {
            Intent intent = new Intent("stop_search");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void saveSystem(String ipAdress, byte[] bytes) {
        Option<SystemEntity> systemEntity = Util.toObject(bytes, SystemEntity.class);
        // When the Option is empty, nothing is stored or broadcast for this host.
        if (systemEntity.isPresent()) {
            systemEntity.getValue().setIp(ipAdress);
            systemEntity.getValue().setSsid(ssid);
            systems.add(systemEntity.getValue());
            Intent intent = new Intent("findDevice");
            // The device travels as bytes from Util.toBytes, so receivers must decode it the same
            // way.
            intent.putExtra("findDevice", Util.toBytes(systemEntity.getValue()));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private static InetAddress getIpAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        ByteBuffer buf = ByteBuffer.allocate(4);

        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(wifiInfo.getIpAddress());

        InetAddress addr = null;
        try {
            // A 4-byte array is a legal IPv4 length, so the catch below is not expected to run.
            addr = InetAddress.getByAddress(null, buf.array());
        } catch (UnknownHostException e) {
            // falls through and returns null
        }
        return addr;
    }

    private static String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

}
