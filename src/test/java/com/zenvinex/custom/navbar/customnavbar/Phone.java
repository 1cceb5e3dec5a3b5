package com.zenvinex.custom.navbar.customnavbar;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zenvinex.custom.navbar.customnavbar.services.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the phone and the system do around the app: its display, settings, other apps and the service's life. */
public final class Phone {
    public static final int NAVIGATION_BAR_HEIGHT = 96;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A display whose real height is the usable height plus a navigation bar. */
    public static void giveNavigationBar() {
        Display display = ShadowDisplay.getDefaultDisplay();
        Point usable = new Point();
        display.getSize(usable);
        shadowOf(display).setRealHeight(usable.y + NAVIGATION_BAR_HEIGHT);
    }

    /** The user's switch under Accessibility: the value of ENABLED_ACCESSIBILITY_SERVICES. */
    public static void setEnabledServices(String value) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, value);
    }

    public static void enableService() {
        setEnabledServices(new ComponentName(app(), MyService.class).flattenToString());
    }

    /** The system creates the enabled service, then connects it. */
    public static MyService startService() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        ReflectionHelpers.callInstanceMethod(AccessibilityService.class, service, "onServiceConnected");
        idle();
        return service;
    }

    /** Another app that opens ACTION_VIEW intents of this scheme, such as a store or a browser. */
    static void installViewer(String scheme) {
        ComponentName viewer = new ComponentName("viewer." + scheme, "Viewer");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(app()).checkActivities(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bar that MyService has added to the window manager, or null. */
    static View bar() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.getId() == R.id.navbar) {
                return view;
            }
        }
        return null;
    }

    static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    static Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app()).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }
}
