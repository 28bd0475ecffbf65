/*
 * Startup screen that decides between automatic login and the login screen. onCreate stores the
 * application context for RestService, runs the database upgrade and posts a delayed action. That
 * action restores saved configuration, then reads the autologin serial and its active flag from
 * the iLOCK_settings preferences. When a stored system matches and the flag is set, it logs in
 * with short timeouts and opens MainActivity on success or LoginActivity with an error on failure;
 * every other case opens LoginActivity. Each path finishes this activity.
 */
package com.ixmelia.ilock.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.OkClient;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Created with the activity, so it posts to the looper of the thread building it, the main
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the static context is already in place when the delayed action runs.
        RestService.appContext = getApplicationContext();
        // Posting to the same main-thread looper means the action cannot start before onCreate
        // returns, so the database upgrade below has always run by then.
        handler.postDelayed(createAction(), 20);
        DB db = DB.getInstance(getApplicationContext());
        // onUpgrade is called directly with versions 0 to 1 on every launch, not only on a real
        // version change.
        db.onUpgrade(db.getWritableDatabase(), 0, 1);

    }

    private Runnable createAction() {
        return new Runnable() {
            @Override
            public void run() {
                //restore previous configuration
                ConstDB.getInstance(getApplicationContext()).restore();
                final SharedPreferences sharedPref = getBaseContext().getSharedPreferences("iLOCK_settings", Context.MODE_PRIVATE);
                // Autologin is only considered when both keys exist; a missing key goes straight
                // to the login screen.
                if (sharedPref.contains("iLOCK_autolog_serial_id") && sharedPref.contains("iLOCK_autolog_serial_id_active")) {
                    String system = sharedPref.getString("iLOCK_autolog_serial_id", "");
                    boolean shouldLogin = sharedPref.getBoolean("iLOCK_autolog_serial_id_active", false);

                    // An empty string default can only match a system stored under that serial.
                    Option<SystemEntity> systemEntityOption = DB.getInstance(getBaseContext()).getSystem(system);
                    // A stored system with the flag false, or a flag true with no matching system,
                    // both fall to the plain login screen.
                    if (systemEntityOption.isPresent() && shouldLogin) {

                        // Do autologin; the session saved on success is this unit's, not the last one shown
                        ConstData.DEVICE_ID = systemEntityOption.getValue().getDeviceId();
                        ConstData.SYSTEM_NAME = systemEntityOption.getValue().getName();
                        // Two-second connect, write and read timeouts with no retry keep a failed
                        // autologin from holding the launcher long before the failure path runs.
                        OkHttpClient okHttpClient = OkClient.getClient(2, TimeUnit.SECONDS).newBuilder()
                                .connectTimeout(2, TimeUnit.SECONDS)
                                .writeTimeout(2, TimeUnit.SECONDS)
                                .readTimeout(2, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(false)
                                .build();

                        // The first Runnable handles success and the second failure; the caller
                        // does not wait, so this action returns and the activity stays open until
                        // one of them finishes it.
                        Login.updateAuthToken(getBaseContext(), systemEntityOption.getValue(), new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                                LauncherActivity.this.startActivity(intent);
                                LauncherActivity.this.finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag stops the next launch from retrying the same
                                // failing login; apply writes asynchronously.
                                sharedPref.edit().putBoolean("iLOCK_autolog_serial_id_active", false).apply();

                                Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                // The login screen shows the message: this launcher finishes at once.
                                intent.putExtra("ilock_error", getResources().getString(R.string.quick_login_failed));
                                LauncherActivity.this.startActivity(intent);
                                LauncherActivity.this.finish();
                            }
                        }, okHttpClient);

                    } else {
                        // Autologin turned off or system unknown: open the login screen with no
                        // error extra.
                        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                        LauncherActivity.this.startActivity(intent);
                        LauncherActivity.this.finish();
                    }
                } else {
                    // No saved autologin keys at all.
                    Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                    LauncherActivity.this.startActivity(intent);
                    LauncherActivity.this.finish();
                }
            }
        };
    }
}
