package com.ixmelia.ilock.android.fragment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.rest.Header;

/**
 * Base for request callbacks. It starts the progress indicator on creation and stops it once a
 * response is handled.
 */
public abstract class AbstractResponseHandler implements AsyncHttpResponseHandler {

	private final Activity context;
    private final Fragment fragment;
	private final boolean skip;
    private String url;
    private byte[] data;

	public AbstractResponseHandler(Activity context, Fragment fragment) {
		this.context = context;
        this.fragment = fragment;
		this.skip = false;
		Util.startProgress(context);
	}

	/**
	 * This form keeps only the fragment's activity, if a fragment is given. The given context only
	 * starts progress; without a fragment, later stopProgress calls receive null and do nothing.
	 */
	public AbstractResponseHandler(Context context, Fragment fragment, boolean skip) {
		this.context = fragment == null ? null : fragment.getActivity();
        this.fragment = fragment;
		this.skip = true;
		Util.startProgress(context);
	}

	public abstract void onSucc(int statusCode, Header[] headers,
                                byte[] responseBody);

	public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Util.connectionFailure(context);
	}

	@Override
	public void setRequestData(String url, byte[] data) {
		this.url = url;
		this.data = data;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final byte[] responseBody) {
		// Without skip, the result is delivered on the UI thread only while the fragment is
		// resumed; otherwise it is dropped. The check runs on the UI thread, so an answer that
		// arrives while the UI thread is still starting the fragment is not lost.
		if (!skip) {
            if (context != null)
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (!fragment.isResumed()) return;
						onSucc(statusCode, headers, responseBody);
						Util.stopProgress(context);
					}
				});
		} else {
			onSucc(statusCode, headers, responseBody);
			Util.stopProgress(context);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		// Failures that arrive while the fragment is null or not resumed are ignored entirely.
		if (fragment != null && fragment.isResumed()) {
			runOnUIThread(new Runnable() {
				@Override
				public void run() {
					// 401 and 409 bypass the generic connection error, leaving those statuses to
					// subclasses.
					if (statusCode != 401 && statusCode != 409) onFail(statusCode, headers, responseBody, error);
					Util.stopProgress(context);
				}
			});
		}
	}

    public void runOnUIThread(Runnable runnable) {
            context.runOnUiThread(runnable);
    }

	private void showAuthError() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.auth_problem)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
								context.finish();
							}
						}).setTitle(R.string.info).show();
	}
}
