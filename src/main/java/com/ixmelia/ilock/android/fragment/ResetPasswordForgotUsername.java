/*
 * Recovers a password from an e-mail address when the user does not know the username. The send
 * button runs the Saripaar validator, and only a non-empty mail field leads to recover_password,
 * which posts the address to the REST service. A 200 reply is parsed into recovery data whose
 * token and user go as arguments to ResetPasswordNewPass, which then replaces this fragment in
 * LoginActivity. Validation errors go to the ErrorHandler's showErr, and request failures go to
 * its handleFailure.
 */
package com.ixmelia.ilock.android.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.ResetPasswordForgotUsernameBinding;
import com.ixmelia.ilock.android.fragment.dto.PasswordRecoveryData;
import com.ixmelia.ilock.android.fragment.dto.ResetPasswordByMailData;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.io.IOException;
import java.util.List;

public class ResetPasswordForgotUsername extends AbstractFragment
                                                          implements Validator.ValidationListener {
    /**
     * Validation fails when the field is empty and shows the invalid_user_pass text; the address
     * format is not checked.
     */
    @NotEmpty(messageResId = R.string.invalid_user_pass)
    @BindView(R.id.mail)
    EditText mail;
    @BindView(R.id.send_mail)
    Button send_mail;
    private Validator validator;

    private final ErrorHandler handler = new ErrorHandler();
    /**
     * Starts empty and is replaced by the stored system in onCreateView.
     */
    private Option<SystemEntity> system = Option.EMPTY;

    private ResetPasswordForgotUsernameBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler.setActivity(getActivity());
        // Created before the view is inflated, so it exists by the time the send button can be
        // clicked.
        validator = new Validator(this);
        validator.setValidationListener(this);

        system = DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID);
        binding = DataBindingUtil.inflate(inflater, R.layout.reset_password_forgot_username, container, false);
        View rootView = binding.getRoot();
        mail = binding.mail;
        send_mail = binding.sendMail;
        // The click validates first; recover_password runs only from onValidationSucceeded.
        send_mail.setOnClickListener(setSendMail());

        return rootView;
    }

    @OnClick(R.id.send_mail)
    void recover_password() {
        // The address travels in the POST body inside this object, so unlike the username path it
        // needs no URL encoding.
        ResetPasswordByMailData data = new ResetPasswordByMailData(mail.getText().toString());
        Log.v("TEST",  "mailAddress " + data.getMail());
        RestService.post("mail/resetPasswordMail", data, new AbstractResponseHandler(getActivity(), this) {
            @Override
            public void onSucc(int code, Header[] headers, byte[] body) {
                // Any non-200 success code is ignored without a message, and the screen stays.
                if (code == 200) {
                    Log.e("OK", String.valueOf(code));
                    Bundle bundleAddress = new Bundle();
                    try {
                        // On a parse failure the user sees a connection error and the screen stays.
                        PasswordRecoveryData data = Util.mapper.readValue(body, PasswordRecoveryData.class);
                        // These are the same argument keys as the username flow uses, so
                        // ResetPasswordNewPass receives the same bundle shape from both screens.
                        bundleAddress.putString("deviceToken", data.getToken());
                        bundleAddress.putString("user", data.getUser());

                    } catch (IOException e) {
                        e.printStackTrace();
                        Util.showConnectionError(getActivity());
                        return;
                    }
                    // Reached only after a successful parse, because the catch block returns.
                    ResetPasswordNewPass resetPassword = new ResetPasswordNewPass();
                    resetPassword.setArguments(bundleAddress);
                    ((LoginActivity) ResetPasswordForgotUsername.this.getActivity()).replaceFragment(resetPassword);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
                // Only the status, headers and body go to the handler; the Throwable is dropped.
                ResetPasswordForgotUsername.this.handler.handleFailure(statusCode, headers, res);
            }
        });
    }

    @NonNull
    private View.OnClickListener setSendMail() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        };
    }

    @Override
    public void onValidationSucceeded() {
        recover_password();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows only the first error's message, through the handler rather than a dialog built
        // here.
        handler.showErr(errors.get(0).getCollatedErrorMessage(getContext()));
    }
}
