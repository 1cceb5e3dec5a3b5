/*
 * Checks the rules and branches under the jobs: which setting value counts as the service being
 * enabled, when permissions are asked for, what each settings return does, how the colour dialog
 * cancels, how the service handles commands it cannot apply yet, the web fallback, and the rating
 * dialog's "not now". Each test starts with a navigation bar, overlays allowed and both storage
 * permissions granted, so a launch asks for nothing unless a test changes that. It reuses
 * JobsTest's helpers and Phone's system hooks.
 */
package com.zenvinex.custom.navbar.customnavbar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvinex.custom.navbar.customnavbar.activities.MainActivity;
import com.zenvinex.custom.navbar.customnavbar.services.MyService;
import com.zenvinex.custom.navbar.customnavbar.ultils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static com.zenvinex.custom.navbar.customnavbar.JobsTest.*;
import static com.zenvinex.custom.navbar.customnavbar.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * This app's component in the short flattened form that ENABLED_ACCESSIBILITY_SERVICES holds.
     */
    private static final String OURS = "com.zenvinex.custom.navbar.customnavbar/.services.MyService";

    @Before
    public void phone() {
        giveNavigationBar();
        ShadowSettings.setCanDrawOverlays(true);
        // Granting both permissions up front means no test here sees the storage request that
        // JobsTest expects.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The screen that a launch with overlays allowed opens, with power stored on before it. */
    private static ShadowActivity.IntentForResult launchWith(String enabledServices) {
        setEnabledServices(enabledServices);
        SharedPreferencesManager.setPower(app(), true);
        MainActivity activity = open();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // Ties the outcomes together. When the launch opens a screen, stored power becomes off and
        // the button offers Start. When nothing opens, power stays on and the button offers Stop.
        assertEquals(opened != null, !SharedPreferencesManager.getPower(activity));
        assertStart(activity, opened == null);
        return opened;
    }

    @Test
    public void launchReadsTheEnabledServicesSetting() {
        // A null setting sends the user to Accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, launchWith(null).intent.getAction());
        // A list that lacks this component opens a screen with request code 15.
        assertEquals(15, launchWith("not a component:com.other/.Service").requestCode);
        // Any ':'-separated entry matching this component counts as enabled, even when other
        // entries are junk.
        assertNull(launchWith("not a component:" + OURS));
    }

    @Test
    public void grantedStoragePermissionsAreNotAskedFor() {
        // With both permissions granted, no request is recorded.
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void overlayAllowedOnReturnOpensNothingMore() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        activity.startActivityForResult(overlay, 12);
        // Pops the screen the test itself started, so the null check that follows sees only what
        // the return triggered.
        shadowOf(activity).getNextStartedActivityForResult();
        // A return with overlays allowed opens nothing more.
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void startWithServiceOffGoesThroughAccessibilitySettings() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();

        click(activity, R.id.bt_start);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // With the service not enabled, Start opens Accessibility settings with request code 16
        // and adds no bar.
        assertEquals(16, settings.requestCode);
        // A cancelled return shows the snackbar, leaves the button offering Start and sends no
        // "power".
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.per), snackbar(activity, false).getText().toString());
        assertStart(activity, false);
        assertFalse(broadcasts().contains("power"));

        click(activity, R.id.bt_start);
        settings = shadowOf(activity).getNextStartedActivityForResult();
        // The service is enabled before the result arrives, as the user would do while in
        // settings. The OK return then stores power on and sends "power".
        enableService();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(SharedPreferencesManager.getPower(activity));
        assertStart(activity, true);
        assertTrue(broadcasts().contains("power"));
    }

    @Test
    public void colourCancelStoresNothingAndOkStoresTheShownColour() {
        SharedPreferencesManager.setColor(app(), 0xff112233);
        MainActivity activity = openReady(true);
        Dialog dialog = click(activity, R.id.bt_color);
        View picker = dialog.findViewById(R.id.color_picker);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() * 0.75f, 1, 0));
        // Cancel after a pick closes the dialog without storing the colour or sending
        // "change_color".
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xff112233, SharedPreferencesManager.getColor(activity));
        assertFalse(broadcasts().contains("change_color"));

        // A fresh dialog confirmed without a touch stores the colour it showed, which is the one
        // still stored, and the bar takes it.
        click(activity, R.id.bt_color).findViewById(R.id.bt_ok).performClick();
        idle();
        assertEquals(0xff112233, SharedPreferencesManager.getColor(activity));
        assertEquals(0xff112233, color(bar()));
    }

    @Test
    public void barSurvivesCommandsItCannotApply() {
        SharedPreferencesManager.setHeight(app(), NAVIGATION_BAR_HEIGHT);
        // No power is stored, so the service connects without drawing a bar.
        MyService service = startService();
        assertNull(bar());

        SharedPreferencesManager.setColor(app(), 0xff445566);
        // "change_color" with no bar must not fail. Its colour is still applied once "power"
        // brings the bar up.
        app().sendBroadcast(new Intent("change_color"));
        SharedPreferencesManager.setPower(app(), true);
        app().sendBroadcast(new Intent("power"));
        // A second "power" with power still on leaves the bar shown.
        app().sendBroadcast(new Intent("power"));
        idle();
        assertEquals(0xff445566, color(bar()));

        // These carry no extras, and the bar's image stays empty.
        app().sendBroadcast(new Intent("change_pic"));
        app().sendBroadcast(new Intent("change_gif"));
        idle();
        assertNull(((ImageView) bar().findViewById(R.id.iv_navbar)).getDrawable());
        service.onInterrupt();
    }

    @Test
    public void noStoreAppFallsBackToTheWeb() {
        MainActivity activity = open();
        // Only http and https viewers exist. Because installViewer turns activity checking on,
        // market links cannot resolve and the app falls back to web pages: http for rate, https
        // for more.
        installViewer("http");
        installViewer("https");
        shadowOf(activity).clearNextStartedActivities();

        click(activity, R.id.bt_rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.bt_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample%20Dev%20Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // From the rating dialog, the web fallback also finishes the activity, unlike the market
        // path in JobsTest.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backNotNowGoesHome() {
        MainActivity activity = open();
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_not_now).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // "Not now" starts an intent with CATEGORY_HOME, closes the dialog and leaves the activity
        // running.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(rate.isShowing());
        assertFalse(activity.isFinishing());
    }
}
