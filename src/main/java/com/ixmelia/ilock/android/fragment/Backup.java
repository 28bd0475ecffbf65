/*
 * Lists the backups the server holds and lets the user restore one or create a new one. On every
 * resume the backup names are fetched over OkHttp, parsed as timestamps and used to rebuild the
 * list on the UI thread. Tapping an entry highlights it, records its name in currentBackup and
 * enables the restore button. Restore and make-backup both ask for confirmation before calling the
 * REST service. A successful import switches to the login screen, and a successful export reloads
 * the list after a short delay.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.OkClient;
import com.ixmelia.ilock.android.rest.RestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class Backup extends AbstractFragment {
	/**
	 * Backup names are parsed with this pattern: year down to second, separated by underscores.
	 * The two patterns below show only the date part and the hours and minutes.
	 */
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm_ss");
	private static final DateTimeFormatter displayDate = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter displayTime = DateTimeFormatter.ofPattern("HH:mm");
	@BindView(R.id.backupList)
	LinearLayout backupList;
	@BindView(R.id.restoreBackup)
	Button resotreButton;
	@BindColor(R.color.black_overlay)
	int white;
	/**
	 * Holds both text views of every listed entry, so a tap can reset all of them before
	 * highlighting the chosen one; 10 is only an initial capacity.
	 */
	private final List<TextView> backups = new ArrayList<>(10);
	/**
	 * Name of the selected backup, set by the entry click listener and appended to the import
	 * path.
	 */
	private String currentBackup = " ";
	/**
	 * Bound to the looper of the thread that creates the fragment; export uses it to delay the
	 * list reload.
	 */
	final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.backup_layout, container, false);
		ButterKnife.bind(this, view);
		// Kept disabled until an entry is tapped, so restore can only start once currentBackup
		// holds a listed name.
		resotreButton.setEnabled(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetching on every resume keeps the list current after the user comes back from another
		// screen.
		downloadBackups();
	}

	private void downloadBackups() {
		Util.startProgress(getActivity());
		OkClient okClient = new OkClient(35_000);
		okClient.run(RestService.BACKUP_URL, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp's thread: the error is shown only if the screen is still there.
				final Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isResumed()) {
								Util.connectionFailure(activity);
							}
						}
					});
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(response.isSuccessful()) {
					final List<String> date = new LinkedList<>();

					try{
						// The body is read as a JSON array of strings. If reading or parsing
						// fails, the exception is dropped and date stays empty, so the list below
						// is only cleared.
						date.addAll(Util.mapper.readValue(response.body().bytes(), TypeFactory.defaultInstance().constructCollectionType(List.class, String.class)));
					}catch (IOException ignore){}

					// The user may have left the screen while the list was loading.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					// OkHttp calls back on its own thread, and views may be changed only on the UI
					// thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LayoutInflater inflater = activity.getLayoutInflater();

							// Cleared first so that a reload, for example after an export,
							// replaces the entries instead of adding to them.
							backupList.removeAllViews();
							for (String s : date) {
								View view = inflater.inflate(R.layout.user_item, null);
								TextView d = (TextView) view.findViewById(R.id.user);
								// Each name must match formatter. Its date is shown as yyyy-MM-dd
								// in one view and its time as HH:mm in the other.
								d.setText(LocalDateTime.parse(s,formatter).format(displayDate));
								TextView t = (TextView) view.findViewById(R.id.comment);
								t.setText(LocalDateTime.parse(s,formatter).format(displayTime));

								d.setClickable(true);
								// Only the date view is clickable; the time view is passed in so
								// the listener can recolour it too.
								d.setOnClickListener(createCLickListener(s, t));
								backupList.addView(view);

								backups.add(d);
								backups.add(t);
							}

							Util.stopProgress(activity);
						}
					});
				} else {
					response.close();
					// A non-2xx response is closed and then reported through the same path as a
					// network error; for example, status 500 becomes an IOException with the
					// message "HTTP 500".
					onFailure(call, new IOException("HTTP " + response.code()));
				}
			}
		});
	}

	private View.OnClickListener createCLickListener(final String backupName, final TextView comment) {
		return new View.OnClickListener() {
			// Per-entry state: whether this entry has been tapped before, and the text colour
			// captured on its first tap.
			boolean checked = false;
			int currentTextColor = 0;
			@Override
			public void onClick(View v) {
				resotreButton.setEnabled(true);

				RelativeLayout parent = (RelativeLayout) v.getParent();

				TextView tv = (TextView) v;
				// Read on the first tap only: once selected, the entry shows the highlight colour.
				if (!checked) {
					currentTextColor = tv.getCurrentTextColor();
				}

				// Every listed view gets the normal background and this entry's captured colour
				// before the tapped entry is highlighted, so only the last tapped entry looks
				// selected.
				for (TextView back : backups) {
					RelativeLayout parentB = (RelativeLayout) back.getParent();
					parentB.setBackgroundResource(R.drawable.edittext_background);
					back.setTextColor(currentTextColor);
				}

				parent.setBackgroundResource(R.drawable.blue_edittext_background);
				tv.setTextColor(white);
				comment.setTextColor(white);

				currentBackup = backupName;
				checked = true;
			}
		};
	}

	/**
	 * Nothing is sent unless the user confirms; the negative button only closes the dialog.
	 */
	@OnClick(R.id.restoreBackup)
	public void restore() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.info)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						importBackup(Backup.this.getActivity(), Backup.this);
					}
				})
				.setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setMessage(R.string.backup_import_info)
				.show();
	}

	private void importBackup(Activity activity, Fragment fragment){
		// The selected name is appended to the request path as is. On success the app goes to the
		// login screen with an empty bundle.
		RestService.get("backups/import/" + currentBackup, new AbstractResponseHandler(getActivity(), this){
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
				((MainActivity) Backup.this.getActivity()).changeView(FragmentType.LOGIN, new Bundle());
			}
		});
	}

	@OnClick(R.id.makeBackup)
	public void makeBackup() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.info)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						export(Backup.this.getActivity(), Backup.this);
					}
				})
				.setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setMessage(R.string.backup_export_info)
				.show();
	}

	private void export(final Activity activity, Fragment fragment){
		RestService.get("backups/export", new AbstractResponseHandler(getActivity(), this){
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
				// The list is fetched again 500 ms after the export succeeds instead of straight
				// away.
				Backup.this.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Backup.this.downloadBackups();
					}
				}, 500);
			}
		});
	}

}
