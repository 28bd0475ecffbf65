/*
 * Shows the keypads fetched from the server as a list of tappable rows, one per keypad, in a
 * linear layout. onCreateView builds the view and starts the download, and each successful
 * response replaces all rows. The mode argument decides what a tap on a row does. In keypad-list
 * mode it opens a rename dialog that posts the new description; in user-list mode it switches to
 * the code panel for that keypad; in any other mode it does nothing. The search button asks the
 * server to update its keypads, then reloads the list.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.OkClient;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.KeypadData;
import com.ixmelia.ilock.android.rest.dto.ReaderData;
import com.ixmelia.ilock.android.util.Option;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class KeypadList extends AbstractFragment {

	/**
	 * Argument key under which callers pass one of the two mode values below; any other value
	 * gives rows that ignore taps.
	 */
	public static final String MODE = "iLock_Mode";
	public static final String KEYPAD_LIST_MODE = "iLock_keypad_list";
	public static final String USER_LIST_MODE = "iLock_user_list";
	
	@BindView (R.id.keypadListLayout)
	LinearLayout keypadLayout;
	
	@BindView (R.id.searchKeypads)
	Button searchButton;
	
	@BindString(R.string.new_name_info)
	String newNameMessage;
	
	/**
	 * Localized text shown in place of a description equal to "EMPTY"; it is read in onCreate, so
	 * it is set before onCreateView builds any row.
	 */
	private String empty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		empty = getString(R.string.keypad_empty);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.keypad_list, container, false);
		ButterKnife.bind(this, inflate);
		
		// getArguments() must be non-null here; a true "listener" flag hides the search button, so
		// the list can't ask the server for an update.
		String mode = getArguments().getString(MODE);
		boolean listener = getArguments().getBoolean("listener");
		
		if(listener) {
			searchButton.setVisibility(View.GONE);
		}
		
		downloadKeypads(inflater, mode);
		
		return inflate;
	}
	
	@OnClick(R.id.searchKeypads)
	void searchKeypads() {
		// The list reloads only after the update succeeds, and the mode is read again from the
		// arguments because no field keeps it.
		RestService.postLongTimeout("system/updateKeypads", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {
				downloadKeypads(getActivity().getLayoutInflater(), getArguments().getString(MODE));
			}
		});
	}
	
	private void downloadKeypads(LayoutInflater inflater, String mode) {
		// Starts from the shared client and sets connect, write and read timeouts to three minutes
		// each; the built client is passed only to this request.
		OkHttpClient httpClient = OkClient.getClient(3, TimeUnit.MINUTES).newBuilder()
				.connectTimeout    (3, TimeUnit.MINUTES)
				.writeTimeout      (3, TimeUnit.MINUTES)
				.readTimeout       (3, TimeUnit.MINUTES)
				.build();
		
		RestService.get("system/keypadsList", new AbstractResponseHandler(getActivity(), this){
			
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {
				// A response that doesn't parse leaves the current rows as they are.
				Option<List<KeypadData>> list = Util.toList(response, KeypadData.class);
				if (list.isPresent()) {
					addKeypads(list.getValue(), inflater, mode);
				}
			}
		}, httpClient);
	}

	private void addKeypads(List<KeypadData> list, LayoutInflater inflater, String mode) {
		
		// Old rows are cleared first, so each reload replaces the list rather than appending to
		// it; an empty list leaves the layout empty.
		keypadLayout.removeAllViewsInLayout();
		
		for(final KeypadData elem : list) {
			View view = inflater.inflate(R.layout.reader_item, null);
			TextView v = (TextView) view.findViewById(R.id.reader);
			v.setClickable(true);
			// For example, a description of "EMPTY" shows the localized empty text, and any other
			// description is shown as is.
			v.setText("EMPTY".equals(elem.getDescription()) ? empty : elem.getDescription());
			v.setOnClickListener(createCLickListener(mode, elem));
			keypadLayout.addView(view);
		}
	}
	
	/**
	 * Picks the tap action by mode; data is final so each listener keeps its own keypad.
	 */
	private View.OnClickListener createCLickListener(String mode, final KeypadData data) {
		if (KEYPAD_LIST_MODE.equals(mode)) {
			// The activity and inflater are captured now, while the fragment is attached, for use
			// when the row is tapped later.
			final  Context ctx = getActivity();
			final  LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			
			return new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					View newInflate = layoutInflater.inflate(R.layout.change_system_name_layout, null);
					final EditText editor = (EditText) newInflate.findViewById(R.id.newName);
					AlertDialog build = new AlertDialog.Builder(ctx)
							.setView(newInflate)
							.setMessage(newNameMessage + " " + ("EMPTY".equals(data.getDescription()) ? empty : data.getDescription()))
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									final String name = editor.getText().toString();
									// The local object takes the new description, and the list is
									// reloaded, only when the POST succeeds.
									RestService.post("system/description", new ReaderData(data.getKeypadAddress(), name), new AbstractResponseHandler(getActivity(), KeypadList.this) {
										@Override
										public void onSucc(int statusCode, Header[] headers, byte[] response) {
											data.setDescription(name);
											downloadKeypads(layoutInflater, KEYPAD_LIST_MODE);
										}
									});
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								dialog.dismiss();
							}
						})
							.setTitle(R.string.type_new_name).create();
					// Forces the keyboard open as soon as the dialog shows, so the new name can be
					// typed at once.
					build.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					build.show();
				}
			};
		}
		
		if(USER_LIST_MODE.equals(mode)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("deviceID", data.getKeypadAddress());
					// Arguments are copied after deviceID, so an argument with the same key would
					// replace it; the mode and listener flags travel on to the code panel.
					bundle.putAll(getArguments());
					((MainActivity)getActivity()).changeView(FragmentType.CODE_PANEL, bundle);
				}
			};
		}
		
		// With an unknown or null mode, rows still look clickable but do nothing.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}
	
}
