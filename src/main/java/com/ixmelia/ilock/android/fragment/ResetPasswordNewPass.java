/*
 * Lets the user set a new password after a reset. The layout is inflated through data binding, and
 * tapping the button runs the Saripaar validator over the two password fields. The validator
 * reports back through onValidationSucceeded or onValidationFailed. On success the fragment posts
 * the user name, a SHA-256 token hash and the new password to the mail endpoint. A 200 reply shows
 * a dialog whose dismissal opens the login screen and closes the activity, while failures go to
 * the shared ErrorHandler.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.ResetPasswordNewPassBinding;
import com.ixmelia.ilock.android.fragment.dto.PasswordChangeData;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.ErrorHandler;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ResetPasswordNewPass extends AbstractFragment implements Validator.ValidationListener {

    /**
     * Starts as Option.EMPTY and is replaced in onCreateView by the stored system looked up under
     * ConstData.DEVICE_ID.
     */
    private Option<SystemEntity> system = Option.EMPTY;
    private ResetPasswordNewPassBinding binding;
    /**
     * Validator rule: the new password must have at least 2 characters.
     */
    @Password(min = 2)
    @BindView(R.id.password_reset)
    EditText pass;
    @ConfirmPassword(messageResId = R.string.pass_invalid)
    @BindView(R.id.password_reset2)
    EditText pass2;
    private Validator validator;
    @BindView(R.id.user)
    EditText tokenField;
    @BindView(R.id.reset_pass_button)
    Button resetPass;

    /**
     * Used by the failure callback to report errors; its activity is set at the start of
     * onCreateView.
     */
    final ErrorHandler handler = new ErrorHandler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler.setActivity(getActivity());
        super.onCreateView(inflater, container, savedInstanceState);
        system = DB.getInstance(getActivity())
                .getSystem(ConstData.DEVICE_ID);

        binding = DataBindingUtil
                .inflate(inflater, R.layout.reset_password_new_pass, container, false);
        // The validator inspects this fragment's annotated fields and reports to the listener
        // methods below, so it must exist before the click listener can call validate.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // The annotated fields are reassigned from the binding, so the validator checks the views
        // of the data-bound layout that this method returns.
        tokenField = binding.token;
        pass = binding.passwordReset;
        pass2 = binding.passwordReset2;
        resetPass = binding.resetPassButton;

        resetPass.setOnClickListener(setResetPass());

        return binding.getRoot();
    }

    @NonNull
    private View.OnClickListener setResetPass() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Returns nothing useful; the outcome arrives through onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onValidationSucceeded() {
        // The server gets a hash rather than the typed token. The field text is joined with the
        // deviceToken argument (token "abc" and device token "xyz" give "abcxyz"), then hashed
        // with SHA-256 over its UTF-8 bytes and rendered as a hex string.
        String tokenHash = Hashing.sha256()
                .hashString(tokenField.getText().toString()
                        + getArguments().getString("deviceToken"), StandardCharsets.UTF_8)
                .toString();

        // The fragment arguments must carry both "user" and "deviceToken". The new password is
        // sent as typed.
        RestService.post("/mail/setNewPass",
                new PasswordChangeData(getArguments().getString("user"), tokenHash, pass.getText().toString()),
                new AbstractResponseHandler(getActivity(), this) {
                    @Override
                    public void onSucc(final int statusCode, Header[] headers, byte[] response) {
                        // Only status 200 counts as done; any other status delivered to onSucc
                        // leaves the screen as it is.
                        if (statusCode == 200) {
                            Log.e("OK", new String(response));
                            final AlertDialog alertDialog = new AlertDialog.Builder(ResetPasswordNewPass.this.getActivity())
                                    .setMessage(R.string.password_changed)
                                    .setPositiveButton(R.string.ok, null).setTitle(R.string.info).show();

                            // Navigating on dismiss instead of at once lets the user read the
                            // message; pressing OK or dismissing the dialog any other way both
                            // lead to login.
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    //go to login
                                    ResetPasswordNewPass.this.startActivity(
                                            new Intent(ResetPasswordNewPass.this.getActivity(), LoginActivity.class));
                                    // Finishing the host activity means Back from the login screen
                                    // does not return to this form.
                                    ResetPasswordNewPass.this.getActivity().finish();
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                        ResetPasswordNewPass.this.handler.handleFailure(statusCode, headers, errorResponse);
                    }
                });

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error's collated message is followed by a newline, so two failing fields give two
        // lines in a single dialog.
        StringBuilder stringBuilder = new StringBuilder();
        for (ValidationError error : errors) {


            stringBuilder.append(error.getCollatedErrorMessage(getActivity()));

            stringBuilder.append("\n");
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(stringBuilder.toString())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setTitle(R.string.info).show();
    }
}
