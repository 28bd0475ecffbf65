package com.ixmelia.ilock.android.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.AppTest;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.Login;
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
        await(() -> row(list) != null);
        row(list).findViewById(R.id.user).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Login);
        assertEquals(unit.name(), ((TextView) activity.findViewById(R.id.system_name)).getText().toString());
        assertEquals("https://" + UNIT_HOST, RestService.IP);
        assertEquals("ilock-test", ConstData.SSID.replace("\"", ""));
    }

    /** The row of this test's unit: other stand-ins on the loopback may be found too. */
    private static View row(LinearLayout list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (UNIT_HOST.equals(((TextView) list.getChildAt(i).findViewById(R.id.comment)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
