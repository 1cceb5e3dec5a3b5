/*
 * Drives the app through each job a user sees under Robolectric: the launch and its permission
 * prompts, returns from settings, the guide, start and stop, colour, picture, icon and GIF
 * choices, the store links, the rating dialog on back, and the service's own life. Every test
 * starts from a display that reports a navigation bar, builds MainActivity through its whole
 * lifecycle and, where the bar matters, creates and connects MyService so the activity's
 * broadcasts reach it. Steps share state through SharedPreferencesManager and through the
 * broadcasts, started activities, dialogs and window views that Robolectric records. The helpers
 * are static so RulesTest can reuse them.
 */
package com.zenvinex.custom.navbar.customnavbar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvinex.custom.navbar.customnavbar.activities.MainActivity;
import com.zenvinex.custom.navbar.customnavbar.services.MyService;
import com.zenvinex.custom.navbar.customnavbar.ultils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.zenvinex.custom.navbar.customnavbar.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test for each thing the app does, through MainActivity and MyService as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Runs before every test, so each MainActivity sees a real display height above its usable
     * height.
     */
    @Before
    public void phone() {
        // launchOpensMainScreenAndAsksForOverlays expects the stored height to equal
        // NAVIGATION_BAR_HEIGHT, which depends on this call.
        giveNavigationBar();
    }

    static MainActivity open() {
        // setup() drives create, start, resume and visible, so layout, permission requests and the
        // activity's first startActivityForResult have all happened by the time this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Overlays allowed and MyService enabled, then created and connected, with power stored as given. */
    static MainActivity openReady(boolean power) {
        // Both settings are put in place before open() because the launch reads them, as
        // launchReadsTheEnabledServicesSetting in RulesTest shows.
        ShadowSettings.setCanDrawOverlays(true);
        enableService();
        // Power is stored before the service starts, so openReady(true) yields a bar that is
        // already shown and openReady(false) yields none.
        SharedPreferencesManager.setPower(app(), power);
        MainActivity activity = open();
        // The service starts after the activity, in the order the system connects it once it is
        // enabled. Its receivers exist only from this point, so broadcasts sent earlier never
        // reach it.
        startService();
        return activity;
    }

    static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable came from, so tests compare resource ids
        // instead of pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int color(View view) {
        // This cast throws ClassCastException unless the background is a plain ColorDrawable. It
        // is only called on views the app fills with a single colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static Dialog click(MainActivity activity, int id) {
        // performClick runs the handler synchronously, but anything it posts to the main looper
        // runs only on idle().
        activity.findViewById(id).performClick();
        idle();
        // Returns the most recently created dialog. If the click opens none, as the rate and more
        // buttons do not, this is an earlier dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    static void tapRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_gif);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // this line then throws NullPointerException. The positions used are near the top of the
        // list.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void assertStart(MainActivity activity, boolean stop) {
        TextView start = activity.findViewById(R.id.bt_start);
        // With stop true the button offers Stop, with the button background, which means the bar
        // is running. With stop false it offers Start, with button_2.
        assertEquals(activity.getString(stop ? R.string.stop : R.string.start), start.getText().toString());
        assertEquals(stop ? R.drawable.button : R.drawable.button_2, resId(start.getBackground()));
    }

    /** The shown snackbar's text, or its action with action true; null when none is shown. */
    static TextView snackbar(MainActivity activity, boolean action) {
        // Idles first so that anything posted to the main looper, such as showing the snackbar,
        // has already run.
        idle();
        // The lookup uses the support design library's ids and returns null when no snackbar is
        // attached to the decor view.
        return activity.getWindow().getDecorView().findViewById(
                action ? android.support.design.R.id.snackbar_action : android.support.design.R.id.snackbar_text);
    }

    /** Glide decodes on its own threads and hands the GIF to the main looper: waits for it, 5 s at most. */
    static boolean showsGif(ImageView image) throws InterruptedException {
        // The loop polls at most 100 times, 50 ms apart, so it waits 100 × 50 = 5000 ms. Each poll
        // idles the main looper so that Glide's posted result can land.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        return image.getDrawable() instanceof GifDrawable;
    }

    @Test
    public void launchOpensMainScreenAndAsksForOverlays() {
        MainActivity activity = open();

        TextView title = activity.findViewById(R.id.tv_title);
        // Robolectric stores the asset path the title's typeface was loaded from as its family
        // name.
        assertEquals("fonts/EdgeCaps_Regular.otf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        for (int id : new int[]{R.id.bt_color, R.id.bt_pics, R.id.bt_gif, R.id.bt_icon, R.id.bt_rate, R.id.bt_more}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertStart(activity, false);
        // Ads.loadBanner calls onError for every request, so the ads container stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ads).getVisibility());
        // The stored value is the gap that giveNavigationBar created between the real and usable
        // heights: 96 px.
        assertEquals(NAVIGATION_BAR_HEIGHT, SharedPreferencesManager.getHeight(activity));
        // Storage permissions are requested here because nothing granted them. RulesTest grants
        // them and expects no request.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // canDrawOverlays is false by default here, so the first screen opened for a result is the
        // overlay permission screen for this package.
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.intent.getDataString());
    }

    @Test
    public void returnsFromSettingsWithPermissionsStillMissing() {
        // Overlays are allowed but the service is not enabled, so the launch opens Accessibility
        // settings instead.
        ShadowSettings.setCanDrawOverlays(true);
        SharedPreferencesManager.setPower(app(), true);
        MainActivity activity = open();
        ShadowActivity.IntentForResult accessibility = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.getAction());
        // The launch turned stored power off when it opened settings, as RulesTest.launchWith
        // asserts. Power is set on again so the cancelled return can be seen switching it off.
        SharedPreferencesManager.setPower(app(), true);

        // Returning with the service still not enabled shows the permission text with a guide
        // action and stores power off.
        shadowOf(activity).receiveResult(accessibility.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.per), snackbar(activity, false).getText().toString());
        assertEquals(activity.getString(R.string.guide), snackbar(activity, true).getText().toString());
        assertFalse(SharedPreferencesManager.getPower(activity));

        // When overlays are revoked and the overlay screen returns with request code 12, the
        // activity shows a toast and opens the overlay screen again.
        ShadowSettings.setCanDrawOverlays(false);
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        activity.startActivityForResult(overlay, 12);
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.per), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void guideShowsTwoPagesFromTheSnackbar() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = open();
        // The first screen opened for a result is Accessibility settings. Cancelling it brings up
        // the snackbar whose action opens the guide.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        snackbar(activity, true).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        ImageView page = guide.findViewById(R.id.iv_guide);
        View back = guide.findViewById(R.id.bg_pre);
        View next = guide.findViewById(R.id.bg_next);
        // The guide has two pages. On the first, back is hidden. Next moves to the second page,
        // where next hides and back appears.
        assertEquals(R.drawable.eng_1, resId(page.getDrawable()));
        assertEquals(View.GONE, back.getVisibility());

        guide.findViewById(R.id.bt_next).performClick();
        assertEquals(R.drawable.eng_2, resId(page.getDrawable()));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, next.getVisibility());

        guide.findViewById(R.id.bt_pre).performClick();
        assertEquals(R.drawable.eng_1, resId(page.getDrawable()));
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        guide.findViewById(R.id.bt_ok).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void startAndStopToggleTheBar() {
        MainActivity activity = openReady(false);
        assertStart(activity, false);

        // Each click flips the stored power and the button's look, and sends "power". The
        // connected service answers by adding or removing the bar.
        click(activity, R.id.bt_start);
        assertTrue(SharedPreferencesManager.getPower(activity));
        assertStart(activity, true);
        assertTrue(broadcasts().contains("power"));
        assertNotNull(bar());

        click(activity, R.id.bt_start);
        assertFalse(SharedPreferencesManager.getPower(activity));
        assertStart(activity, false);
        assertNull(bar());
    }

    @Test
    public void colourPickedAndStoredRecoloursTheBar() {
        MainActivity activity = openReady(true);
        Dialog dialog = click(activity, R.id.bt_color);
        View picker = dialog.findViewById(R.id.color_picker);
        View preview = dialog.findViewById(R.id.image_view);
        int stored = SharedPreferencesManager.getColor(activity);
        // The dialog opens with the stored colour shown in the preview.
        assertEquals(stored, color(preview));

        long now = SystemClock.uptimeMillis();
        // A touch at x = 0.75 × width gives a hue of 360 × 0.75 = 270° in HSLColorPicker, which
        // keeps the held saturation and lightness. The next assertion requires this to differ from
        // the stored colour.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() * 0.75f, 1, 0));
        int picked = color(preview);
        assertNotEquals(stored, picked);

        // OK stores the picked colour and sends "change_color". Once the main looper idles, the
        // service has painted the bar and hidden its image view.
        dialog.findViewById(R.id.bt_ok).performClick();
        idle();
        assertEquals(picked, SharedPreferencesManager.getColor(activity));
        assertTrue(broadcasts().contains("change_color"));
        assertEquals(picked, color(bar().findViewById(R.id.navbar)));
        assertEquals(View.GONE, bar().findViewById(R.id.iv_navbar).getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pictureTappedShowsOnTheBar() {
        MainActivity activity = openReady(true);
        Dialog dialog = click(activity, R.id.bt_pics);
        RecyclerView list = dialog.findViewById(R.id.rv_gif);
        // The picture list has 8 rows. Its rows show image_view_2, which the icon rows hide.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_view_2).getVisibility());

        // Position 2 holds the third picture, so the broadcast carries R.drawable.pic_3 under
        // "what_pic". The tap's broadcast is the last one recorded.
        tapRow(dialog, 2);
        Intent sent = lastBroadcast();
        assertEquals("change_pic", sent.getAction());
        assertEquals(R.drawable.pic_3, sent.getIntExtra("what_pic", 0));
        ImageView image = bar().findViewById(R.id.iv_navbar);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.pic_3, resId(image.getDrawable()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void iconsAlternateBackgroundsAndShowOnTheBar() {
        MainActivity activity = openReady(true);
        Dialog dialog = click(activity, R.id.bt_icon);
        RecyclerView list = dialog.findViewById(R.id.rv_gif);
        assertEquals(7, list.getAdapter().getItemCount());
        // Row backgrounds alternate between two colours, starting with the first one at row 0.
        assertEquals(0xffe6e6e6, color(list.getChildAt(0).findViewById(R.id.bg)));
        assertEquals(0xff22486d, color(list.getChildAt(1).findViewById(R.id.bg)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.image_view_2).getVisibility());

        // Position 3 maps to icon_5, not icon_4, so icon rows are not numbered the way picture
        // rows are.
        tapRow(dialog, 3);
        assertEquals(R.drawable.icon_5, resId(((ImageView) bar().findViewById(R.id.iv_navbar)).getDrawable()));
    }

    @Test
    public void gifTappedPlaysOnTheBar() throws InterruptedException {
        MainActivity activity = openReady(true);
        Dialog dialog = click(activity, R.id.bt_gif);
        RecyclerView list = dialog.findViewById(R.id.rv_gif);
        assertEquals(6, list.getAdapter().getItemCount());
        // The GIF list has 6 rows, and each row's image becomes a GifDrawable only after Glide has
        // decoded it.
        assertTrue(showsGif((ImageView) list.getChildAt(0).findViewById(R.id.image_view)));

        // Position 1 sends R.drawable.ic_2 under "what_gif". The bar's image then waits on Glide
        // just as the rows do.
        tapRow(dialog, 1);
        Intent sent = lastBroadcast();
        assertEquals("change_gif", sent.getAction());
        assertEquals(R.drawable.ic_2, sent.getIntExtra("what_gif", 0));
        ImageView image = bar().findViewById(R.id.iv_navbar);
        assertTrue(showsGif(image));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void rateAndMoreOpenTheStore() {
        MainActivity activity = open();
        // A viewer for the market scheme is installed, with activity checking on, so the app's
        // store links resolve. Clearing drops the launch's own screen, so the next started
        // activity comes from the click.
        installViewer("market");
        shadowOf(activity).clearNextStartedActivities();

        click(activity, R.id.bt_rate);
        // Rate opens this package's details page, and More opens a publisher search.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.bt_more);
        assertEquals("market://search?q=pub:Sample%20Dev%20Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForARatingAndOpensTheStore() {
        MainActivity activity = open();
        installViewer("market");
        shadowOf(activity).clearNextStartedActivities();

        // Back shows the rating dialog instead of finishing. OK opens the store page, and with a
        // market app present the activity keeps running. Under the web fallback in RulesTest it
        // finishes instead.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.tv_ok).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serviceDrawsTheStoredBarAndStopsOnInterrupt() {
        // These preferences are set before the service is created, because it reads them when it
        // connects.
        SharedPreferencesManager.setPower(app(), true);
        SharedPreferencesManager.setHeight(app(), NAVIGATION_BAR_HEIGHT);
        SharedPreferencesManager.setColor(app(), 0xff112233);
        MyService service = startService();

        // On connecting, the service broadcasts "start", adds a bar at the stored height and
        // colour, and registers receivers for the four actions.
        assertTrue(broadcasts().contains("start"));
        View bar = bar();
        assertEquals(NAVIGATION_BAR_HEIGHT, bar.getLayoutParams().height);
        assertEquals(0xff112233, color(bar));
        for (String action : new String[]{"change_color", "power", "change_gif", "change_pic"}) {
            assertTrue(action, shadowOf(app()).hasReceiverForIntent(new Intent(action)));
        }

        // onInterrupt unregisters the receivers, stores power off and removes the bar. A second
        // onInterrupt followed by onDestroy must not throw, so teardown tolerates repeated calls.
        service.onInterrupt();
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("power")));
        assertFalse(SharedPreferencesManager.getPower(app()));
        assertNull(bar());
        service.onInterrupt();
        service.onDestroy();

        // The user turns the service off under Accessibility: the system destroys it.
        SharedPreferencesManager.setPower(app(), true);
        // A fresh service with power on draws the bar again. onDestroy alone then removes both the
        // bar and the receivers.
        service = startService();
        assertNotNull(bar());
        service.onDestroy();
        assertNull(bar());
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("power")));
    }
}
