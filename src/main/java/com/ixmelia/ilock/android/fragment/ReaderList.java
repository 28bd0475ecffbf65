/*
 * Builds one row per reader from the unit's system/list answer and gives each row a click action
 * chosen by the MODE argument. onCreateView starts the first downloadReaders, which parses the
 * answer and hands it to addReaders; addReaders clears readerLayout and asks createClickListener
 * for each row's action. A rescan through system/updateReaders and a successful rename both end by
 * calling downloadReaders again, so the rows always come from a fresh list instead of being
 * patched in place.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.ReaderData;
import com.ixmelia.ilock.android.util.Option;

import java.util.List;

/**
 * Lists the unit's readers, as KeypadList does keypads. In reader-list mode a tap renames the
 * reader and the search button makes the unit rescan its readers; in user-list mode a tap opens
 * the finger panel of the user in the "userInfo" argument on that reader.
 */
public class ReaderList extends AbstractFragment {

	/**
	 * Argument key whose value must be READER_LIST_MODE or USER_LIST_MODE; any other value leaves
	 * the rows without a click action.
	 */
	public static final String MODE = "iLock_Mode";
	public static final String READER_LIST_MODE = "iLock_reader_list";
	public static final String USER_LIST_MODE = "iLock_user_list";

	private LinearLayout readerLayout;

	/**
	 * Localized text shown instead of the unit's "EMPTY" description, read in onCreate so it is
	 * ready before any list answer arrives.
	 */
	private String empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		empty = getString(R.string.reader_empty);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.reader_list, container, false);
		readerLayout = (LinearLayout) inflate.findViewById(R.id.readerListLayout);
		View searchButton = inflate.findViewById(R.id.searchReaders);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchReaders();
			}
		});
		// In user-list mode ("listener" true) no rescan can be started from this screen.
		if (getArguments().getBoolean("listener")) {
			searchButton.setVisibility(View.GONE);
		}
		downloadReaders(inflater, getArguments().getString(MODE));
		return inflate;
	}

	private void searchReaders() {
		RestService.postLongTimeout("system/updateReaders", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {
				// The inflater given to onCreateView is not captured here, so the activity's
				// inflater builds the new rows.
				downloadReaders(getActivity().getLayoutInflater(), getArguments().getString(MODE));
			}
		});
	}

	private void downloadReaders(final LayoutInflater inflater, final String mode) {
		RestService.get("system/list", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {
				Option<List<ReaderData>> list = Util.toList(response, ReaderData.class);
				// If the body cannot be read as a list, the current rows stay as they are.
				if (list.isPresent()) {
					addReaders(list.getValue(), inflater, mode);
				}
			}
		});
	}

	private void addReaders(List<ReaderData> list, LayoutInflater inflater, String mode) {
		// Clearing first makes every reload replace the rows instead of adding to them.
		readerLayout.removeAllViewsInLayout();
		for (final ReaderData elem : list) {
			View view = inflater.inflate(R.layout.reader_item, null);
			TextView v = (TextView) view.findViewById(R.id.reader);
			v.setClickable(true);
			// A description of exactly "EMPTY" means no name; e.g. a reader described "EMPTY"
			// shows the reader_empty text, one described "Front" shows "Front".
			v.setText("EMPTY".equals(elem.getDescription()) ? empty : elem.getDescription());
			v.setOnClickListener(createClickListener(mode, elem, inflater));
			readerLayout.addView(view);
		}
	}

	/**
	 * READER_LIST_MODE gives rename, USER_LIST_MODE opens the finger panel, and anything else
	 * returns null.
	 */
	private View.OnClickListener createClickListener(String mode, final ReaderData data, final LayoutInflater inflater) {
		if (READER_LIST_MODE.equals(mode)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rename(data, inflater);
				}
			};
		}
		if (USER_LIST_MODE.equals(mode)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("deviceID", data.getDeviceAddress());
					// putAll runs after putInt, so a "deviceID" key already in the arguments would
					// replace the reader's address; the copy also carries userInfo and the mode on
					// to the finger panel.
					bundle.putAll(getArguments());
					((MainActivity) getActivity()).changeView(FragmentType.FINGER_PANEL, bundle);
				}
			};
		}
		return null;
	}

	private void rename(final ReaderData data, final LayoutInflater inflater) {
		View newInflate = inflater.inflate(R.layout.change_system_name_layout, null);
		final EditText editor = (EditText) newInflate.findViewById(R.id.newName);
		AlertDialog build = new AlertDialog.Builder(getActivity())
				.setView(newInflate)
				.setMessage(getString(R.string.new_name_info) + " " + ("EMPTY".equals(data.getDescription()) ? empty : data.getDescription()))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new text is written into the row's own ReaderData before the post,
						// and that whole object is sent as the body.
						data.setDescription(editor.getText().toString());
						RestService.post("system/description", data, new AbstractResponseHandler(getActivity(), ReaderList.this) {
							@Override
							public void onSucc(int statusCode, Header[] headers, byte[] response) {
								// Rename is reachable only in reader-list mode, so the reload
								// names that mode directly.
								downloadReaders(inflater, READER_LIST_MODE);
							}
						});
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setTitle(R.string.type_new_name).create();
		// Set on the dialog window before show, so the keyboard opens together with the dialog.
		build.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		build.show();
	}
}
