/*
 * Hosts the main screen: a toolbar, a navigation drawer and one fragment container whose content
 * changeView swaps. Drawer clicks go through MenuListener into changeView. It builds the fragment
 * for a FragmentType, records its tag in backList and commits a replace that is added to the back
 * stack. Opening a new menu first empties the stack through clearBackStack. currentMenu and
 * backList are the shared state onBackPressed reads to choose between popping, returning to the
 * status panel or moving the task to the background. ConstDB state is restored on create, start
 * and resume and saved on pause, and a broadcast receiver drives the toolbar spinner while the
 * activity is resumed.
 */
package com.ixmelia.ilock.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelia.ilock.android.adapter.NavDrawerListAdapter;
import com.ixmelia.ilock.android.fragment.AddSchedule;
import com.ixmelia.ilock.android.fragment.AddUser;
import com.ixmelia.ilock.android.fragment.AssignSchedule;
import com.ixmelia.ilock.android.fragment.Backup;
import com.ixmelia.ilock.android.fragment.ChangePass;
import com.ixmelia.ilock.android.fragment.CodePanel;
import com.ixmelia.ilock.android.fragment.EditSchedule;
import com.ixmelia.ilock.android.fragment.EditUser;
import com.ixmelia.ilock.android.fragment.EventList;
import com.ixmelia.ilock.android.fragment.FingerPanel;
import com.ixmelia.ilock.android.fragment.Geolocation;
import com.ixmelia.ilock.android.fragment.KeypadList;
import com.ixmelia.ilock.android.fragment.ReaderList;
import com.ixmelia.ilock.android.fragment.RelayPanel;
import com.ixmelia.ilock.android.fragment.ScheduleList;
import com.ixmelia.ilock.android.fragment.ScheduleMenu;
import com.ixmelia.ilock.android.fragment.SelectSystem;
import com.ixmelia.ilock.android.fragment.Settings;
import com.ixmelia.ilock.android.fragment.StatusPanel;
import com.ixmelia.ilock.android.fragment.SystemTime;
import com.ixmelia.ilock.android.fragment.UserList;
import com.ixmelia.ilock.android.fragment.util.Alerts;
import com.ixmelia.ilock.android.model.NavDrawerItem;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.AppLogo;
import com.ixmelia.ilock.android.service.ConstDB;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.DeviceInfo;
import com.ixmelia.ilock.android.util.Option;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.list_slidermenu)
    ListView mDrawerList;
    @BindView(R.id.toolbar4)
    Toolbar toolbar;
    @BindView(R.id.rotateloading_toolbar)
    RotateLoading progress;
    @BindView(R.id.info_button)
    Button infoButton;

    private NavDrawerListAdapter adapter;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created in onCreate by setProgressReceiver, registered in onResume and unregistered in
     * onPause, so it only receives while the activity is in the foreground.
     */
    private BroadcastReceiver progressReceiver;

    /**
     * Tags of fragments added by onCreate and changeView, in order. clearBackStack uses it both to
     * find fragments to remove and to count how many back stack entries to pop.
     */
    private final List<String> backList = new ArrayList<>();
    /**
     * Last menu opened with thisIsNewMenu true. Starting at STATUS_PANEL means Back on the first
     * screen sends the task to the background instead of reopening it.
     */
    private FragmentType currentMenu = FragmentType.STATUS_PANEL;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads ConstDB state on every start, not only when the activity is first created.
        ConstDB.getInstance(getApplicationContext()).restore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout, drawer and logo are set up below.
        ConstDB.getInstance(getApplicationContext()).restore();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must run before onResume, which registers progressReceiver and would otherwise get null.
        setProgressReceiver();

        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final List<NavDrawerItem> navDrawItems = createNavDrawerItems();
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawItems);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new MenuListener(this));
        // The toggle links the toolbar's drawer button to the drawer. Its override hides the
        // keyboard as soon as the drawer starts to slide, so the keyboard doesn't stay over the
        // menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if(view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // The application context is stored, not the activity, so the stored reference doesn't
        // depend on this activity's lifetime.
        RestService.appContext = getApplicationContext();

        setupLogo();

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // A scrim colour of 0 is fully transparent, so the content isn't dimmed while the drawer
        // is open.
        mDrawerLayout.setScrimColor(0);

        // Only on a fresh start. After recreation the fragment manager restores its fragments and
        // back stack itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_left)
                    .replace(R.id.frame_container, new StatusPanel(), FragmentType.STATUS_PANEL.toString())
                    .addToBackStack(FragmentType.STATUS_PANEL.toString())
                    .commit();
            // Keeps backList in step with the back stack entry just added.
            backList.add(FragmentType.STATUS_PANEL.toString());
        }
    }

    private void setupLogo() {
        // When no system is stored for DEVICE_ID the Option is empty and the toolbar keeps the
        // background from the layout.
        final Option<SystemEntity> system = DB.getInstance(this).getSystem(ConstData.DEVICE_ID);
        if (system.isPresent()) {
            // The stored logo value is mapped to an AppLogo, whose style is a resource id used as
            // the toolbar background.
            final int logoStyle = AppLogo.getValue(system.getValue().getLogo()).getStyle();
            toolbar.setBackgroundResource(logoStyle);
        }
    }

    /**
     * Pushes onto the current stack without starting a new menu.
     */
    public void changeView(final FragmentType fragmentType, final Bundle bundle) {
        changeView(fragmentType, bundle, false);
    }

    /**
     * Cases that only show a dialog or open LoginActivity leave fragment null. Then nothing is
     * committed, the back stack and currentMenu stay unchanged, and the else branch below logs an
     * error.
     */
    public void changeView(final FragmentType fragmentType, final Bundle bundle, final boolean thisIsNewMenu) {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Fragment fragment = null;
        switch (fragmentType) {
            case SETTINGS:
                fragment = new Settings();
                break;
            case FINGER_PANEL:
                fragment = new FingerPanel();
                break;
            case CODE_PANEL:
                fragment = new CodePanel();
                break;
            case STATUS_PANEL:
                fragment = new StatusPanel();
                break;
            case EVENT_LIST:
                fragment = new EventList();
                break;
            case USER_LIST:
                fragment = new UserList();
                break;
            case ADD_USER:
                fragment = new AddUser();
                break;
            case EDIT_USER:
                fragment = new EditUser();
                break;
            case READER_LIST:
                fragment = new ReaderList();
                break;
            case KEYPAD_LIST:
                // Systems below version 6 get an info alert instead of the keypad list. The break
                // leaves fragment null.
                if (SystemVersions.systemIsLessVersion(DB.getInstance(this).getSystem(ConstData.DEVICE_ID), 6)) {
                    Alerts.createInfoAlert(this, R.string.newFeatureSoonInfo);
                    break;
                }
                fragment = new KeypadList();
                break;
            case SYSTEM_TIME:
                fragment = new SystemTime();
                break;
            case SCHEDULE:
                fragment = new ScheduleMenu();
                break;
            case SCHEDULE_ASSIGN:
                fragment = new AssignSchedule();
                break;
            case SCHEDULE_ADD:
                fragment = new AddSchedule();
                break;
            case SCHEDULE_EDIT:
                fragment = new EditSchedule();
                break;
            case SCHEDULE_LIST:
                fragment = new ScheduleList();
                break;
            case CHANGE_PASS:
                fragment = new ChangePass();
                break;
            case BACKUP:
                fragment = new Backup();
                break;
            case RELAY_PANEL:
                fragment = new RelayPanel();
                break;
            case SELECT_DEVICE:
                fragment = new SelectSystem();
                break;
            case GEOLOCATION:
                // Older systems get a text alert and no fragment is created.
                if (SystemVersions.isLessVersion(DB.getInstance(this).getSystem(ConstData.DEVICE_ID))) {
                    createAlert("Wymagana aktualizacja centrali iLOCK");
                } else {
                    fragment = new Geolocation();
                }
                break;
            case LOGIN:
                // With a current device, 0 is written as its reader value before the user leaves
                // for the login screen.
                if ( ConstData.DEVICE_ID != null ) {
                    DB.getInstance(this).updateReader(ConstData.DEVICE_ID, 0);

                    final Context context = this;
                    final SharedPreferences prefs = getBaseContext().getSharedPreferences(
                        "iLOCK_settings", Context.MODE_PRIVATE);
                    // With auto-login active, the user must confirm first. OK turns auto-login
                    // off, opens LoginActivity and finishes; Cancel leaves the user on the current
                    // screen.
                    if (prefs.getBoolean("iLOCK_autolog_serial_id_active", false)) {
                        new AlertDialog.Builder(this).
                                setTitle(R.string.info)
                                .setMessage(R.string.autologInfoWhileLogout)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // commit() writes synchronously, so the flag is stored
                                        // before this activity finishes.
                                        prefs.edit().putBoolean("iLOCK_autolog_serial_id_active", false).commit();
                                        final Intent i = new Intent(context, LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        // Without auto-login, the login screen opens immediately and this activity
                        // finishes.
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
                break;
            default: break;
        }

        // The pop-exit animation. Ordinary pushes use exit_to_right, so Back slides the screen off
        // to the right; new menus use exit_to_left.
        int animation = R.anim.exit_to_right;
        if (fragment != null) {
            if (thisIsNewMenu) {
                this.currentMenu = fragmentType;
                // The old stack is cleared before the new tag is added, so after a new menu
                // backList holds only this entry.
                clearBackStack();
                animation = R.anim.exit_to_left;
            }
            backList.add(fragmentType.toString());

            fragment.setArguments(bundle);
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, animation)
                    .replace(R.id.frame_container, fragment, fragmentType.toString())
                    .addToBackStack(fragmentType.toString());
            // commit() is asynchronous, so the fragment appears once the main thread runs the
            // transaction.
            fragmentTransaction.commit();

            // The drawer closes only when a fragment was actually shown.
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            Log.e(MainActivity.class.getSimpleName(), "Error in creating fragment");
        }
    }

    private void createAlert(final String message) {
        new AlertDialog.Builder(this).
                setTitle(R.string.info)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Removes every tracked fragment in one transaction and runs it at once with
     * executePendingTransactions, then pops one entry per tracked tag. For example, backList
     * [STATUS_PANEL, USER_LIST, ADD_USER] gives three removes, three immediate pops and an empty
     * list.
     */
    private void clearBackStack() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction f = fm.beginTransaction();
        for(String id : backList) {
            Fragment fragment = fm.findFragmentByTag(id);
            if(fragment != null) {
                f.remove(fragment);
            }
        }
        f.commit();
        fm.executePendingTransactions();
        for(int i = backList.size();i>0;i--) {
            fm.popBackStackImmediate();
        }
        backList.clear();
    }

    @Override
    public void onBackPressed() {
        // Read before any pop, so the decision below uses the stack as it was when Back was
        // pressed.
        final int fragmentInBackStack = getSupportFragmentManager().getBackStackEntryCount();
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = getCurrentFocus();
        if(view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
            // Example: the status panel plus one pushed screen makes 2 entries, so Back pops. With
            // one entry from another menu, the status panel reopens as a new menu. On the status
            // panel menu, the task moves to the background without finishing.
            if (fragmentInBackStack > 1) {
                getSupportFragmentManager().popBackStack();
            } else if(!FragmentType.STATUS_PANEL.equals(currentMenu)) {
                changeView(FragmentType.STATUS_PANEL, new Bundle(), true);
            } else {
                this.moveTaskToBack(true);
            }
        // Runs in every branch, so Back also dismisses an open drawer.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered for both actions. The single unregisterReceiver in onPause
        // removes both registrations.
        registerReceiver(progressReceiver, new IntentFilter("ilock_start_progress"));
        registerReceiver(progressReceiver, new IntentFilter("ilock_stop_progress"));
        // Restores again only while SYSTEM_NAME still equals the empty-string constant.
        if (ConstData.SYSTEM_NAME.equals(ConstData.EMPTY_STRING)) {
            ConstDB.getInstance(getApplicationContext()).restore();
        }
    }


    @Override
    protected void onPause() {
        // State is saved before super.onPause, while the activity is still fully active.
        ConstDB.getInstance(getApplicationContext()).save();
        super.onPause();
        unregisterReceiver(progressReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        mDrawerLayout.closeDrawer(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the drawer toggle icon with the drawer's open or closed state once the restored
        // state has been applied.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust its icon after rotation or other configuration changes handled by
        // the activity.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @NonNull
    private List<NavDrawerItem> createNavDrawerItems() {
        final int items;
        final int icons;
        if ("ADMIN".equals(RestService.role)) {
            items = R.array.nav_drawer_items;
            icons = R.array.nav_drawer_icons;
        } else {
            items = R.array.nav_drawer_items_user;
            icons = R.array.nav_drawer_icons_user;
        }

        final String[] navTextMenuItems = getResources().getStringArray(items);
        final TypedArray navMenuIcons = getResources().obtainTypedArray(icons);

        final List<NavDrawerItem> navDrawItems = new ArrayList<>(10);
        for (int i = 0; i < navTextMenuItems.length; i++) {
            navDrawItems.add(new NavDrawerItem(navTextMenuItems[i], navMenuIcons.getResourceId(i, -1)));
        }

        // Releases the TypedArray. This must come after the last getResourceId call.
        navMenuIcons.recycle();
        return navDrawItems;
    }

    @SuppressWarnings("unused")
    private String addressWithoutScheme(SystemEntity e) {
        final String[] splitted = e.getIp().split("//");
        return splitted[1];
    }

    /**
     * Bound to info_button through ButterKnife. It shows the text from DeviceInfo in a dialog
     * whose OK button cancels it.
     */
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

    /**
     * The start action starts the spinner and disables the keypad and reader search views; the
     * stop action reverses both. findViewById returns null when the current fragment has no such
     * view, which is why each one is checked.
     */
    private void setProgressReceiver() {
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                if(action.equals("ilock_start_progress")) {
                    progress.start();
                    View searchView = MainActivity.this.findViewById(R.id.searchKeypads);
                    if (searchView != null) {
                        searchView.setEnabled(false);

                    }
                    searchView = MainActivity.this.findViewById(R.id.searchReaders);
                    if (searchView != null) {
                        searchView.setEnabled(false);
                    }
                }
                if(action.equals("ilock_stop_progress")) {
                    progress.stop();
                    View searchView = MainActivity.this.findViewById(R.id.searchKeypads);
                    if (searchView != null) {
                        searchView.setEnabled(true);

                    }
                    searchView = MainActivity.this.findViewById(R.id.searchReaders);
                    if (searchView != null) {
                        searchView.setEnabled(true);
                    }
                }
            }
        };
    }
}
