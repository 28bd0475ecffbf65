package com.ixmelia.ilock.android.rest.dto;

/**
 * Body item of relay/relay: open relay 1..4 for time seconds.
 */
public class RelayTimeData {

    private int relay;
    private int time;

    public RelayTimeData(int relay, int time) {
        this.relay = relay;
        this.time = time;
    }

    public int getRelay() {
        return relay;
    }

    public int getTime() {
        return time;
    }
}
