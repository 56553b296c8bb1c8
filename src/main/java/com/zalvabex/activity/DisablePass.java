/*
 * Reuses the passcode screen but accepts text only when it equals the passcode in the default
 * preferences; when no passcode is stored, nothing matches.
 */
package com.zalvabex.activity;

import android.preference.PreferenceManager;

/** Returns RESULT_OK only when the stored passcode is entered; a wrong one is refused. */
public class DisablePass extends ChangePassCodeActivity {

    @Override
    protected boolean accepts(String passcode) {
        return passcode.equals(PreferenceManager.getDefaultSharedPreferences(this).getString("passcode", null));
    }
}
