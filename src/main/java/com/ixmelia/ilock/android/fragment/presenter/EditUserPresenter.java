/*
 * Handles the user-editing screen. Button clicks either move through MainActivity to another
 * fragment or delete the user, and the other methods send REST requests whose answers go back to
 * the EditUser view. setView, setActivity and setBinding must be called before use, and the
 * activity must be a MainActivity because it is cast to one. userInfo is set from outside, and the
 * navigation bundles are built from it. Every request gets an AbstractResponseHandler built with
 * the activity and view, which starts the progress indicator when it is created.
 */
package com.ixmelia.ilock.android.fragment.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.OnClick;

import com.ixmelia.ilock.android.FragmentType;
import com.ixmelia.ilock.android.MainActivity;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.databinding.EditUserBinding;
import com.ixmelia.ilock.android.fragment.EditUser;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.Alerts;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.model.SystemVersions;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.AddUserRequest;
import com.ixmelia.ilock.android.rest.dto.NotificationData;
import com.ixmelia.ilock.android.rest.dto.NotificationResult;
import com.ixmelia.ilock.android.rest.dto.UserInfo;
import com.ixmelia.ilock.android.rest.dto.UserRelays;
import com.ixmelia.ilock.android.service.ConstData;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.util.Option;

import java.util.HashSet;
import java.util.Set;

public class EditUserPresenter {

	private EditUser view;
	private UserInfo userInfo;
	private Activity activity;
    /**
     * Starts as an empty UserRelays, so getRelays returns a value even before setRelays is called.
     */
    private UserRelays relays = new UserRelays();
    private EditUserBinding binding;

	public void setView(EditUser view) {
		this.view = view;
	}

	@OnClick(R.id.edit_fingers)
	public void editFingers() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("listener", true);
		// The user goes into the bundle as JSON bytes from Util.toBytes. If serialization fails,
		// the bundle gets an empty array.
		bundle.putByteArray("userInfo", Util.toBytes(userInfo));
		bundle.putString("iLock_Mode", "iLock_user_list");
		((MainActivity) activity).changeView(FragmentType.READER_LIST, bundle);
	}

	@OnClick(R.id.modify_codes)
	public void modifyCodes() {
		DB db = DB.getInstance(activity);
		// If SystemVersions reports the stored device system as below version 6, only an info
		// alert is shown. Otherwise the keypad list opens with the same bundle layout that
		// editFingers uses.
		if (SystemVersions.systemIsLessVersion(db.getSystem(ConstData.DEVICE_ID), 6)) {
			Alerts.createInfoAlert(activity, R.string.newFeatureSoonInfo);
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("listener", true);
			bundle.putByteArray("userInfo", Util.toBytes(userInfo));
			bundle.putString("iLock_Mode", "iLock_user_list");
			((MainActivity) activity).changeView(FragmentType.KEYPAD_LIST, bundle);
		}
	}

	@OnClick(R.id.change_pass)
	void changePass() {
		Bundle bundle = new Bundle();
		// This screen receives the user as a Parcelable AddUserRequest built from userInfo, not as
		// JSON bytes like the reader and keypad lists.
		bundle.putParcelable("ilock_userID", AddUserRequest.of(userInfo));
		((MainActivity) activity).changeView(FragmentType.CHANGE_PASS, bundle);
	}

	@OnClick(R.id.delete_user)
	public void deleteUser() {
		// Nothing is sent until the user confirms. OK removes the user by id and returns to the
		// user list, and cancel only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.info)
				.setMessage(R.string.delete_user_info).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        RestService.delete("users/new/remove/" + userInfo.getId(),
                                new AbstractResponseHandler(activity, view) {
                                    @Override
                                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                                        ((MainActivity) activity).changeView(FragmentType.USER_LIST, new Bundle());
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // The base handler shows its generic failure dialog only
                                        // while the fragment is resumed and never for 401 or 409.
                                        // A 409 gets the last-admin message below instead.
                                        super.onFailure(statusCode, headers, responseBody, error);
                                        if (statusCode == 409) {
                                            // Answers arrive on OkHttp's thread; the dialog needs the UI thread.
                                            runOnUIThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    view.showLastAdminInfo();
                                                }
                                            });
                                        }
                                    }
                                });
					}
				}).setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

    /**
     * The answer body is ignored. The base handler still stops the progress indicator after this
     * empty onSucc.
     */
    public void removeAppUser(long userID) {
        RestService.post("users/new/removeAppUser", new AddUserRequest(userID),
                new AbstractResponseHandler(activity, view) {
                    @Override
                    public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {}
                });
    }

    public void getUserInfoRequest() {
        // A missing userID argument gives 0, the default of Bundle.getLong.
        long userID = view.getArguments().getLong("userID");
        // This request and the notification check below run independently, and their answers may
        // come back in either order. Each one updates the view only if its body parses into the
        // expected type.
        RestService.get("users/new/info/" + userID, new AbstractResponseHandler(activity, view) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                Option<UserInfo> userInfo = Util.toObject(responseBody, UserInfo.class);
                if (userInfo.isPresent())
                    view.setUserInfo(userInfo);
            }
        });
        RestService.get("notification/checkNotification/" + userID, new AbstractResponseHandler(activity, view) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                Option<NotificationResult> notificationResultOpt = Util.toObject(responseBody, NotificationResult.class);
                if (notificationResultOpt.isPresent())
                    view.setNotification(notificationResultOpt);
            }
        });
    }

    public void setNotification(boolean isChecked) {
        long userID = view.getArguments().getLong("userID");

        NotificationData data = new NotificationData();
        // The id is narrowed to int, so a value above Integer.MAX_VALUE wraps; for example,
        // 2147483648 becomes -2147483648.
        data.setSenderId((int) userID);
        // Language and channel are fixed. Only the endpoint changes with the checkbox.
        data.setLanguage(NotificationData.Language.PL);
        data.setType(NotificationData.NotificationType.MAIL);

        // Checked sends the same data to setNotification and unchecked sends it to
        // resetNotification.
        if (isChecked) {
            RestService.post("notification/setNotification", data,
                    new AbstractResponseHandler(activity, view) {
                        @Override
                        public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {}
                    });
        } else {
            RestService.post("notification/resetNotification", data,
                    new AbstractResponseHandler(activity, view) {
                        @Override
                        public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {}
                    });
        }
    }

    public void updateUser(boolean notificationChecked) {
        // The update and the notification request go out together without waiting for each other.
        // Only a successful update navigates back to the user list.
        RestService.post("users/new/update", view.getData(), new AbstractResponseHandler(activity, view) {
            @Override
            public void onSucc(int statusCode, Header[] headers, byte[] responseBody) {
                Util.stopProgress(activity);
                ((MainActivity) activity).changeView(FragmentType.USER_LIST, new Bundle());
            }
        });
        // This runs right after the update is queued, so the notification change does not depend
        // on the update succeeding.
        setNotification(notificationChecked);
    }

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

    public UserRelays getRelays() {
        return relays;
    }

    public void setRelays(UserRelays relays) {
        this.relays = relays;
        // binding is used without a null check, so setBinding must be called before setRelays.
        binding.setFun(relays);
    }

    /**
     * admin true gives {"ADMIN"} whatever login is, and login alone gives {"USER"}. With neither
     * flag an empty set is returned and the request's roles stay untouched.
     */
    public Set<String> setRolesInReq(boolean login, boolean admin, AddUserRequest req) {
        Set<String> roles = new HashSet<String>();
            if (admin) {
                roles.add("ADMIN");
                req.setRoles(roles);
            }
            if(login && !admin) {
                roles.add("USER");
                req.setRoles(roles);
            }
            return roles;
    }

    public void setBinding(EditUserBinding binding) {
        this.binding = binding;
    }
}
