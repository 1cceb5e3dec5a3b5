/*
 * An accessibility service that draws a full-width bar as an overlay at the bottom of the screen
 * and changes it when broadcasts arrive. onCreate builds the window params from the stored height,
 * inflates the bar, applies the stored color and registers a receiver for four actions;
 * onServiceConnected then announces "start" and adds or removes the bar according to the stored
 * power flag. For "change_color" and "power" the receiver rereads SharedPreferencesManager, so
 * senders must store the new value before broadcasting; the two picture actions carry a resource
 * id in the intent extras instead. The static isConnected flag is set in onCreate and cleared in
 * onInterrupt, and the picture actions are ignored while it is false.
 */
package com.zenvinex.custom.navbar.customnavbar.services;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenvinex.custom.navbar.customnavbar.R;
import com.zenvinex.custom.navbar.customnavbar.ultils.SharedPreferencesManager;

import java.util.List;

public class MyService extends AccessibilityService {
    public static final String TAG = "MyService";
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout navbar;
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    /**
     * Public and static so other code can check whether the service is running without a reference
     * to it.
     */
    public static boolean isConnected = false;
    private ImageView ivNavbar;
    /**
     * No events are handled; the bar is driven only by the broadcasts registered in onCreate.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isConnected = true;
        context = getBaseContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is read once here, so a later setHeight only takes effect when the service is
        // created again; it is 0 until one is stored.
        params.height = SharedPreferencesManager.getHeight(context);
        params.x = 0;
        // With bottom gravity, y counts upward from the bottom edge, so a height of 120 gives y =
        // -120 and shifts the bar down by its own height; FLAG_LAYOUT_NO_LIMITS lets the window
        // extend past the screen bounds.
        params.y = 0 - SharedPreferencesManager.getHeight(context);
        params.gravity = Gravity.BOTTOM;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's own root params are dropped and only the
        // window params above apply.
        view = inflater.inflate(R.layout.navbar_view, null);
        navbar = view.findViewById(R.id.navbar);
        ivNavbar = view.findViewById(R.id.iv_navbar);
        navbar.setBackgroundColor(SharedPreferencesManager.getColor(context));
        // The onReceive parameter context shadows the field; preferences and Glide use the
        // broadcast's context.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "change_color":
                        // updateViewLayout throws when the bar is not attached, for example while
                        // power is off; the catch swallows that, and the color already set on
                        // navbar shows once the view is added again.
                        try {
                            Log.e(TAG,SharedPreferencesManager.getColor(context) +"");
                            navbar.setBackgroundColor(SharedPreferencesManager.getColor(context));
                            // A color change hides any picture or GIF so the plain color shows.
                            ivNavbar.setVisibility(View.GONE);
                            windowManager.updateViewLayout(view, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "power":
                        boolean power = SharedPreferencesManager.getPower(context);
                        if (power) {
                            try {
                                // addView throws if the bar is already attached, so a repeated
                                // power-on only logs a stack trace.
                                windowManager.addView(view, params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            try {
                                // Removing a bar that is not attached throws; the catch makes a
                                // repeated power-off harmless.
                                windowManager.removeView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "change_gif":
                        Bundle bundle = intent.getExtras();
                        // The extra must be an int resource id under "what_gif"; a missing bundle
                        // or key leaves the bar unchanged.
                        if (isConnected && bundle != null && bundle.containsKey("what_gif")) {
                            int what_gif = bundle.getInt("what_gif");
                            ivNavbar.setVisibility(View.VISIBLE);
                            Glide.with(context).asGif().load(what_gif).into(ivNavbar);
                        }
                        break;
                    case "change_pic":
                        Bundle bundle1 = intent.getExtras();
                        if (isConnected && bundle1 != null && bundle1.containsKey("what_pic")) {
                            int what_pic = bundle1.getInt("what_pic");
                            ivNavbar.setVisibility(View.VISIBLE);
                            ivNavbar.setImageResource(what_pic);
                        }
                        break;
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("change_color");
        filter.addAction("power");
        filter.addAction("change_gif");
        filter.addAction("change_pic");
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Announces the connection with a "start" action, which this service's own filter does not
        // listen for.
        Intent intent = new Intent("start");
        context.sendBroadcast(intent);
        //draw navbar
        boolean power = SharedPreferencesManager.getPower(context);
        // The stored power flag decides whether the bar appears on connect; removing a bar that
        // was never added throws, which the catch absorbs.
        if (power) {
            windowManager.addView(view, params);
        } else {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops taking commands, removes the bar and stores power as off, so the next connect does not
     * draw the bar. The receiver may already be unregistered by an earlier interrupt.
     */
    @Override
    public void onInterrupt() {
        isConnected = false;
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesManager.setPower(context, false);
    }

    /**
     * The system destroys the service when the user disables it: the receiver and the bar go with
     * it. Either may already be gone after an interrupt or a power off.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * These overrides only delegate to the base class and change no behavior.
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    @Override
    public List<AccessibilityWindowInfo> getWindows() {
        return super.getWindows();
    }

    @Override
    public AccessibilityNodeInfo getRootInActiveWindow() {
        return super.getRootInActiveWindow();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        return super.findFocus(focus);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        return super.getSystemService(name);
    }
}
