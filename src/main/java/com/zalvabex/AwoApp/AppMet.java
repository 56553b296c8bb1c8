/*
 * Builds three alert dialogs, each with a message and one OK button that hands the user on: to the
 * system overlay-permission screen for this app, to the runtime READ_PHONE_STATE request, or to
 * the screen for setting a new device lock. All three share one private builder, and closing a
 * dialog any other way starts nothing.
 */
package com.zalvabex.AwoApp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.zalvabex.R;
import com.zalvabex.activity.SettingActivity;

/** Dialogs that explain what the app needs, then send the user to grant it. */
public class AppMet {

    public static void PermissionDialog(Activity activity) {
        // The package: URI opens the overlay setting for this app alone, and the outcome comes
        // back to the activity's onActivityResult under SettingActivity's request code.
        show(activity, R.string.overlay_permission, (dialog, which) -> activity.startActivityForResult(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                SettingActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE));
    }

    public static void ReadPhoneStateDialog(Activity activity) {
        // Request code 0 is what the activity's onRequestPermissionsResult receives for this
        // request.
        show(activity, R.string.phone_permission, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE}, 0));
    }

    public static void LockScreenTypeDialog(Activity activity) {
        show(activity, R.string.lock_type,
                (dialog, which) -> activity.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD")));
    }

    /**
     * Only a positive button is set, labelled with the platform's OK string, so it is the only
     * button that acts.
     */
    private static void show(Activity activity, int message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show();
    }
}
