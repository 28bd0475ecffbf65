/*
 * Shows a cancelable info dialog whose OK button only closes it. The int overload looks up the
 * string resource and passes the text to the String overload, so both produce the same dialog.
 */
package com.ixmelia.ilock.android.fragment.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixmelia.ilock.android.R;

public class Alerts {

   public static void createInfoAlert(Context context, int id) {
       createInfoAlert(context, context.getResources().getString(id));
   }

    public static void createInfoAlert(Context context, String message) {
        new AlertDialog.Builder(context).setTitle(R.string.info)
                .setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(true).show();
    }
}
