/*
 * Drives the login screen for one lock system passed in the fragment arguments: it restores the
 * last saved credentials, logs in through RestService and, on success, chains further requests
 * before leaving for MainActivity. The chain runs the login handler, then savePassword, then
 * systemInfo, then updateRelaysDescription, then changeDefaultPassword, each step started from the
 * previous step's success callback. The token, role and login flag live in static RestService
 * fields, and system details live in static ConstData fields persisted by ConstDB. The static
 * updateAuthToken methods repeat the login with stored credentials outside the screen to refresh
 * that token.
 */
package com.ixmelia.ilock.android.fragment;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gc.materialdesign.views.ButtonFloatSmall;
import com.gc.materialdesign.widgets.Dialog;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.OkClient;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.WifiReceiver;
import com.ixmelia.ilock.android.rest.dto.ActiveInfo;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.rest.dto.Token;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Login extends AbstractFragment {

	@BindView(R.id.user)
	EditText user;

	@BindView(R.id.login_password)
	EditText pass;

	@BindView(R.id.checkBox_save_pass)
	CheckBox checkBox;

	@BindView(R.id.system_name)
	TextView systemName;

	@BindView(R.id.error_login)
	TextView failure;

	@BindView(R.id.login_button)
	Button login_button;

	@BindView(R.id.checkBox_quick_login)
	CheckBox quickLogin;

	@BindView(R.id.forgot_username)
	TextView forgot_password_button;

	/**
	 * Set from the "iLock_IP" argument in onActivityCreated; savePassword and systemInfo also read
	 * that argument again instead of this field.
	 */
	private SystemEntity system;
	private DB db;

	/**
	 * Makes the quick-login explanation dialog appear at most once per fragment instance, the
	 * first time the box becomes ticked.
	 */
	private boolean quickLoginAlreadyClicked = false;

	/**
	 * Shows failure messages for this screen; it needs the activity, which onCreate sets before
	 * the view and its clicks exist.
	 */
	private final ErrorHandler handler = new ErrorHandler();

	@OnClick(R.id.forgot_username)
	public void forgotPassword() {
		// The SSID is stored globally first, so it is set even when the Wi-Fi check below fails.
		ConstData.SSID=getArguments().getString("iLock_SSID");
		if (!WifiReceiver.isWifiAvailable(getContext())) {
			handler.handleFailure(getResources().getString(R.string.need_wifi_for_reset));
		} else {
			RestService.get("/info/active", new AbstractResponseHandler(getActivity(), this) {
				@Override
				public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
					// When the body does not parse or carries no version, the click ends with no
					// message; a version of "33" also returns silently, while "34" or higher goes
					// on to sendMail.
					Option<ActiveInfo> option = Util.toObject(responseBody, ActiveInfo.class);
					if (option.isPresent()) {
						if (option.getValue().getVersion() != null) {
							// mail reset is only supported from system version 34 on
							if (Integer.parseInt(option.getValue().getVersion()) < 34) {
								return;
							}
							sendMail();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					handler.handleFailure(getResources().getString(R.string.error));
				}
			});
		}
	}

	/**
	 * Asks the system to check its mail setup; only a successful response opens the ResetPassword
	 * screen, and this casts the host activity to LoginActivity.
	 */
	private void sendMail(){
		RestService.get("/mail/check", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
				((LoginActivity)getActivity()).replaceFragment(new ResetPassword());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handler.handleFailure(getResources().getString(R.string.error));
			}
		});
	}

	@OnClick(R.id.checkBox_quick_login)
	public void checkQuickLogin() {
		// Runs on every click, but the dialog shows only the first time the box ends up ticked;
		// unticking and reticking later shows nothing.
		if (quickLoginAlreadyClicked == false && this.quickLogin.isChecked()) {
			quickLoginAlreadyClicked = true;
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.quick_login_info)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
					.setTitle(R.string.quick_login_title)
					.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The handler and database are prepared here, before the view exists, because the
		// callbacks below use both.
		handler.setActivity(getActivity());
		db = DB.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);

		ButterKnife.bind(this, view);

		// The login button uses a plain listener, while the quick-login box and the
		// forgot-password text are wired by the generated binding.
		login_button.setOnClickListener(createClickListener(view));

		((ButtonFloatSmall) view.findViewById(R.id.buttonFloat)).setOnClickListener(createInfoListener());

		// Quick login is offered only while the save-password box is ticked: unticking it also
		// clears quick login, so quick login can't stay on without saved credentials.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					quickLogin.setEnabled(false);
					quickLogin.setChecked(false);
				} else {
					quickLogin.setEnabled(true);
				}

			}
		});
		// Starts disabled; onActivityCreated re-enables it when a saved password is found.
		quickLogin.setEnabled(false);

		// The forgot-password flow needs the local Wi-Fi connection, so without it the link is
		// hidden; this is checked only when the view is created.
		if (!WifiReceiver.isWifiAvailable(getContext())) {
			forgot_password_button.setEnabled(false);
			forgot_password_button.setVisibility(View.INVISIBLE);
		}

		return view;

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		SharedPreferences settings = getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
		SharedPreferences sharedPrefs = getActivity().getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();

		// The system description arrives as a Parcelable under "iLock_IP"; its device id is saved
		// in the "iLOCK_GEO" preferences as "geoSystemID".
		this.system = getArguments().getParcelable("iLock_IP");
		editor.putString("geoSystemID", this.system.getDeviceId()).commit();

		// Credentials last stored for this device by savePassword; an empty password means the
		// user did not ask to save it.
		User user_info = db.getLastUser(system.getDeviceId());

		systemName.setText(system.getName());
		// A long press shows the device id, or for an unpaired system with an empty id, its hash;
		// returning false leaves the long click unconsumed.
		systemName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String message = "";
				if(system == null) {
					message = "System information not available.";
				} else if(system!=null && system.getDeviceId().equals("")) {
					message = "System not paired. \nIdentification number: \n" + system.getHash();
				} else if (system!=null && !system.getDeviceId().equals("")) {
					message = system.getDeviceId();
				}

				android.app.AlertDialog systemDialog = new android.app.AlertDialog.Builder(getContext())
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setTitle("Serial number")
						.setMessage(message)
						.create();
				systemDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				systemDialog.show();
				return false;
			}
		});
		user.setText(user_info.getLogin());
		pass.setText(user_info.getPass());

		// Both addresses are set before any login below, so requests go to this system either
		// locally or through its cloud address.
		RestService.setIp(system.getIp());
		RestService.setRemoteUrl(system.getCloudAddress(), system.getDeviceId());
		// A stored password restores the save box and the quick-login state; a saved autoLogin
		// value of "1" ticks quick login, while any other value or null leaves it unticked.
		if (!"".equals(user_info.getPass())) {
			checkBox.setChecked(true);
			quickLogin.setEnabled(true);
			if (this.system.getAutoLogin() != null && this.system.getAutoLogin().equals("1")) {
				quickLogin.setChecked(true);
			} else {
				quickLogin.setChecked(false);
			}
			// getLogged is 1 when systemInfo ran with the save box ticked on an earlier login, so
			// saved credentials log in automatically, with the button locked until the handler
			// answers.
			if (system.getLogged() == 1) {
				Util.startProgress(getActivity());
				login_button.setEnabled(false);
				RestService.login(user.getText().toString(), pass.getText().toString(), createLoginHandler());
			}
		}
	}

	@NonNull
	private View.OnClickListener createClickListener(View view) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled so a second tap can't start a parallel login; the login
				// handler re-enables it on failure and sends the broadcast that stops the progress
				// started here.
				login_button.setEnabled(false);
				getActivity().sendBroadcast(new Intent("ilock_start_progress"));
				RestService.login(user.getText().toString(), pass.getText().toString(), createLoginHandler());
				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			}
		};
	}

	private AbstractResponseHandler createLoginHandler() {
		return new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(final int statusCode, Header[] headers, final byte[] responseBody) {
				// The work is posted to the UI thread because it touches views and dialogs.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Token token;
		                try {
							// savePassword runs before the token is stored, and its row id goes to
							// systemInfo together with the save box state, which systemInfo
							// records as the logged flag. A body that does not map to Token shows
							// a connection error and frees the button; on success the button stays
							// disabled while the chain continues.
							token = Util.mapper.readValue(responseBody, Token.class);
							failure.setVisibility(View.GONE);
							long userID=savePassword();
							RestService.token = token.getToken();
							RestService.isLogged = true;
							RestService.role = token.getRole();
							systemInfo(userID, checkBox.isChecked());
						} catch (IOException e) {
							e.printStackTrace();
							Util.showConnectionError(getActivity());
							login_button.setEnabled(true);
						}
						// The progress-stop broadcast is sent on both the success and the
						// parse-error path.
						getActivity().sendBroadcast(new Intent("ilock_stop_progress"));
					}
				});

			}

			@Override
			public void onFailure(final int statusCode, Header[] headers, final byte[] response, Throwable error) {
				// Failures that arrive after the fragment is no longer resumed are dropped, so no
				// detached views are touched.
				if (isResumed()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Status 400 is treated as wrong credentials: the inline error shows
							// and the logged flag is cleared; other codes go to the generic
							// connection failure, and both re-enable the button.
							if (statusCode == 400) {
								failure.setVisibility(View.VISIBLE);
								getActivity().sendBroadcast(new Intent("ilock_stop_progress"));
								RestService.isLogged = false;
							} else {
								Util.connectionFailure(getActivity());
							}
							login_button.setEnabled(true);
						}
					});

				}
			}
		};
	}

	/**
	 * Always writes the SHA-256 of the typed password, as lowercase hex, under "passHash" in a
	 * private preferences file; the plain credentials go to the database only when the save box is
	 * ticked.
	 */
	private long savePassword() {
		HashFunction hashFunction = Hashing.sha256();
		FragmentActivity activity = getActivity();
		SharedPreferences settings = activity.getSharedPreferences("ab439d2e_iLOCK", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("passHash", hashFunction.hashString(pass.getText().toString(), StandardCharsets.UTF_8).toString());
		editor.commit();

		if (checkBox.isChecked()) {
			String login = user.getText().toString();
			String pass = this.pass.getText().toString();
			SystemEntity systemEntity = getArguments().getParcelable("iLock_IP");
			// Returns what insertUser gives for the new row, which systemInfo later passes to
			// updateDeviceIdInUser.
			return db.insertUser(login, pass, systemEntity.getDeviceId());
		} else {
			// With saving off, an empty login and password are stored for the device, which
			// onActivityCreated reads as no saved password; -1 is returned as the user id.
			db.insertUser("", "", system.getDeviceId());
			return -1;
		}
	}

	/**
	 * call system information
	 */
	public void systemInfo(long userID, boolean logged) {
		// The IP and SSID come from the arguments and are copied over the parsed result below, so
		// the locally known values win.
		Context context = getActivity();
		SystemEntity system = getArguments().getParcelable("iLock_IP");
		String ip = system.getIp();
		String ssid = getArguments().getString("iLock_SSID");
		RestService.get("info/systemInfo", new AbstractResponseHandler(getActivity(), this) {

			// The work is done by overriding onSuccess directly, while onSucc stays empty;
			// failures go to onFail.
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] response) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (isResumed()) {
						Option<SystemEntity> optSystem = Util.toObject(response, SystemEntity.class);
						if (optSystem.isPresent()) {
							SystemEntity obj = optSystem.getValue();
							// A system that reports no version is recorded as version "1".
							if (obj.getVersion() == null) {
								obj.setVersion("1");
							}
							// With quick login ticked, the device id and an active flag are stored
							// in "iLOCK_settings" under the autolog keys.
							if (quickLogin.isChecked()) {
								SharedPreferences settings = getActivity().getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE);
								settings.edit().putString("iLOCK_autolog_serial_id", obj.getDeviceId()).commit();
								settings.edit().putBoolean("iLOCK_autolog_serial_id_active", true).commit();
							}

							// Local values overwrite the parsed ones: IP and SSID from the
							// arguments, logged as 1 or 0 from the save box, the hash from the
							// argument entity, and autoLogin as "1" or "0" from quick login;
							// onActivityCreated reads logged and autoLogin back on the next visit.
							obj.setIp(ip);
							obj.setSsid(ssid);
							obj.setLogged(logged ? 1 : 0);
							obj.setHash(system.getHash());
							obj.setAutoLogin(quickLogin.isChecked() ? "1" : "0");

							DB db = DB.getInstance(context);
							String deviceId = obj.getDeviceId();
							ConstData.DEVICE_ID = obj.getDeviceId();
							// The remote URL is reset with the device id the system reported,
							// which replaces the one set in onActivityCreated.
							RestService.setRemoteUrl(obj.getCloudAddress(), deviceId);

							// The reader row, the user's device id and the static ConstData values
							// are written before ConstDB.save persists them and the relay request
							// starts.
							db.insertReader(obj);
							ConstData.SYSTEM_NAME = obj.getName();
							db.updateDeviceIdInUser(userID, deviceId);
							ConstData.SSID = ssid;
							ConstData.QUICK = obj.getAutoLogin();
							ConstDB.getInstance(getActivity().getApplication()).save();
							updateRelaysDescription(getActivity().getApplication());
						}
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] response, Throwable error) {
				Log.d("Ilock", error.toString());
				Util.connectionFailure(getActivity());
			}
		});
	}

	private void updateRelaysDescription(Application context) {
		// On success the relay descriptions are stored when they parse, ConstDB is saved and the
		// default-password check follows; on failure ConstDB is saved and MainActivity opens
		// directly, skipping that check.
		RestService.get("relay/getRelaysDescription", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
				Option<List<RelayDescription>> options = Util.toList(responseBody, RelayDescription.class);

				if (options.isPresent()) {
					DB.getInstance(context).insertRelays(options.getValue());
				}
				ConstDB.getInstance(getActivity().getApplicationContext()).save();
				changeDefaultPassword();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ConstDB.getInstance(getActivity().getApplicationContext()).save();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});
	}

	@NonNull
	private View.OnClickListener createInfoListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is set after show, from an HTML string resource rendered with
				// Html.fromHtml.
				Dialog dialog = new Dialog(getActivity(), "Info", "");
				dialog.show();
				dialog.getMessageTextView().setText(Html.fromHtml(getString(R.string.first_login_info)));
				dialog.getButtonAccept().setText("Ok");
			}
		};
	}

	private void changeDefaultPassword() {
		String login = user.getText().toString();
		// Only the login "admin" with the password "admin" starts the default-password flow; any
		// other pair opens MainActivity and finishes this activity.
		if ("admin".equals(this.pass.getText().toString()) && "admin".equals(login)) {
			// On success the admin user's id, or 0, is broadcast as "ilock_change_def_pass" for
			// another component to handle; this path starts no activity, and only onSucc is
			// overridden here.
			RestService.get("users/new/all/small", new AbstractResponseHandler(getActivity(), this) {
				@Override
				public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
					Option<List<UserInfo>> optionUsers = Util.toList(responseBody, UserInfo.class);
					long id = finId(optionUsers);
					Intent intent = new Intent("ilock_change_def_pass");
					intent.putExtra("ilock_user_id", id);
					getActivity().sendBroadcast(intent);
				}
			});
		} else {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}

	/**
	 * Returns the id of the first user whose first and last names are both "admin", or 0 when none
	 * match.
	 */
	private long finId(Option<List<UserInfo>> options) {
		List<UserInfo> listuser = options.getValue();
		for (UserInfo value : listuser) {
			if ("admin".equals(value.getFirstName()) && "admin".equals(value.getLastName())) {
				return value.getId();
			}
		}
		return 0l;

	}

	/**
	 * Builds a client with 2000 ms connect, write and read timeouts and no retry on connection
	 * failure, then delegates to the overload below.
	 */
	public static void updateAuthToken(Context context, SystemEntity servEntity,Runnable onSucc,Runnable onFailure){
		updateAuthToken(context, servEntity,onSucc,onFailure,OkClient.getClient(2000, TimeUnit.MILLISECONDS).newBuilder()
				.connectTimeout(2000, TimeUnit.MILLISECONDS)
				.writeTimeout(2000, TimeUnit.MILLISECONDS)
				.readTimeout(2000, TimeUnit.MILLISECONDS)
				.retryOnConnectionFailure(false)
				.build());
	}

	/**
	 * Replays the login with the credentials last stored for the device, without any fragment. A
	 * null servEntity returns without running either callback. On success the token is stored with
	 * the login, copied into the static RestService fields and persisted through ConstDB before
	 * onSucc runs; a body that does not map to Token, or a failed request, runs onFailure.
	 */
	public static void updateAuthToken(Context context, SystemEntity servEntity,Runnable onSucc,Runnable onFailure,OkHttpClient client){
		DB db = DB.getInstance(context);
		if(servEntity!=null) {
			User user = db.getLastUser(servEntity.getDeviceId());
			RestService.initForBackroundTask(context, servEntity.getDeviceId());

			RestService.login(user.getLogin(), user.getPass(), new AbstractResponseHandler(context, null, true) {

				@Override
				public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
					Token token;
					try {
						token = Util.mapper.readValue(responseBody, Token.class);
						RestService.setToken(token, user.getLogin());
						RestService.token = token.getToken();
						RestService.isLogged = true;
						RestService.role = token.getRole();
						ConstDB.getInstance(context).save();
						Log.w("token", "token updated");
						onSucc.run();

					} catch (IOException e) {
						e.printStackTrace();
						onFailure.run();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.e("UPDATE_AUTH_TOKEN","CODE "+statusCode+" "+responseBody);
					onFailure.run();
				}
			},client);


		}
	}
}
