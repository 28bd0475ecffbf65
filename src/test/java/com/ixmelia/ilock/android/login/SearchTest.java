package com.ixmelia.ilock.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstData;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: the search finds the unit on the LAN and a tap on it opens its login. */
public class SearchTest extends AppTest {

    @Test
    public void unitFoundOnTheLanOpensItsLogin() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.systemListLayout);
        await(() -> row(list, UNIT_HOST) != null);
        row(list, UNIT_HOST).findViewById(R.id.user).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Login);
        assertEquals(unit.name(), ((TextView) activity.findViewById(R.id.system_name)).getText().toString());
        assertEquals("https://" + UNIT_HOST, RestService.IP);
        assertEquals("ilock-test", ConstData.SSID.replace("\"", ""));
    }

    /** The list shows only what the app's own search found, not an entry that another app broadcasts. */
    @Test
    public void anEntryBroadcastByAnotherAppIsNotListed() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SystemEntity other = new SystemEntity();
        other.setName("Other");
        other.setIp("https://127.0.0.254");
        app.sendBroadcast(new Intent("findDevice").putExtra("findDevice", Util.toBytes(other)));
        idle();
        assertNull(row(activity.findViewById(R.id.systemListLayout), "127.0.0.254"));
    }

    /** The row of this unit: other stand-ins on the loopback may be found too. */
    private static View row(LinearLayout list, String host) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (host.equals(((TextView) list.getChildAt(i).findViewById(R.id.comment)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
