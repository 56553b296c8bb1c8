/*
 * Unlocks only when the typed text equals the stored passcode; when none is stored, it never
 * unlocks.
 */
package com.zalvabex.activity;

public class LockHasPasscode extends LockNoPasscode {

    @Override
    protected boolean canUnlock() {
        return edtPass.getText().toString().equals(sharedPreferences.getString("passcode", null));
    }
}
