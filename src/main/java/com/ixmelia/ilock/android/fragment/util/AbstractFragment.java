/*
 * Base fragment that stops the progress indicator when paused. On attach, if RestService holds no
 * token, it upgrades the local database from version 0 to 1 and then restores ConstDB from the
 * application context.
 */
package com.ixmelia.ilock.android.fragment.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.DB;

public abstract class AbstractFragment extends Fragment{

	@Override
	public void onPause() {
		Util.stopProgress(getActivity());
		super.onPause();
	}

	@Override
	public void onAttach(Context context) {
        // The restore runs before super.onAttach, so the state is back before the framework
        // finishes attaching the fragment.
        restoreState(context);
		super.onAttach(context);
	}

    private void restoreState(Context context) {
        if(RestService.token == null){
            DB db = DB.getInstance(context);
            db.onUpgrade(db.getWritableDatabase(), 0, 1);
            ConstDB constDB = ConstDB.getInstance(context.getApplicationContext());
            constDB.restore();
        }
    }
}
