package com.ixmelia.ilock.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.fragment.AdminChangePass;
import com.ixmelia.ilock.android.fragment.Login;
import com.ixmelia.ilock.android.fragment.SearchSystem;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.util.DeviceInfo;
import com.victor.loading.rotate.RotateLoading;

/**
 * Hosts the screens before a session exists in R.id.frame_container: SearchSystem first, then
 * Login for the unit named by an "ilock_open_login" broadcast, AdminChangePass on
 * "ilock_change_def_pass", and the password reset screens through replaceFragment.
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.toolbar4)
    Toolbar toolbar;
    @BindView(R.id.rotateloading_toolbar)
    RotateLoading progress;
    @BindView(R.id.info_button)
    Button info_button;

    private BroadcastReceiver progressReceiver;
    private BroadcastReceiver screenReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        RestService.appContext = getApplicationContext();
        setReceivers();

        // After recreation the fragment manager restores the shown screen itself.
        if (savedInstanceState == null) {
            // A unit chosen elsewhere (SelectSystem in MainActivity) comes in the start intent.
            final Bundle extras = getIntent().getExtras();
            final Fragment first = extras != null && extras.containsKey("iLock_IP") ? new Login() : new SearchSystem();
            first.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, first)
                    .commit();
            // A message for the user from the screen that opened this one, which has finished.
            if (extras != null && extras.containsKey("ilock_error")) {
                final ErrorHandler errors = new ErrorHandler();
                errors.setActivity(this);
                errors.handleFailure(extras.getString("ilock_error"));
            }
        }
    }

    /**
     * Shows the fragment on the back stack, so Back returns to the previous screen.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers must be unregistered in onPause to match this registration.
        final IntentFilter progressFilter = new IntentFilter("ilock_start_progress");
        progressFilter.addAction("ilock_stop_progress");
        registerReceiver(progressReceiver, progressFilter);
        final IntentFilter screenFilter = new IntentFilter("ilock_open_login");
        screenFilter.addAction("ilock_change_def_pass");
        registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(progressReceiver);
        unregisterReceiver(screenReceiver);
    }

    @OnClick(R.id.info_button)
    public void showDeviceInfo() {
        new AlertDialog.Builder(this)
            .setMessage(DeviceInfo.get(this))
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
            .setTitle(R.string.device_info_title)
            .show();
    }

    private void setReceivers() {
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("ilock_start_progress".equals(intent.getAction())) {
                    progress.start();
                } else {
                    progress.stop();
                }
            }
        };
        // The extras are the arguments the screens read: "iLock_IP" (SystemEntity) and
        // "iLock_SSID" for Login, "ilock_user_id" for AdminChangePass.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final Fragment fragment = "ilock_open_login".equals(intent.getAction()) ? new Login() : new AdminChangePass();
                fragment.setArguments(intent.getExtras());
                replaceFragment(fragment);
            }
        };
    }
}
