/*
 * Settings screen for a lock screen. Each tapped menu row goes through onClick, which either flips
 * a boolean in the default SharedPreferences and mirrors it in a CheckBox, opens a dialog, or
 * starts another activity. Setting, turning off and changing the passcode is a chain of
 * startActivityForResult calls answered in onActivityResult. That method stores the passcode and
 * the "enable_passcode" flag and shows or hides the change-passcode row. onResume refreshes the
 * octagon preview and checks overlay permission, then phone-state permission, before the one-time
 * lock type suggestion, while AdmobAds banners and interstitials appear at several steps,
 * including back navigation.
 */
package com.zalvabex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.awoapp.FiveStarDialog.AwoAppFiveStarDialog;
import com.github.siyamed.shapeimageview.OctogonImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvabex.Admob.AdmobAds;
import com.zalvabex.AwoApp.AppMet;
import com.zalvabex.AwoApp.SharedDatabase;
import com.zalvabex.R;

import java.io.File;

/**
 * Implements View.OnClickListener so that a single switch in onClick serves every menu row that
 * onCreate registers with this.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout menuActivate, menuReview, menuPass, menuRate, menuShare, disableNotify,
            menuChangePass, menuTimeFormat, menuVibrate, menuSound, menuUnlockText, menuWallpaper,
            menuDisableLock, menuTimeOut;

    /**
     * These boxes have no listeners of their own; the row clicks in onClick and the results in
     * onActivityResult set them.
     */
    private CheckBox cbActivate, cbPassCode, cbVibrate, cbSound;
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is shared by every write here, and each change is followed by commit(),
     * which writes to disk synchronously.
     */
    private SharedPreferences.Editor editor;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the passcode flows apart by
     * these values.
     */
    public static final int KEY_DISABLE_PASS = 1213;
    public static final int KEY_CHANGE_PASS = 1243;
    public static final int KEY_NEW_PASS = 1276;
    /**
     * Matched in onActivityResult when the overlay permission screen returns.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;

    ComponentName cn;
    DevicePolicyManager mgr;

    /**
     * Octagon-shaped preview of the chosen lock screen background, filled by setBackgroundOctagon.
     */
    OctogonImageView profile_image;

    /**
     * Sets up the rating dialog's colours, interval and texts, then shows it. Any exception from
     * the dialog library is caught and ignored, so onCreate carries on either way.
     */
    public void fiveStarDialog() {
        try {
            AwoAppFiveStarDialog dialog = new AwoAppFiveStarDialog(this);
            dialog.setTextColor("#FFFFFF"); // text color hex code
            dialog.setButtonTintColor("#d81b60"); // button tint hex code
            dialog.setButtonColor("#28323A"); // dialog button color hex code
            dialog.setBackgroundColor("#000000"); // dialog background color hex code
            dialog.SetEmailAdress("feedback@mail.example"); // mail sending address for feedback
            dialog.SetInterval(3); // set interval for showing the dialog again
            dialog.DialogCounter();
            dialog.setLikedDialogText(getResources().getString(R.string.rate_dialog_title)); // dialog title
            dialog.setHateDialogText(getResources().getString(R.string.hate_diaog_title), getResources().getString(R.string.hate_dialog_yes), getResources().getString(R.string.hate_dialog_no)); // hate dialog texts
            dialog.setRateDialogText(getResources().getString(R.string.liked_dialog_title), getResources().getString(R.string.hate_dialog_yes), getResources().getString(R.string.liked_dialog_never), getResources().getString(R.string.liked_dialog_later)); // rate dialog texts
            dialog.ShowLikedAppDialog();
        }
        catch (Exception Ex)
        {

        }
    }

    /**
     * If an interstitial is loaded, it is shown and the activity finishes only once the ad is
     * closed or clicked; otherwise back behaves normally. setAdListener replaces any listener
     * already set on the shared AdmobAds.interstitialAd.
     */
    @Override
    public void onBackPressed() {
        if (AdmobAds.interstitialAd.isLoaded())
        {
            AdmobAds.ShowInterstitialAds();
            AdmobAds.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // This runs later from the ad callback, after the back press has returned, so
                    // finish() closes the screen instead of super.onBackPressed().
                    finish();
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    finish();
                    super.onAdClicked();
                }
            });
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Runs on every return to the screen, including from the settings screens the AppMet dialogs
     * lead to, so the checks repeat until both permissions are granted. Below API 23 these
     * permissions are granted at install time, so the suggestion runs directly.
     */
    @Override
    protected void onResume() {

        Log.i("KONTROL ","RESUME");

        // Refreshed on each resume so that a background picked on another screen shows on return.
        setBackgroundOctagon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            if (!Settings.canDrawOverlays(this)) {
                AppMet.PermissionDialog(this);
            } else
                {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        LockScreenSuggest();
                    } else
                    {
                        AppMet.ReadPhoneStateDialog(this);
                    }

                }
            }
        }

    else
    {
        LockScreenSuggest();
    }

        super.onResume();
}




    /**
     * Shows the lock type dialog at most once: the SharedDatabase flag is set right after the
     * first display, so later resumes skip it.
     */
    public void LockScreenSuggest()
    {
        if (!SharedDatabase.GetLockTypeSuggested(this)) {
            AppMet.LockScreenTypeDialog(this);
            SharedDatabase.PutLockTypeSuggested(this,true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the preferences and editor must exist before setBackgroundOctagon and
        // the click handlers read or write them.
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        setContentView(R.layout.new_design);

        // Starts loading the interstitial early so it can be ready for the back press and the menu
        // actions that show it.
        AdmobAds.AdmobInterstitialRequest(this);

        getSupportActionBar().hide();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        fiveStarDialog();

        // Disables the system keyguard through a KeyguardLock; the lock object is local, so
        // nothing in this class re-enables it.
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("keyguard");
        kl.disableKeyguard();

        menuActivate = findViewById(R.id.menuActivate);
        menuActivate.setOnClickListener(this);

        disableNotify = findViewById(R.id.disableNotify);
        disableNotify.setOnClickListener(this);

        menuReview = findViewById(R.id.menuReview);
        menuReview.setOnClickListener(this);

        menuPass = findViewById(R.id.menuPass);
        // Must be found before setBackgroundOctagon runs, both at the end of this method and in
        // onResume.
        profile_image = findViewById(R.id.profile_image);
        menuPass.setOnClickListener(this);

        menuChangePass = findViewById(R.id.menuChangePass);
        menuChangePass.setOnClickListener(this);

        menuTimeFormat = findViewById(R.id.menuTimeFormat);
        menuTimeFormat.setOnClickListener(this);


        menuWallpaper = findViewById(R.id.menuWallpaper);
        menuWallpaper.setOnClickListener(this);
        menuUnlockText = findViewById(R.id.menuUnlockText);
        menuUnlockText.setOnClickListener(this);

        menuSound = findViewById(R.id.menuSound);
        menuSound.setOnClickListener(this);

        menuVibrate = findViewById(R.id.menuVibrate);
        menuVibrate.setOnClickListener(this);

        menuDisableLock = findViewById(R.id.menuDisableLock);
        menuDisableLock.setOnClickListener(this);

        cbActivate = findViewById(R.id.cbActivate);
        cbPassCode = findViewById(R.id.cbPassCode);
        cbSound = findViewById(R.id.cbSound);
        cbVibrate = findViewById(R.id.cbVibrate);

        // Defaults differ per key: sound and activation default to true, vibrate and passcode to
        // false. onClick uses the same defaults, so toggling a key that was never set flips from
        // the value shown.
        cbSound.setChecked(sharedPreferences.getBoolean("enable_sound", true));
        cbVibrate.setChecked(sharedPreferences.getBoolean("enable_vibrate", false));

        boolean isEnablePass = sharedPreferences.getBoolean("enable_passcode", false);
        cbPassCode.setChecked(isEnablePass);
        // The banner AdView is built in code and handed to AdmobAds along with the layout frame
        // that hosts it.
        AdView adView = new AdView(this);
        FrameLayout adFrame = findViewById(R.id.adView);
        AdmobAds.AdmobBanner(adView,adFrame);

        // The change-passcode row is visible only while a passcode is enabled; onActivityResult
        // keeps it in step afterwards.
        if (isEnablePass) {
            menuChangePass.setVisibility(View.VISIBLE);
        } else
        {
            menuChangePass.setVisibility(View.GONE);
        }
        boolean keyguardEnabled = sharedPreferences.getBoolean("activate_lock", true);
        cbActivate.setChecked(keyguardEnabled);



        setBackgroundOctagon();
    }



/**
 * With "background_resource_boolean" true (the default), uses the drawable id in
 * "background_resource_id", or the launcher icon when that id is 0 (unset). Otherwise it decodes
 * the file path in "background_uri" and leaves the image as it was when the file does not exist.
 */
public void setBackgroundOctagon() {
    if (sharedPreferences.getBoolean("background_resource_boolean",true)) {
        int backgroundId = sharedPreferences.getInt("background_resource_id",0);
        if (backgroundId == 0) {
            profile_image.setImageResource(R.mipmap.ic_launcher);
        } else {
            profile_image.setImageResource(backgroundId);
        }
    } else {
        File imgFile = new  File(sharedPreferences.getString("background_uri",""));
        if(imgFile.exists()){

            // BitmapFactory.decodeFile returns null for a file it cannot decode, and setting a
            // null bitmap clears the preview.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            profile_image.setImageBitmap(myBitmap);
        }
    }

}
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Dialog for editing the unlock prompt. The hint shows the stored text, or the slide-to-unlock
     * string when none is saved; the value is kept under the key "unock_text".
     */
    private void changeUnlockText(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_unlock_text);
        final EditText editText = dialog.findViewById(R.id.edtUnlock);
        editText.setHint(sharedPreferences.getString("unock_text", getString(R.string.slidetounlock)));
        Button okButton = dialog.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = editText.getText().toString();
                // Empty input is ignored: OK then does nothing and the dialog stays open, so an
                // empty string is never stored.
                if(temp.length()>0){
                    editor.putString("unock_text", temp);
                    editor.commit();
                    dialog.dismiss();
                    AdmobAds.ShowInterstitialAds();
                }
            }
        });
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdmobAds.ShowInterstitialAds();
            }
        });

        dialog.show();
        // Makes the dialog full width, with its height fitting the content.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Index 0 is the 12-hour item and index 1 the 24-hour item. "time_format" true means 12-hour,
     * so when it is unset (false) item 1 is preselected. Tapping an item saves it at once;
     * single-choice lists do not close the dialog by themselves.
     */
    private void changeTimeFormat(){
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.time_format_12);
        items[1] = getString(R.string.time_format_24);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
        int whichTimeFormat = 1;
        if(!sharedPreferences.getBoolean("time_format", false)){
            whichTimeFormat = 1;
        }else{
            whichTimeFormat = 0;
        }
        builder.setSingleChoiceItems(items, whichTimeFormat, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                editor.putBoolean("time_format", item == 0);
                editor.commit();
            }
        });

        AlertDialog alert = builder.create();
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.show();
        // The interstitial is shown as soon as the dialog opens, not after a choice is made.
        AdmobAds.ShowInterstitialAds();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menuActivate:
                // This toggle starts from the CheckBox, which onCreate loaded from "activate_lock"
                // (default true). For example, a checked box becomes unchecked and false is
                // stored.
                boolean keyguardEnable = cbActivate.isChecked();
                cbActivate.setChecked(!keyguardEnable);
                editor.putBoolean("activate_lock", !keyguardEnable);
                editor.commit();
                break;
            case R.id.disableNotify:
            {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Opens the system notification settings for this app, identified by its package
                // name.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);

                break;
            }

            case R.id.menuReview: {

                // Which preview screen opens depends on whether a passcode is enabled.
                boolean isEnablePasscode = sharedPreferences.getBoolean("enable_passcode", false);
                AdmobAds.ShowInterstitialAds();
                if (isEnablePasscode) {
                    startActivity(new Intent(SettingActivity.this, LockHasPasscode.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, LockNoPasscode.class));
                }
            }
            break;
            case R.id.menuPass:
                // The box mirrors "enable_passcode": when it is on, DisablePass confirms turning
                // the passcode off; when it is off, ChangePassCodeActivity creates one. Neither
                // branch changes the box here; onActivityResult does that on RESULT_OK.
                if (cbPassCode.isChecked()) {
                    startActivityForResult(new Intent(this, DisablePass.class), KEY_DISABLE_PASS);
                } else {
                    startActivityForResult(new Intent(this, ChangePassCodeActivity.class), KEY_CHANGE_PASS);
                }
                break;

            case R.id.menuChangePass:
                // Changing the passcode takes two steps: DisablePass first, then on RESULT_OK
                // onActivityResult opens ChangePassCodeActivity under KEY_CHANGE_PASS, so a new
                // code is stored the same way as a first one.
                startActivityForResult(new Intent(this, DisablePass.class), KEY_NEW_PASS);
                break;
            case R.id.menuTimeFormat:
                changeTimeFormat();
                break;
            case R.id.menuUnlockText:
                changeUnlockText();
                break;
            case R.id.menuWallpaper:
                Intent menuWallpaperIntent = new Intent(this, PaddyGetBackgroundActivity.class);
                // The picked background is read back by setBackgroundOctagon in onResume.
                menuWallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(menuWallpaperIntent);
                break;
            case R.id.menuSound: {
                // Sound and vibrate toggle from the stored value, using the same defaults as
                // onCreate, so box and preference stay equal.
                boolean enableSound = sharedPreferences.getBoolean("enable_sound", true);
                cbSound.setChecked(!enableSound);
                editor.putBoolean("enable_sound", !enableSound);
                editor.commit();
            }
            break;
            case R.id.menuVibrate: {
                boolean enableVibrate = sharedPreferences.getBoolean("enable_vibrate", false);
                cbVibrate.setChecked(!enableVibrate);
                editor.putBoolean("enable_vibrate", !enableVibrate);
                editor.commit();
            }
            break;

            case R.id.menuDisableLock:
            {
                Intent intent1;
                intent1 = new Intent();
                // This action string is DevicePolicyManager.ACTION_SET_NEW_PASSWORD, which opens
                // the system screen for setting or changing the device lock.
                intent1.setAction("android.app.action.SET_NEW_PASSWORD");
                startActivity(intent1);
            }
            break;
        }
    }


    /**
     * Handles results from the passcode screens and the overlay permission request.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_CHANGE_PASS) {
            // Expects the result Intent to carry the new passcode under
            // "result".
            if (resultCode == RESULT_OK) {
                String passcode = data.getStringExtra("result");
                // Stores the code, then turns the flag on and shows the change row; any result
                // other than RESULT_OK leaves the earlier state untouched.
                editor.putString("passcode", passcode);
                editor.commit();
                menuChangePass.setVisibility(View.VISIBLE);
                cbPassCode.setChecked(true);
                editor.putBoolean("enable_passcode", true);
                editor.commit();
            }
        } else if (requestCode == KEY_DISABLE_PASS) {
            if (resultCode == RESULT_OK) {
                // Turn off passcode.
                menuChangePass.setVisibility(View.GONE);
                // The stored "passcode" string is left in place; only the flag and the row change.
                cbPassCode.setChecked(false);
                editor.putBoolean("enable_passcode", false);
                editor.commit();
            }
        } else if (requestCode == KEY_NEW_PASS) {
            if (resultCode == RESULT_OK) {
                // DisablePass succeeded, so this asks for the new code, whose result comes back
                // through the KEY_CHANGE_PASS branch above.
                startActivityForResult(new Intent(this, ChangePassCodeActivity.class), KEY_CHANGE_PASS);
            }
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission the screen closes after the toast. With it, nothing
                // happens here and the onResume that follows continues the permission sequence.
                if (!Settings.canDrawOverlays(this)) { // overlay permission was not granted
                    Toast.makeText(this,getResources().getString(R.string.must_permission), Toast.LENGTH_LONG).show();
                    finish();
                }

            }

        }
    }
}
