/*
 * Fills the two notification strings of GeolocationApproveIntentService from the context's
 * resources. The View constructor only forwards the view's context. unbind has nothing to clear,
 * because only strings are set and no view or listener is held.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ixmelia.ilock.android.R;

public class GeolocationApproveIntentService_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public GeolocationApproveIntentService_ViewBinding(GeolocationApproveIntentService target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public GeolocationApproveIntentService_ViewBinding(GeolocationApproveIntentService target, Context context) {
        Resources res = context.getResources();
        target.geo_entry_activate = res.getString(R.string.geo_entry_activate);
        target.geo_exit_activate = res.getString(R.string.geo_exit_activate);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
