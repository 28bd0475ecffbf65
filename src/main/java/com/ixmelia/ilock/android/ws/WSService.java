/*
 * Holds one shared WebSocket factory and a single-thread executor, so tasks given to es run one at
 * a time.
 */
package com.ixmelia.ilock.android.ws;

import com.neovisionaries.ws.client.WebSocketFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WSService {

    public static final WebSocketFactory factory = new WebSocketFactory();

    public static final ExecutorService es = Executors.newSingleThreadExecutor();

}
