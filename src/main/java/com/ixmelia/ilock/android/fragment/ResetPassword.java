/*
 * Starts password recovery from the login screen by username. The send button runs the Saripaar
 * validator, and only when the username field is non-empty does onValidationSucceeded call
 * recover_password, which asks the REST service for a reset. A 200 reply is parsed into recovery
 * data, and its token and user are handed as arguments to ResetPasswordNewPass, which then
 * replaces this fragment in LoginActivity. The forgot-username link swaps in
 * ResetPasswordForgotUsername instead. Validation errors appear in an alert dialog, and request
 * failures go to the ErrorHandler.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmelia.ilock.android.LoginActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.ResetPasswordBinding;
import com.ixmelia.ilock.android.fragment.dto.PasswordRecoveryData;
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

public class ResetPassword extends AbstractFragment implements Validator.ValidationListener {

  /**
   * Validation fails when this field is empty and shows the wrong_login text.
   */
  @NotEmpty(messageResId = R.string.wrong_login)
  @BindView(R.id.user)
  EditText user;
  @BindView(R.id.forgot_username)
  TextView forgot_username;
  @BindView(R.id.send_mail)
  Button send_mail;
  /**
   * Needs the activity, which onCreateView supplies, before any failure can be reported.
   */
  private final ErrorHandler handler = new ErrorHandler();
  private Validator validator;
  private Option<SystemEntity> system;
  private ResetPasswordBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    handler.setActivity(getActivity());
    system = DB.getInstance(getActivity()).getSystem(ConstData.DEVICE_ID);

    binding = DataBindingUtil.inflate(inflater, R.layout.reset_password, container, false);
    View rootView = binding.getRoot();
    // The widgets come from the data-binding object, so the listeners below attach to the views
    // actually returned as this fragment's root.
    user = binding.user;
    send_mail = binding.sendMail;
    // The send button validates first; the request itself is sent only from onValidationSucceeded.
    send_mail.setOnClickListener(setSendMail());
    forgot_username = binding.forgotUsername;
    forgot_username.setOnClickListener(setResetPassByMail());
    validator = new Validator(this);
    validator.setValidationListener(this);
    return rootView;
  }

  @OnClick(R.id.send_mail)
  void recover_password() {
    String username = user.getText().toString();
    Log.v("TEST", "uName " + username);
    // Uri.encode escapes the name so it stays one path segment; for example, a b becomes a%20b and
    // a/b becomes a%2Fb.
    RestService.get("mail/resetPassword/" + Uri.encode(username),
      new AbstractResponseHandler(getActivity(), this) {
        @Override
        public void onSucc(int code, Header[] headers, byte[] body) {
          // Any other success code is only logged, and the user stays on this screen.
          if (code == 200) {
            Log.e("OK", String.valueOf(code));
            Bundle bundleAddress = new Bundle();
            try {
              // If the body does not parse, the user sees a connection error and the screen stays.
              PasswordRecoveryData data = Util.mapper.readValue(body, PasswordRecoveryData.class);
              // The new fragment receives the token under deviceToken and the user name under
              // user.
              bundleAddress.putString("deviceToken", data.getToken());
              bundleAddress.putString("user", data.getUser());

            } catch (IOException e) {
              e.printStackTrace();
              Util.showConnectionError(getActivity());
              return;
            }
            // Reached only when parsing succeeded, because the catch block returns.
            ResetPasswordNewPass resetPassword = new ResetPasswordNewPass();
            resetPassword.setArguments(bundleAddress);
            ((LoginActivity) ResetPassword.this.getActivity()).replaceFragment(resetPassword);
          } else {
            Log.e("Mail failed", String.valueOf(code));
          }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
          // The Throwable is not passed on; the handler works from the status code, headers and
          // body.
          ResetPassword.this.handler.handleFailure(statusCode, headers, res);
        }
      });
  }

  @OnClick(R.id.forgot_username)
  void forgot_username() {
    // Switches to recovery by mail; no data is carried over.
    ResetPasswordForgotUsername resetPasswordForgotUsername = new ResetPasswordForgotUsername();
    ((LoginActivity) getActivity()).replaceFragment(resetPasswordForgotUsername);
  }

  @NonNull
  private View.OnClickListener setResetPassByMail() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        forgot_username();
      }
    };
  }

  @NonNull
  private View.OnClickListener setSendMail() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Validation reports back through onValidationSucceeded or onValidationFailed on this
        // fragment.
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
    // Only the first error's message is shown, in a dialog whose single OK button closes it.
    new AlertDialog.Builder(getActivity())
      .setMessage(errors.get(0).getCollatedErrorMessage(getContext()))
      .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
      }).setTitle(R.string.error)
      .show();
  }
}
