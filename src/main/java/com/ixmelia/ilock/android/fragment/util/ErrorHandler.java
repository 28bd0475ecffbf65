/*
 * Shows error dialogs on the activity given to setActivity, which must be set before any dialog is
 * shown. showErr builds its dialog on the calling thread. handleFailure posts its message to a
 * main-looper Handler, so it can be called from a background thread. The three-argument
 * handleFailure reads the body as RespError JSON and chooses the text from its error code.
 */
package com.ixmelia.ilock.android.fragment.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.dto.RespError;
import com.ixmelia.ilock.android.rest.Header;

import java.io.IOException;

public class ErrorHandler {

	private Activity activity;

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread. It casts msg.obj to
     * String and uses it as the dialog text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			String errorMsg = (String) msg.obj;
			new AlertDialog.Builder(activity)
					.setMessage(errorMsg)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).setTitle(R.string.error).show();
		};
	};

	public void showErr(int msg){
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setTitle(R.string.error).show();
	}

	public void showErr(String msg){
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setTitle(R.string.error).show();
	}

	public void handleFailure(String message) {
		// What code 0 means is not checked; the handler reads only obj.
		Message msg = handler.obtainMessage(0, message);
		msg.sendToTarget();
	}

	public void handleFailure(int statusCode, Header[] headers,
			byte[] responseBody) {
		Log.e("STATUS_CODE","STATUS_CODE " + statusCode);
		// responseBody must not be null, since it is turned into a String here and again when
		// parsed.
		Log.e("BODY", new String(responseBody));
		ObjectMapper mapper = new ObjectMapper();
		String errorMsg;
		Message msg;
		try {
			// This is a plain ObjectMapper, unlike Util.mapper, so unknown JSON fields fail the
			// parse. Jackson reports that as an IOException, which ends in the generic message.
			RespError respError = mapper.readValue(new String(responseBody), RespError.class);
			// The five known codes are shown as the code text itself; for example, BAD_TOKEN
			// displays "BAD_TOKEN". Any other code shows the localized generic error string.
			switch (respError.getError()) {
			case "NO_USER":
				msg = handler.obtainMessage(0, "NO_USER");
				break;
			case "NO_MAIL":
				msg = handler.obtainMessage(0, "NO_MAIL");
				break;
			case "BAD_TOKEN":
				msg = handler.obtainMessage(0, "BAD_TOKEN");
				break;
			case "USER_WITH_NO_MAIL":
				msg = handler.obtainMessage(0, "USER_WITH_NO_MAIL");
				break;
			case "TOKEN_EXPIRED":
				msg = handler.obtainMessage(0, "TOKEN_EXPIRED");
				break;
			default:
				errorMsg = activity.getResources().getString(R.string.error);
				msg = handler.obtainMessage(0, errorMsg);
				break;
			}
			msg.sendToTarget();
		} catch (IOException e) {
			errorMsg = activity.getResources().getString(R.string.error);
			msg = handler.obtainMessage(0, errorMsg);
			msg.sendToTarget();
		}
	}

	/**
	 * Static, so it needs no setActivity and works with any Context. It is titled info rather than
	 * error.
	 */
	public static void showMessage(Context context,int message){
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setTitle(R.string.info).show();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
