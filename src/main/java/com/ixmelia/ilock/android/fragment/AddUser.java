/*
 * Collects a new user's details in a form, posts them to the server, and can then turn on mail
 * notifications for that user. Data binding draws an AddUserRequest whose relays start as all
 * allowed, and ButterKnife binds both this fragment and a RelayVisibilityComponent to the same
 * root. onResume loads the system record for the current device. Saving runs the Saripaar
 * validator, and onValidationFailed still goes ahead when the only errors are skipped ones. After
 * the user confirms, saveUser fills in roles and a hashed password when login is on, drops relays
 * when the system version is 3 or lower, and posts the request.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.AddUserBinding;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.rest.dto.NotificationData;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.rest.dto.UserRelays;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AddUser extends AbstractFragment implements Validator.ValidationListener {

    @NotEmpty
    @BindView(R.id.name) EditText name;
    @NotEmpty
    @BindView(R.id.surname) EditText surname;
    @NotEmpty
    @BindView(R.id.user) EditText user;
    @Email
    @BindView(R.id.mail) EditText mail;
    @BindView(R.id.checkBox_admin) CheckBox admin;
    /**
     * Requires at least two characters; pass2 below must match it.
     */
    @Password(min=2)
    @BindView(R.id.password) EditText pass;
    @ConfirmPassword
    @BindView(R.id.password_second) EditText pass2;
    @BindView(R.id.checkBox_log) CheckBox login;
    @BindView(R.id.checkBox_notification)
    CheckBox notification;
    @BindView(R.id.password_layout) FloatLabeledEditText passL;
    @BindView(R.id.password_second_layout) FloatLabeledEditText pass2L;
    @BindView(R.id.user_layout) FloatLabeledEditText userL;

    private AddUserBinding binding;
    private Validator validator;
    /**
     * Empty until onResume reads it from the local DB; both relay visibility and the version check
     * in saveUser read it.
     */
    private Option<SystemEntity> system = Option.EMPTY;

    /**
     * Given the activity in onCreate and used to report failed saves.
     */
    private final ErrorHandler handler = new ErrorHandler();

    /**
     * Bound to the same root in onCreateView, so it holds its own view references alongside this
     * fragment's.
     */
    final RelayVisibilityComponent relayVisibilityComponent = new RelayVisibilityComponent();

    /**
     * Shared with the layout through binding.setReq, so what the form writes lands in the object
     * that is posted.
     */
    private AddUserRequest req = new AddUserRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.add_user, container, false);
        View root = binding.getRoot();

        // Relays default to all allowed before the binding first draws the request.
        req.setRelays(UserRelays.createAllAllowed());
        binding.setReq(req);

        ButterKnife.bind(this, root);
        // A second bind targets the component, which takes its annotated views from the same
        // inflated root.
        ButterKnife.bind(relayVisibilityComponent, root);

        validator = new Validator(this);
        validator.setValidationListener(this);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, when the activity is already attached, so the handler
        // is ready before any save can fail.
        handler.setActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a system record changed elsewhere is seen before the next
        // save.
        system = DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID);
        relayVisibilityComponent.updateFunctions(getActivity());
        // The login box keeps its state over a pause, and its listener does not fire again.
        relayVisibilityComponent.setVisibility(system, login.isChecked());
    }

    @OnCheckedChanged(R.id.checkBox_log)
    void onCheckBoxLogin(CompoundButton checkBox, boolean checked) {
        // The box state decides whether the password fields, the login field and the admin box are
        // shown; relay visibility is then updated with the same state.
        Util.hideField(checked, pass2L, passL, userL, admin);
        relayVisibilityComponent.setVisibility(system, checked);
    }

    @OnClick(R.id.save_changes)
    void save() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(DialogInterface dialog, int id) {
                saveUser();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void saveUser() {
        if (login.isChecked()) {
            // Admin replaces USER, so the set ends as exactly one of {"USER"} or {"ADMIN"}.
            Set<String> roles = new HashSet<>();

            if (login.isChecked()) {
                roles.add("USER");
            }

            if (admin.isChecked()) {
                roles.add("ADMIN");
                roles.remove("USER");
            }

            req.setRoles(roles);

            // Taken from the field, which keeps the typed text: after a failed save req holds the
            // digest, which must not be hashed again.
            String password = pass.getText().toString();
            // SHA-256 over the UTF-8 bytes; HashCode.toString gives 64 lowercase hex characters,
            // and that string replaces the password in the request.
            HashFunction hashFunction = Hashing.sha256();
            HashCode hashCode = hashFunction.hashString(password, StandardCharsets.UTF_8);
            req.setPass(hashCode.toString());
        }

        // With a system version of 3 or lower, the request is sent with relays set to null.
        if (SystemVersions.isLessOrEqualSystemVersionThan(system, 3)) {
            req.setRelays(null);

            Notifications.sendNotification(getContext(), "te", "Afsaf");
        }

        // Sent with a long timeout. On success the reply is read as UserInfo, and the app then
        // moves to the user list.
        RestService.postLongTimeout("users/new/add", req,
                new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] response) {
                Option<UserInfo> data = Util.toObject(response, UserInfo.class);

                // The new user's id comes from the server's reply, so notifications can only be
                // set once the user exists.
                setNotification(data.getValue().getId());

                ((MainActivity) getActivity()).changeView(FragmentType.USER_LIST, new Bundle());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response,
                                  Throwable throwable) {
                // The body is decoded as UTF-8 and searched for the server's transaction error,
                // which is shown as a duplicate username; any other failure shows the general
                // error message.
                String result = new String(response, StandardCharsets.UTF_8);

                if (result.contains("Could not commit transaction.")) {
                    handler.handleFailure(getResources().getString(R.string.duplicate_username));
                } else {
                    handler.handleFailure(getResources().getString(R.string.error));
                }
            }
        });
    }

    private void setNotification(long id) {
        // Nothing is sent unless the notification box is ticked. Otherwise mail notifications with
        // the PL language are requested for the new user's id, narrowed to int.
        if (notification.isChecked()) {
            NotificationData data = new NotificationData();
            data.setSenderId((int) id);
            data.setLanguage(NotificationData.Language.PL);
            data.setType(NotificationData.NotificationType.MAIL);

            if (notification.isChecked()) {
                RestService.post("notification/setNotification", data,
                        new AbstractResponseHandler(getActivity(), this) {
                            @Override
                            public void onSucc(int statusCode, Header[] headers,
                                                  byte[] response) {
                                Log.d(AddUser.class.getName(), "setNotification Success");
                            }
                        });
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors are checked in order, and the first one that blocks the save shows its message
        // and ends the loop, so at most one message appears.
        boolean isValid = true;
        boolean toLogin = login.isChecked();
        // Password and confirmation errors block the save whatever the login box says.
        for (ValidationError error: errors) {
            if (error.getView().getId() == R.id.password) {
            
            	Log.e("MSG", "R.string.wrong_password");
                ErrorHandler.showMessage(getActivity(), R.string.wrong_password);
                isValid = false;
                break;
            } else if (error.getView().getId() == R.id.password_second) {
            
            	Log.e("MSG", "R.string.wrong_password");
                ErrorHandler.showMessage(getActivity(), R.string.wrong_password2);
                isValid = false;
                break;
            } else if (error.getView().getId() == R.id.mail) {
                // An empty e-mail is optional and is skipped
                if (!isEmpty(mail)) {
                    Log.e("MSG", "R.string.wrong_email");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_email);
                    isValid = false;
                    break;
                }
            } else if (error.getView().getId() == R.id.name) {

            	Log.e("MSG", "R.string.wrong_surname");
                ErrorHandler.showMessage(getActivity(), R.string.wrong_surname);
                isValid = false;
                break;
            } else if (error.getView().getId() == R.id.surname) {

            	Log.e("MSG", "R.string.wrong_first_name");
                ErrorHandler.showMessage(getActivity(), R.string.wrong_first_name);
                isValid = false;
                break;
            } else if (error.getView().getId() == R.id.user) {
                // The login only matters when the user may log in
                if (toLogin) {
                    Log.e("MSG", "R.string.wrong_login");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_login);
                    isValid = false;
                    break;
                }
            } else {
            	// An error from any view not listed above blocks the save and is only logged; no
            	// message reaches the user.
            	Log.e("MSG", "unknown error");
            	Log.e("MSG", error.toString());
            	Log.e("MSG", error.getCollatedErrorMessage(getContext()));
            	isValid = false;
                break;
            }
        }

        // isValid is still true here only when every error was skipped, for example an empty
        // e-mail and a blank login while login is off; the save then goes ahead as if validation
        // had passed.
        if (isValid) {
        	Log.e("MSG", "ok");
            onValidationSucceeded();
        }
    }

    private void checkUniqueLogin(final String login) {
        // Fetches the list of users and shows a message if any login equals the given one;
        // TextUtils.equals also treats two nulls as equal.
        RestService.get("users/new/all/small", new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] response) {
                    boolean isUnique = true;
                    Option<List<UserInfo>> data = Util.toList(response, UserInfo.class);

                for (UserInfo user : data.getValue()) {
                    if (TextUtils.equals(user.getAppUser().getLogin(), login)) {
                        isUnique = false;
                    }
                }

                if (!isUnique) {
                    ErrorHandler.showMessage(getActivity(), R.string.forgot_username);
                }
            }
        });
    }

    /**
     * Text made only of whitespace counts as empty, so an e-mail of "   " is treated as no e-mail.
     */
    private boolean isEmpty(EditText etText)
    {
        return etText.getText().toString().trim().length() == 0;
    }
}
