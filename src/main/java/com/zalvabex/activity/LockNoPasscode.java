/*
 * Lock screen that shows a clock in the stored 12- or 24-hour format and the stored unlock text,
 * and closes on the button when canUnlock allows it, after an optional click sound and vibration.
 * canUnlock always returns true here, so the passcode field is hidden. LockHasPasscode overrides
 * canUnlock to compare the field with the stored code, and the field then shows.
 */
package com.zalvabex.activity;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextClock;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.R;

public class LockNoPasscode extends AppCompatActivity implements View.OnClickListener {

    protected SharedPreferences sharedPreferences;
    protected EditText edtPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before canUnlock can run, because the subclass reads the passcode from these
        // preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.lock_screen);
        getSupportActionBar().hide();
        // When time_format is true the pattern is "hh:mm a", otherwise "HH:mm". The same pattern
        // goes to both setters, so the device's 24-hour setting cannot switch it.
        String format = sharedPreferences.getBoolean("time_format", false) ? "hh:mm a" : "HH:mm";
        TextClock clock = findViewById(R.id.clock);
        clock.setFormat12Hour(format);
        clock.setFormat24Hour(format);
        Button unlock = findViewById(R.id.btnOk);
        // The key unock_text is read exactly as the settings store it; when it is absent, the
        // slide-to-unlock string is used.
        unlock.setText(sharedPreferences.getString("unock_text", getString(R.string.slidetounlock)));
        unlock.setOnClickListener(this);
        // Must be assigned before the visibility check below, because LockHasPasscode's canUnlock
        // reads this field.
        edtPass = findViewById(R.id.edtPass);
        // The passcode field shows only where an empty one cannot unlock.
        edtPass.setVisibility(canUnlock() ? View.GONE : View.VISIBLE);
    }

    protected boolean canUnlock() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A wrong code clears the field and keeps the screen open, with no sound or vibration.
        if (!canUnlock()) {
            edtPass.setText("");
            Toast.makeText(this, R.string.passcode_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // If these keys were never written, sound defaults to on and vibration to off.
        if (sharedPreferences.getBoolean("enable_sound", true)) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        if (sharedPreferences.getBoolean("enable_vibrate", false)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
        }
        finish();
    }
}
