/*
 * Edits one user's personal details, app login, admin role, notification flag and relay functions.
 * EditUserPresenter handles the server work and is handed this view, so it can feed back loaded
 * data through setUserInfo and setNotification. RelayVisibilityComponent owns the four relay
 * checkboxes, and its visibility depends on the stored system and the login box. Saving runs
 * Saripaar validation. onValidationFailed lets some errors through, then a confirmation dialog
 * leads to presenter.updateUser. getData turns the fields into an AddUserRequest.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.EditUserBinding;
import com.ixmelia.ilock.android.fragment.presenter.EditUserPresenter;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.rest.dto.NotificationResult;
import com.ixmelia.ilock.android.rest.dto.Roles;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.rest.dto.UserRelays;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class EditUser extends AbstractFragment
        implements Validator.ValidationListener {


    /**
     * Starts empty and is reloaded from the database on each onResume. The login listener and
     * getData's relay version check read it.
     */
    private Option<SystemEntity> system = Option.EMPTY;

    @NotEmpty
    @BindView(R.id.name)
    EditText name;
    @NotEmpty
    @BindView(R.id.surname)
    EditText surname;

    @Email
    @BindView(R.id.mail)
    EditText mail;

    @NotEmpty
    @BindView(R.id.user)
    EditText user;

    @BindView(R.id.comment)
    EditText comment;

    @ConfirmPassword
    @BindView(R.id.password)
    EditText pass;
    /**
     * Must be at least two characters. getData hashes this second entry.
     */
    @Password(min = 2)
    @BindView(R.id.password_second)
    EditText pass2;
    private EditUserBinding binding;
    /**
     * Null until setUserInfo runs. onCheckBoxLogin checks for that, but getData needs it set.
     */
    private UserInfo userInfo;

    @BindView(R.id.checkBox_log)
    CheckBox login;
    @BindView(R.id.checkBox_notification)
    CheckBox notification;
    @BindView(R.id.checkBox_admin)
    CheckBox admin;
    @BindView(R.id.user_layout)
    FloatLabeledEditText userL;
    @BindView(R.id.password_layout)
    FloatLabeledEditText passL;
    @BindView(R.id.password_second_layout)
    FloatLabeledEditText pass2L;
    @BindView(R.id.change_pass)
    Button changePass;

    private EditUserPresenter presenter;
    private Validator validator;
    /**
     * Bound to the same view as this fragment. getData reads its fun1 to fun4 checkboxes to build
     * the relay set.
     */
    final RelayVisibilityComponent relayVisibilityComponent = new RelayVisibilityComponent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter gets this view and the activity before super.onCreate; its views come
        // later, in onCreateView.
        presenter = new EditUserPresenter();
        presenter.setView(this);
        presenter.setActivity(getActivity());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.edit_user, container, false);
        final View view = binding.getRoot();
        ButterKnife.bind(this, view);
        // Three targets bind to one layout, each filling its own annotated fields, and the
        // presenter also gets the data binding.
        ButterKnife.bind(this.presenter, view);
        ButterKnife.bind(relayVisibilityComponent, view);
        presenter.setBinding(binding);
        validator = new Validator(this);
        validator.setValidationListener(this);

        final Button saveChanges = view.findViewById(R.id.save_changes);

        saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        DB db = DB.getInstance(getContext());
        // A local lookup, separate from the field. It only dims the modify-codes button for
        // systems below version 6 and leaves the button's behavior as it is.
        Option<SystemEntity> system = db.getSystem(ConstData.DEVICE_ID);
        if (SystemVersions.systemIsLessVersion(system, 6)) {
            final Button modifyCodes = view.findViewById(R.id.modify_codes);
            modifyCodes.setAlpha(0.50f);
        }
        // Started after every binding is in place, so the views exist when the loaded data comes
        // back.
        presenter.getUserInfoRequest();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DB db = DB.getInstance(getActivity());
        // Reloaded on each resume so the relay visibility and getData's version check use the
        // current system.
        this.system = db.getSystem(ConstData.DEVICE_ID);
        relayVisibilityComponent.updateFunctions(getActivity());
        // The login box's state is passed here: it keeps that state over a pause, and the login
        // checkbox listener updates relay visibility only when the box changes.
        relayVisibilityComponent.setVisibility(this.system, login.isChecked());

    }

    @OnCheckedChanged(R.id.checkBox_log)
    void onCheckBoxLogin(CompoundButton checkBox, boolean checked) {
        Util.hideField(checked, userL, changePass, admin);
        relayVisibilityComponent.setVisibility(this.system, checked);
        // Password fields follow the box only for a user without an app account. Before user info
        // arrives, userInfo is null and they are left as they are.
        if (userInfo != null && userInfo.getAppUser() == null) {
            Util.hideField(checked, passL, pass2L);
        }
    }

    @Override
    public void onValidationSucceeded() {
        SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.updateUser(notification.isChecked());
            }
        });

    }

    public void showLastAdminInfo() {
        // OK only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.info).setMessage(R.string.delete_admin_info).setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    public void setNotification(@NonNull Option<NotificationResult> result) {
        // Expects the Option to hold a value.
        boolean flag = result.getValue().isResult();
        notification.setChecked(flag);
    }

    /**
     * login.setChecked(true) also fires onCheckBoxLogin through its ButterKnife binding. The
     * admin box is only ever checked here, never unchecked.
     */
    public void setUserInfo(@NonNull Option<UserInfo> client) {
        // Expects a loaded user. The presenter keeps the same object, so later edits through
        // either reference are shared.
        userInfo = client.getValue();
        presenter.setUserInfo(userInfo);
        surname.setText(userInfo.getLastName());
        name.setText(userInfo.getFirstName());
        mail.setText(userInfo.getMail());
        comment.setText(userInfo.getComment());

        // Login, admin and password-change controls are shown only for users who already have an
        // app account.
        if (userInfo.getAppUser() != null) {
            presenter.setRelays(userInfo.getAppUser().getRelays());
            user.setText(userInfo.getAppUser().getLogin());
            admin.setVisibility(View.VISIBLE);
            userL.setVisibility(View.VISIBLE);
            changePass.setVisibility(View.VISIBLE);
            login.setChecked(true);
            // Any role named exactly "ADMIN" checks the admin box.
            for (Roles roles : userInfo.getAppUser().getRoles()) {
                if (roles.getRole().equals("ADMIN")) {
                    admin.setChecked(true);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NonNull
    public AddUserRequest getData() {
        String name = this.name.getText().toString();
        String surname = this.surname.getText().toString();
        String mail = this.mail.getText().toString();
        String user = this.user.getText().toString();
        String comment = this.comment.getText().toString();
        String passw = this.pass2.getText().toString();
        boolean login = this.login.isChecked();
        boolean admin = this.admin.isChecked();

        AddUserRequest req = new AddUserRequest();
        req.setId(userInfo.getId());
        if (comment != null) {
            req.setComment(comment);
        }
        if (name != null) {
            req.setFirstName(name);
        }
        if (surname != null) {
            req.setLastName(surname);
        }
        if (mail != null) {
            req.setMail(mail);
        }
        // unchecking login on an existing app user removes that app user
        if (!login && userInfo.getAppUser() != null) {
            presenter.removeAppUser(req.getId());
            return req;
        }
        // Only when login is newly turned on is a login and password sent, with the password
        // hashed as SHA-256 of its UTF-8 bytes and written in hex.
        if (login && userInfo.getAppUser() == null) {
            req.setPass(Hashing.sha256().hashString(passw, StandardCharsets.UTF_8).toString());
            req.setLogin(user);
        }
        presenter.setRolesInReq(login, admin, req);
        // The box states are stored in the presenter, and the request takes them back from there.
        final UserRelays userRelays = new UserRelays(
                relayVisibilityComponent.fun1.isChecked(),
                relayVisibilityComponent.fun2.isChecked(),
                relayVisibilityComponent.fun3.isChecked(),
                relayVisibilityComponent.fun4.isChecked()
        );
        this.presenter.setRelays(userRelays);
        // Systems at version 3 or lower get null relays. For example, version 3 gets null, while
        // version 4 gets the presenter's relay set.
        if (SystemVersions.isLessOrEqualSystemVersionThan(this.system, 3)) {
            req.setRelays(null);
        } else {
            req.setRelays(this.presenter.getRelays());
        }
        return req;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Some errors are waived. An invalid mail is ignored while the field is blank, so mail is
        // optional, and a login error is ignored while login is unchecked.
        boolean loginChecked = this.login.isChecked();
        boolean validationFailed = false;
        // Stops at the first error that is not waived, so only one message is shown.
        for (ValidationError e : errors) {
            switch (e.getView().getId()) {
                case R.id.mail: {
                    if (!isEmpty(this.mail)) {
                        Log.e("MSG", "R.string.wrong_email");
                        ErrorHandler.showMessage(getActivity(), R.string.wrong_email);
                        validationFailed = true;
                    }
                    break;
                }
                case R.id.user: {
                    if (loginChecked) {
                        Log.e("MSG", "R.string.wrong_login");
                        ErrorHandler.showMessage(getActivity(), R.string.wrong_login);
                        validationFailed = true;
                    }
                    break;
                }
                case R.id.password: {
                    Log.e("MSG", "R.string.wrong_password");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_password);
                    validationFailed = true;
                    break;
                }
                case R.id.password_second: {
                    Log.e("MSG", "R.string.wrong_password");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_password2);
                    validationFailed = true;
                    break;
                }
                case R.id.name: {
                    Log.e("MSG", "R.string.wrong_first_name");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_first_name);
                    validationFailed = true;
                    break;
                }
                case R.id.surname: {
                    Log.e("MSG", "R.string.wrong_surname");
                    ErrorHandler.showMessage(getActivity(), R.string.wrong_surname);
                    validationFailed = true;
                    break;
                }
                default: {
                    Log.e("MSG", "unknown error");
                    Log.e("MSG", e.toString());
                    Log.e("MSG", e.getCollatedErrorMessage(getContext()));
                    validationFailed = true;
                }
            }
            // break inside the switch leaves only the switch; this check is what leaves the loop.
            if (validationFailed) {
                break;
            }
        }
        // When every error was waived, saving goes on as if validation had passed. For example,
        // with login unchecked and mail blank, errors on user and mail both pass.
        if (!validationFailed) {
            Log.e("MSG", "ok");
            onValidationSucceeded();
        }
    }

    private boolean isEmpty(@NonNull EditText editText) {
        // Whitespace-only text counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }
}
