/*
 * Shared helpers: broadcasts that start and stop the app's progress indicator, a connection-error
 * dialog, JSON conversion through one shared Jackson mapper, and a visibility toggle. Jackson
 * exceptions caught in the conversion methods become an empty array or Option.EMPTY, so callers
 * check the result instead of catching.
 */
package com.ixmelia.ilock.android.fragment.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;
import java.util.List;

public class Util {

	/**
	 * Unknown properties are ignored, so extra fields in a server response do not fail
	 * deserialization.
	 */
	public final static ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	public static void startProgress(Context context) {
        // A null context is skipped. AbstractResponseHandler depends on this, because it can hold
        // a null activity.
        if (context != null)
		    context.sendBroadcast(new Intent("ilock_start_progress"));
	}

	public static void connectionFailure(Context context) {
		// Progress is stopped before the dialog appears, so the indicator does not stay over the
		// error.
		stopProgress(context);
		showConnectionError(context);
	}

	public static void stopProgress(Context context) {
        if (context != null)
		    context.sendBroadcast(new Intent("ilock_stop_progress"));
	}

	public static void showConnectionError(Context context) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.connection_error)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setTitle(R.string.info).show();
	}


	public static <E> byte[] toBytes(E value) {
		try {
			return mapper.writeValueAsBytes(value);
		} catch (JsonProcessingException e) {
			// Callers receive an empty array, not null, and may pass it on, for example into a
			// bundle.
			return new byte[] {};
		}
	}

	public static <E> Option<E> toObject(byte[] bytes, Class<E> clazz) {
		try {
			return new Option<>(mapper.readValue(bytes, clazz));
		} catch (IOException e) {
			// Callers must check isPresent before reading the value.
			return Option.EMPTY;
		}
	}

	public static <E> Option<List<E>> toList(byte[] bytes, Class<E> clazz) {
		try {
			CollectionType listType = mapper.getTypeFactory()
					.constructCollectionType(List.class, clazz);
			List<E> list = mapper.readValue(bytes, listType);
			return new Option<>(list);
		} catch (IOException e) {
			return Option.EMPTY;
		}
	}

	public static void hideField(boolean b, View... views) {
		// true makes the views VISIBLE. false makes them GONE, which also removes the space they
		// take in the layout.
		int visibility = b ? View.VISIBLE : View.GONE;
		for (View view : views) view.setVisibility(visibility);

	}
}
