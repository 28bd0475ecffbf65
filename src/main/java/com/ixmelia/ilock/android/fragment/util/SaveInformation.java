/*
 * Builds two confirmation dialogs titled info, one shown before saving relay settings and one
 * before deleting. The caller's listener runs only when OK is pressed, and cancel just closes the
 * dialog. The two methods differ only in their message resource, so any change to one dialog's
 * buttons probably belongs in both.
 */
package com.ixmelia.ilock.android.fragment.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixmelia.ilock.android.R;

public class SaveInformation {

    public static void createSaveInformation(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(R.string.info)
                .setMessage(R.string.relay_save_info).setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    public static void createDeleteInformation(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(R.string.info)
                .setMessage(R.string.delete_information).setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.anuluj, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
}
