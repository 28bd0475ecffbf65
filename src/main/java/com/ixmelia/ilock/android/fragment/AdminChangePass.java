/*
 * Updates the password and e-mail of the user whose id arrives in the fragment arguments, sending
 * the ADMIN role with the request. A tap on the change button runs Saripaar validation over the
 * annotated fields. On failure, every message is shown in one dialog. On success, SaveInformation
 * is given a listener that builds the update request, hashes the password and posts it. Once the
 * server accepts it, the stored credentials are refreshed and MainActivity replaces the current
 * activity. onCreateView must run first, because it binds the fields and creates the validator the
 * click handler uses.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.ImmutableSet;
import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.model.User;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class AdminChangePass extends AbstractFragment implements Validator.ValidationListener {
  @BindView(R.id.mail)
  EditText email;

  @BindView(R.id.password)
  @Password(min = 2)
  EditText pass;

  @BindView(R.id.password_second)
  @ConfirmPassword(messageResId = R.string.pass_invalid)
  EditText pass2;

  private Validator validator;

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    View view = inflater.inflate(R.layout.admin_change_pass, container, false);
    ButterKnife.bind(this, view);
    // The validator reads the annotations on this fragment's fields, so it is created after bind
    // has filled them; setting this fragment as listener routes the outcome to the two callbacks
    // below.
    validator = new Validator(this);
    validator.setValidationListener(this);

    return view;
  }

  @OnClick(R.id.change)
  void changePass() {
    // Sends nothing itself; the request is built only after onValidationSucceeded hands control to
    // SaveInformation's listener.
    validator.validate();
  }

  @Override
  public void onValidationSucceeded() {
    SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Bundle.getLong returns 0 when the key is absent, so the request would then carry user id
        // 0.
        final long userId = getArguments().getLong("ilock_user_id");
        final AddUserRequest userRequest = new AddUserRequest(userId, ImmutableSet.of("ADMIN"), "", "admin");
        userRequest.setMail(email.getText().toString());
        final String password = pass.getText().toString();
        // Only the SHA-256 digest is sent, as Guava's lowercase hex text, so any password, e.g.
        // "ab", becomes 64 hex characters. The plain text stays in password because the success
        // handler stores it for the remembered user.
        userRequest.setPass(Hashing.sha256().hashString(password, StandardCharsets.UTF_8).toString());
        RestService.post("users/new/update", userRequest, new AbstractResponseHandler(getActivity(), AdminChangePass.this) {
          @Override
          public void onSucc(int statusCode, Header[] headers, byte[] res) {
            // The new password replaces the one Login.savePassword stored: its hash always, the remembered user's if any.
            AdminChangePass.this.getActivity().getSharedPreferences("ab439d2e_iLOCK", Context.MODE_PRIVATE).edit()
                .putString("passHash", userRequest.getPass()).commit();
            final DB db = DB.getInstance(AdminChangePass.this.getActivity());
            final User remembered = db.getLastUser(ConstData.DEVICE_ID);
            if (!"".equals(remembered.getLogin())) {
              db.insertUser(remembered.getLogin(), password, ConstData.DEVICE_ID);
            }
            // Starting MainActivity and finishing the current activity means Back from the main
            // screen does not return to this form.
            Intent intent = new Intent(AdminChangePass.this.getActivity(), MainActivity.class);
            AdminChangePass.this.getActivity().startActivity(intent);
            AdminChangePass.this.getActivity().finish();
          }
        });
      }
    });
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    // Joins all errors into one message. For example, a too-short pass plus a mismatched pass2
    // give two lines, each ending in a newline.
    StringBuilder builder = new StringBuilder();
    for (ValidationError error : errors) {
      builder.append(error.getCollatedErrorMessage(getActivity()));
      builder.append("\n");
    }
    new AlertDialog.Builder(getActivity()).setMessage(builder.toString()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // cancel only dismisses the dialog, and the fields keep their input so the user can
        // correct it and tap change again.
        dialog.cancel();
      }
    }).setTitle(R.string.info).show();
  }
}
