/*
 * Turns a drawer item click into a MainActivity.changeView call that starts a new menu. For role
 * ADMIN, the item id is matched against each FragmentType index, and reader and keypad lists get
 * an iLock_Mode string. An id with no match does nothing. Other roles have two outcomes: id 1
 * opens LOGIN, any other id the status panel.
 */
package com.ixmelia.ilock.android;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmelia.ilock.android.rest.RestService;

public class MenuListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    public MenuListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        final Bundle bundle = new Bundle();
        if ("ADMIN".equals(RestService.role)) {
            for (FragmentType fragmentType : FragmentType.values()) {
                if (fragmentType.index == id) {
                    if (id == FragmentType.READER_LIST.index) {
                        bundle.putString("iLock_Mode", "iLock_reader_list");
                    } else if (id == FragmentType.KEYPAD_LIST.index) {
                        bundle.putString("iLock_Mode", "iLock_keypad_list");
                    }
                    activity.changeView(fragmentType, bundle, true);
                    break;
                }
            }
        } else {
            if (id == 1) {
                activity.changeView(FragmentType.LOGIN, bundle, true);
            } else {
                activity.changeView(FragmentType.STATUS_PANEL, bundle, true);
            }
        }
    }
}
