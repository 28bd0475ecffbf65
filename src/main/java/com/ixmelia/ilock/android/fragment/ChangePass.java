/*
 * Lets the user set a new password after proving the current one. changePass hashes the typed
 * current password with SHA-256 and compares it with the hash saved in preferences. On a mismatch
 * it blanks that field so its NotEmpty rule fails, then runs Saripaar validation. On success a
 * save confirmation is shown. On confirm, the new password's hash is put into the AddUserRequest
 * passed under ID and posted, and the user list is shown. Failed validation shows every error
 * together in one dialog.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.hash.Hashing;
import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.SaveInformation;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ChangePass extends AbstractFragment implements Validator.ValidationListener {
	/**
	 * Argument key under which the caller supplies a Parcelable AddUserRequest;
	 * onValidationSucceeded reads it.
	 */
	public static final String ID = "ilock_userID";
	/**
	 * The new password needs at least 2 characters, and pass2 must match it.
	 */
	@Password(messageResId = R.string.pass_invalid, min = 2)
	@BindView(R.id.password)
	EditText pass;
	@ConfirmPassword(messageResId = R.string.pass_invalid)
	@BindView(R.id.password_second)
	EditText pass2;
	@NotEmpty(messageResId = R.string.invalid_user_pass)
	@BindView(R.id.user_password)
	EditText userPass;
	private Validator validator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_pass, container, false);
		ButterKnife.bind(this, view);
		validator = new Validator(this);
		// Validation results come back to this fragment through onValidationSucceeded or
		// onValidationFailed.
		validator.setValidationListener(this);

		return view;
	}

	@OnClick(R.id.change)
	void changePass() {
		// Hex SHA-256 of the UTF-8 bytes, the same form as the stored passHash, so the two strings
		// can be compared directly.
		String passwordHash = Hashing.sha256().hashString(
				userPass.getText().toString(), StandardCharsets.UTF_8).toString();
		DB.getInstance(getActivity()).getLastUser(ConstData.DEVICE_ID);

		// The stored hash is read from the app's private preferences under the key passHash.
		String password = getActivity().getSharedPreferences("ab439d2e_iLOCK",Context.MODE_PRIVATE).getString("passHash","");

		// A wrong current password empties the field so that validation fails
		if (!passwordHash.equals(password)) {
			userPass.setText("");
		}
		// Runs the annotated rules on pass, pass2 and userPass, then calls one of the listener
		// methods below.
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		SaveInformation.createSaveInformation(getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the password of the passed request is replaced; its other fields are sent
				// as the caller set them.
				AddUserRequest addUserRequest = getArguments().getParcelable(ID);
				String password = pass.getText().toString();
				// Stored as the same hex SHA-256 form the current-password check uses.
				addUserRequest.setPass(Hashing.sha256().hashString(password, StandardCharsets.UTF_8).toString());
				RestService.post("users/new/update", addUserRequest, new AbstractResponseHandler(getActivity(), ChangePass.this) {
					@Override
					public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
						((MainActivity) ChangePass.this.getActivity()).changeView(FragmentType.USER_LIST, new Bundle());
					}
				});
			}
		});
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		StringBuilder builder = new StringBuilder();
		for (ValidationError error : errors) {
			// Each failing field adds its collated message on its own line, so all problems show
			// in one dialog.
			builder.append(error.getCollatedErrorMessage(getActivity()));
			builder.append("\n");
		}
		new AlertDialog.Builder(getActivity())
				.setMessage(builder.toString())
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setTitle(R.string.info)
				.show();
	}
}
