/*
 * Robolectric tests that drive SettingActivity through its rows, its dialogs and the screens it
 * starts, and then check the stored preferences and views. Before each test, overlay drawing is
 * allowed, the phone-state permission is granted and the lock-type suggestion is marked done, so
 * no startup dialog appears unless a test undoes one of these. The helpers open the activity,
 * click views and drain the main looper so that posted work runs. They also confirm the latest
 * alert dialog after checking its message, and start a launched screen by hand from the recorded
 * intent, because Robolectric records started activities instead of running them.
 */
package com.zalvabex.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.zalvabex.Admob.AdmobAds;
import com.zalvabex.AwoApp.SharedDatabase;
import com.zalvabex.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String PHONE = android.Manifest.permission.READ_PHONE_STATE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same default preferences file the app uses, so tests can seed and inspect
     * settings directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<SettingActivity> controller;
    private SettingActivity settings;

    @Before
    public void grantAll() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(PHONE);
        SharedDatabase.PutLockTypeSuggested(app, true);
    }

    private void open() {
        // setup runs the activity through create, start and resume. Each call builds a fresh
        // activity, which counts as one more start for the rating dialog.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        settings = controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks may post work to the main looper; idling runs that work before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void confirm(int message) {
        // The message is checked first, so confirm never presses OK on the wrong dialog.
        assertEquals(settings.getString(message), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        // Fails if settings targeted a different class than the one the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent started() {
        return shadowOf(settings).getNextStartedActivity();
    }

    private int octagonPixel() {
        // Pauses and resumes first, expecting settings to reload the wallpaper then, and then
        // samples pixel (1, 1).
        controller.pause().resume();
        ImageView octagon = settings.findViewById(R.id.profile_image);
        return ((BitmapDrawable) octagon.getDrawable()).getBitmap().getPixel(1, 1);
    }

    // Starts the passcode screen that settings asked for, enters the codes and hands its result back.
    private void answer(Class<? extends Activity> screen, String... codes) {
        IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        Activity passcode = start(screen, asked.intent);
        for (String code : codes) {
            ((EditText) passcode.findViewById(R.id.edtPass)).setText(code);
            click(passcode, R.id.btnOk);
        }
        // Delivers whatever result the screen set last, after all the codes were tried.
        shadowOf(settings).receiveResult(asked.intent, shadowOf(passcode).getResultCode(),
                shadowOf(passcode).getResultIntent());
    }

    @Test
    public void opensWithTheStoredStateThatItsRowsToggle() {
        open();
        assertTrue(checked(R.id.cbActivate) && checked(R.id.cbSound));
        assertFalse(checked(R.id.cbPassCode) || checked(R.id.cbVibrate));
        assertEquals(View.GONE, settings.findViewById(R.id.menuChangePass).getVisibility());
        assertEquals(1, ((FrameLayout) settings.findViewById(R.id.adView)).getChildCount());
        assertEquals(0xff3f51b5, octagonPixel());
        click(settings, R.id.menuActivate);
        click(settings, R.id.menuSound);
        click(settings, R.id.menuVibrate);
        assertFalse(checked(R.id.cbActivate) || prefs.getBoolean("activate_lock", true));
        assertFalse(checked(R.id.cbSound) || prefs.getBoolean("enable_sound", true));
        assertTrue(checked(R.id.cbVibrate) && prefs.getBoolean("enable_vibrate", false));
    }

    @Test
    public void asksEveryThirdStartToRateTheApp() {
        open();
        open();
        assertNull(dialog());
        open();
        confirm(R.string.rate_dialog_title);
        confirm(R.string.liked_dialog_title);
        assertEquals("market://details?id=com.zalvabex", started().getDataString());
    }

    @Test
    public void withoutOverlayPermissionSettingsClose() {
        ShadowSettings.setCanDrawOverlays(false);
        open();
        confirm(R.string.overlay_permission);
        IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("package:com.zalvabex", asked.intent.getDataString());
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.must_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void asksForPhoneStateThenSuggestsTheLockTypeOnce() {
        shadowOf(app).denyPermissions(PHONE);
        SharedDatabase.PutLockTypeSuggested(app, false);
        open();
        confirm(R.string.phone_permission);
        assertEquals(PHONE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(PHONE);
        controller.pause().resume();
        confirm(R.string.lock_type);
        assertEquals("android.app.action.SET_NEW_PASSWORD", started().getAction());
        AlertDialog suggested = dialog();
        controller.pause().resume();
        assertSame(suggested, dialog());
    }

    @Test
    public void rowsOpenSystemScreensAndSettingDialogs() {
        open();
        click(settings, R.id.disableNotify);
        assertEquals("com.zalvabex", started().getStringExtra("android.provider.extra.APP_PACKAGE"));
        click(settings, R.id.menuDisableLock);
        assertEquals("android.app.action.SET_NEW_PASSWORD", started().getAction());
        click(settings, R.id.menuTimeFormat);
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(0);
        assertTrue(prefs.getBoolean("time_format", false));
        click(settings, R.id.menuUnlockText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtUnlock)).setText("Hi");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Hi", prefs.getString("unock_text", null));
    }

    @Test
    public void backWaitsForALoadedAdToClose() {
        open();
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        open();
        // Uses up the ad that the fresh activity loaded into the static field, so the next back
        // press finds nothing loaded and finishes at once.
        AdmobAds.ShowInterstitialAds();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void passcodeIsTurnedOnChangedAndOffOnlyWithTheStoredOne() {
        open();
        click(settings, R.id.menuPass);
        answer(ChangePassCodeActivity.class, "", "1234");
        assertTrue(checked(R.id.cbPassCode) && prefs.getBoolean("enable_passcode", false));
        click(settings, R.id.menuChangePass);
        answer(DisablePass.class, "1234");
        // Settings starts the new-code screen itself once DisablePass returns OK, and this call
        // answers that second request.
        answer(ChangePassCodeActivity.class, "5678");
        assertEquals("5678", prefs.getString("passcode", null));
        click(settings, R.id.menuPass);
        answer(DisablePass.class, "1234", "5678");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(checked(R.id.cbPassCode) || prefs.getBoolean("enable_passcode", true));
    }

    @Test
    public void previewShowsTheStoredClockAndTextAndUnlocksWithThePasscodeOnly() {
        prefs.edit().putBoolean("time_format", true).putString("unock_text", "Hi").putBoolean("enable_vibrate", true).commit();
        open();
        click(settings, R.id.menuReview);
        Activity lock = start(LockNoPasscode.class, started());
        assertEquals("hh:mm a", ((TextClock) lock.findViewById(R.id.clock)).getFormat24Hour());
        assertEquals("Hi", ((Button) lock.findViewById(R.id.btnOk)).getText().toString());
        click(lock, R.id.btnOk);
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        // clear also drops the time format, unlock text and vibrate settings seeded above.
        prefs.edit().clear().putBoolean("enable_passcode", true).putString("passcode", "1234").commit();
        click(settings, R.id.menuReview);
        lock = start(LockHasPasscode.class, started());
        EditText passcode = lock.findViewById(R.id.edtPass);
        passcode.setText("0000");
        click(lock, R.id.btnOk);
        assertFalse(lock.isFinishing());
        passcode.setText("1234");
        click(lock, R.id.btnOk);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wallpaperFromBuiltInsOrGalleryShowsInTheOctagon() {
        open();
        click(settings, R.id.menuWallpaper);
        Activity picker = start(PaddyGetBackgroundActivity.class, started());
        // The picker's layout is built in code, so the choices sit in the content frame's first
        // child: images at 0 and 1, the gallery button at 2.
        ViewGroup choices = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        choices.getChildAt(0).performClick();
        assertEquals(0xff1565c0, octagonPixel());
        choices.getChildAt(2).performClick();
        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // The picked URI points at the bundled green drawable, so the copied file decodes to that
        // image's colour.
        Uri green = Uri.parse("android.resource://com.zalvabex/" + R.drawable.wallpaper_green);
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(green));
        assertEquals(0xff2e7d32, octagonPixel());
    }
}
