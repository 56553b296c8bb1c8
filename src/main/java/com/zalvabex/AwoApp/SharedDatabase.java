/*
 * Reads and writes one boolean in a private preferences file named shared_database, which is
 * separate from the default preferences the settings use; the value is false until it is first
 * written.
 */
package com.zalvabex.AwoApp;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own flag, kept apart from the settings: whether the lock type was suggested. */
public class SharedDatabase {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("shared_database", Context.MODE_PRIVATE);
    }

    public static boolean GetLockTypeSuggested(Context context) {
        return preferences(context).getBoolean("lock_type_suggested", false);
    }

    public static void PutLockTypeSuggested(Context context, boolean suggested) {
        // commit writes synchronously, so a read made right after this call already sees the new
        // value.
        preferences(context).edit().putBoolean("lock_type_suggested", suggested).commit();
    }
}
