/*
 * Exposes a single permission name as a string constant inside a nested permission class.
 */
package com.zenvinex.custom.navbar.customnavbar.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.zenvinex.custom.navbar.customnavbar.R;
import com.zenvinex.custom.navbar.customnavbar.adapters.MyAdapter;
import com.zenvinex.custom.navbar.customnavbar.models.CustomText;
import com.zenvinex.custom.navbar.customnavbar.services.MyService;
import com.zenvinex.custom.navbar.customnavbar.ultils.Ads;
import com.zenvinex.custom.navbar.customnavbar.ultils.SharedPreferencesManager;
import com.zenvinex.custom.navbar.customnavbar.ultils.Ultils;
import com.zer.android.newsdk.ZAndroidSDK;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Request code for the overlay-permission screen; onActivityResult reopens that screen for as
     * long as the permission is still missing.
     */
    private static final int INTENT_DRAW = 12;
    /**
     * Request code for the accessibility settings screen opened from onCreate; coming back without
     * the service enabled shows a snackbar and forces power off.
     */
    private static final int INTENT_PERMISSION = 15;
    /**
     * Request code for the accessibility settings screen opened by the start button; coming back
     * with the service enabled switches power on and broadcasts "power".
     */
    private static final int INTENT_PERS = 16;
    /**
     * Storage permissions checked and requested as one group; the result of Ultils.checkPermission
     * is compared against PERMISSION_GRANTED.
     */
    private static final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Registered in initViews and unregistered in onDestroy, so both calls must stay paired.
     */
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    private LinearLayout btColor, btPics, btGif, btIcon, btRate, btMore;
    private TextView btStart, tvTitle;
    /**
     * Shared by every dialog-building method, and each call replaces it, so the dismiss() calls in
     * the listeners close whichever dialog was created last.
     */
    private Dialog dialog;
    /**
     * Default ARGB value; showDialogColor overwrites it with the stored color each time the dialog
     * opens.
     */
    private int pickedColor = 0xff3cb5b5;
    /**
     * Root layout used as the anchor for the permission snackbars.
     */
    private RelativeLayout view;
    private Snackbar snackbar;
    /**
     * Banner container whose visibility follows the ad callbacks set in onCreate.
     */
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, so these two flag changes come first.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#22486d"));
        }

        // Runtime permission requests exist only from API 23; earlier versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(Ultils.checkPermission(PERMISSION, this)
                    == PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(PERMISSION, 1);
            }
        }

        // The overlay permission is checked first, and accessibility only when the overlay
        // permission is already granted, so at most one settings screen opens per launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), INTENT_DRAW);

            } else if (!this.isAccessibilityServiceEnabled(this, MyService.class)) {
                // Clears the stored power flag while the service is off, so the button styled in
                // initViews shows "start".
                SharedPreferencesManager.setPower(this, false);
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, INTENT_PERMISSION);
            }
        }

        // initViews must run before loadBanner, because it assigns the ads field that is passed in
        // and used in the callbacks.
        initHeight();
        initViews();

        ZAndroidSDK.init(this);
        Ads.init(this);

        // Hides the banner container on error and shows it once an ad loads or opens.
        Ads.loadBanner(this, ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                ads.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the default back behaviour with a rate prompt. OK opens the store page and finishes
     * the activity only in the web fallback. "Not now" sends the user to the home screen without
     * finishing the activity.
     */
    @Override
    public void onBackPressed() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btnOK = v.findViewById(R.id.tv_ok);
        TextView btnNotNow = v.findViewById(R.id.tv_not_now);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the history stack, and NEW_DOCUMENT
                // with MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    finish();
                }
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A HOME intent moves the user to the launcher and leaves this activity in place
                // behind it.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Each request code is handled in its own if-block. None of them reads resultCode; the outcome
     * is re-checked from Settings instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_PERMISSION) {
            if (!this.isAccessibilityServiceEnabled(this, MyService.class)) {
                // The snackbar is indefinite and is closed by the delayed runnable below; its
                // action opens the two-page guide.
                snackbar = Snackbar.make(view, getResources().getString(R.string.per),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.guide), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogGuide();
                            }
                        });
                snackbar.show();

                // Created on the main thread, so the runnable runs there too; the try/catch keeps
                // a failed dismiss from crashing the activity.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            snackbar.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
                // Power stays off while the service is disabled.
                SharedPreferencesManager.setPower(this, false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == INTENT_PERS) {
            // Reached when the user pressed start while the service was off. Power is set on, then
            // read back to choose the button style: "button" with "stop" text when on, "button_2"
            // with "start" when off.
            if (isAccessibilityServiceEnabled(this, MyService.class)) {
                SharedPreferencesManager.setPower(this, true);
                if (SharedPreferencesManager.getPower(this)) {
                    btStart.setBackground(getResources().getDrawable(R.drawable.button));
                    btStart.setText(getResources().getString(R.string.stop));
                } else {
                    btStart.setBackground(getResources().getDrawable(R.drawable.button_2));
                    btStart.setText(getResources().getString(R.string.start));
                }
                // Tells listeners that the stored power flag has changed.
                sendBroadcast(new Intent("power"));
            } else {
                // Same prompt as above, but it closes after 2000 ms instead of 3000 ms.
                snackbar = Snackbar.make(view, getResources().getString(R.string.per),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.guide), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogGuide();
                            }
                        });
                snackbar.show();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            snackbar.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        }

        // Loops while the overlay permission is missing: every return from the settings screen
        // without it shows a toast and reopens that screen. This time the screen is opened without
        // the package URI.
        if (requestCode == INTENT_DRAW) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getResources().getString(R.string.per), Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), INTENT_DRAW);
            }


        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The setting is a colon-separated list of flattened component names, for example
     * "com.a/.SvcA:com.b/.SvcB". Each entry is unflattened and compared with the component built
     * from this context and class. It returns false when the setting is null or empty, or when no
     * entry matches.
     */
    private boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // Entries that cannot be parsed give null and are skipped.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    /**
     * Binds views and click handlers, styles the start button from the service and power state,
     * and registers the broadcast receiver.
     */
    private void initViews() {
        ads = findViewById(R.id.layout_ads);
        btColor = findViewById(R.id.bt_color);
        btPics = findViewById(R.id.bt_pics);
        btGif = findViewById(R.id.bt_gif);
        btIcon = findViewById(R.id.bt_icon);
        btRate = findViewById(R.id.bt_rate);
        btMore = findViewById(R.id.bt_more);
        btStart = findViewById(R.id.bt_start);
        view = findViewById(R.id.view);
        tvTitle = findViewById(R.id.tv_title);

        btColor.setOnClickListener(this);
        btPics.setOnClickListener(this);
        btGif.setOnClickListener(this);
        btIcon.setOnClickListener(this);
        btRate.setOnClickListener(this);
        btMore.setOnClickListener(this);
        btStart.setOnClickListener(this);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/EdgeCaps_Regular.otf");
        tvTitle.setTypeface(font);

        // A disabled service always shows "start", whatever the stored flag says. Otherwise
        // "button" with "stop" means power is on, and "button_2" with "start" means it is off.
        if (!isAccessibilityServiceEnabled(this, MyService.class)) {
            btStart.setBackground(getResources().getDrawable(R.drawable.button_2));
            btStart.setText(getResources().getString(R.string.start));
        } else {
            if (SharedPreferencesManager.getPower(this)) {
                btStart.setBackground(getResources().getDrawable(R.drawable.button));
                btStart.setText(getResources().getString(R.string.stop));
            } else {
                btStart.setBackground(getResources().getDrawable(R.drawable.button_2));
                btStart.setText(getResources().getString(R.string.start));
            }
        }

        // The filter below admits only "start" and "stop", so getAction() is never null in the
        // switch.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "start":
                        break;
                    case "stop":
                        break;
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("start");
        filter.addAction("stop");
        registerReceiver(receiver, filter);
    }

    /**
     * Stores the gap between the physical display height and the usable height as the system decor
     * height. For example, a real height of 1920 and a usable height of 1794 store 126; a device
     * with no such decor stores 0.
     */
    private void initHeight() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int realHeight = size.y;

        SharedPreferencesManager.setHeight(this, realHeight - height);
    }

    /**
     * Dispatches every button in initViews by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_color:
                showDialogColor();
                break;

            case R.id.bt_pics:
                showDialogPics();
                break;
            case R.id.bt_gif:
                showDialogGif();
                break;
            case R.id.bt_icon:
                showDialogIcon();
                break;
            case R.id.bt_rate:
                // Same store fallback as in onBackPressed, except this path never finishes the
                // activity.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;


            // Opens the publisher search in the store app, falling back to the web developer page.
            case R.id.bt_more:

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample%20Dev%20Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Dev%20Studio")));
                }
                break;


            case R.id.bt_start:

                // With the service off, the user is sent to accessibility settings and power is
                // decided on return under INTENT_PERS. Otherwise the stored flag is flipped, the
                // button restyled and "power" broadcast.
                if (!isAccessibilityServiceEnabled(this, MyService.class)) {
                    startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), INTENT_PERS);
                } else {

                    if (SharedPreferencesManager.getPower(MainActivity.this)) {
                        SharedPreferencesManager.setPower(this, false);
                        btStart.setBackground(getResources().getDrawable(R.drawable.button_2));
                        btStart.setText(getResources().getString(R.string.start));
                    } else {
                        SharedPreferencesManager.setPower(this, true);
                        btStart.setBackground(getResources().getDrawable(R.drawable.button));
                        btStart.setText(getResources().getString(R.string.stop));
                    }
                    sendBroadcast(new Intent("power"));
                }
                break;
        }
    }

    /**
     * Unregisters the receiver registered in initViews; a receiver left registered past onDestroy
     * leaks the activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Color dialog seeded from the stored color. OK saves pickedColor and broadcasts
     * "change_color"; Cancel leaves the stored color unchanged.
     */
    private void showDialogColor() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_color, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final HSLColorPicker colorPicker = v.findViewById(R.id.color_picker);
        final ImageView imageView = v.findViewById(R.id.image_view);
        CustomText btCancel = v.findViewById(R.id.bt_cancel);
        CustomText btOk = v.findViewById(R.id.bt_ok);

        // Passing a null typeface with BOLD makes TextView use the default family in bold.
        btCancel.setTypeface(null, Typeface.BOLD);
        btOk.setTypeface(null, Typeface.BOLD);

        colorPicker.setColor(SharedPreferencesManager.getColor(this));
        imageView.setBackgroundColor(SharedPreferencesManager.getColor(this));
        pickedColor = SharedPreferencesManager.getColor(this);

        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                // Holds the last picked color, starting from the stored color above, so pressing
                // OK without touching the picker saves the color the dialog shows.
                pickedColor = color;
                imageView.setBackgroundColor(color);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager.setColor(MainActivity.this, pickedColor);
                sendBroadcast(new Intent("change_color"));
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Picture picker. A tap broadcasts "change_pic" with the chosen drawable resource id in
     * "what_pic", then closes the dialog.
     */
    private void showDialogPics() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        // All three picker dialogs reuse the dialog_gif layout and its rv_gif list; they differ
        // only in the drawable ids, the broadcast action and extra, and the two adapter booleans.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_gif, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rvGif = v.findViewById(R.id.rv_gif);

        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(R.drawable.pic_1);
        arr.add(R.drawable.pic_2);
        arr.add(R.drawable.pic_3);
        arr.add(R.drawable.pic_4);
        arr.add(R.drawable.pic_5);
        arr.add(R.drawable.pic_6);
        arr.add(R.drawable.pic_7);
        arr.add(R.drawable.pic_8);

        // MyAdapter hands back the tapped entry of arr, a drawable resource id, which is only
        // meaningful inside this app's own resources.
        MyAdapter adapter = new MyAdapter(this, arr, new MyAdapter.OnActionClick() {
            @Override
            public void onClicked(Integer integer) {
                Intent intent = new Intent("change_pic");
                intent.putExtra("what_pic", integer);
                sendBroadcast(intent);
                dialog.dismiss();
            }
        }, false, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGif.setLayoutManager(layoutManager);
        rvGif.setAdapter(adapter);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Icon picker. It sends the same "change_pic" action and "what_pic" extra as the picture
     * picker, so a receiver sees only the resource id, and the adapter flags are false, true.
     */
    private void showDialogIcon() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_gif, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rvGif = v.findViewById(R.id.rv_gif);

        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(R.drawable.icon_1);
        arr.add(R.drawable.icon_2);
        arr.add(R.drawable.icon_3);
        arr.add(R.drawable.icon_5);
        arr.add(R.drawable.icon_6);
        arr.add(R.drawable.icon_7);
        arr.add(R.drawable.icon_8);

        MyAdapter adapter = new MyAdapter(this, arr, new MyAdapter.OnActionClick() {
            @Override
            public void onClicked(Integer integer) {
                Intent intent = new Intent("change_pic");
                intent.putExtra("what_pic", integer);
                sendBroadcast(intent);
                dialog.dismiss();
            }
        }, false, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGif.setLayoutManager(layoutManager);
        rvGif.setAdapter(adapter);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Animated-image picker. It broadcasts "change_gif" with the id in "what_gif", and the adapter
     * flags are true, false.
     */
    private void showDialogGif() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_gif, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rvGif = v.findViewById(R.id.rv_gif);

        ArrayList<Integer> arr = new ArrayList<>();
        arr.add(R.drawable.ic_1);
        arr.add(R.drawable.ic_2);
        arr.add(R.drawable.ic_3);
        arr.add(R.drawable.ic_4);
        arr.add(R.drawable.ic_5);
        arr.add(R.drawable.ic_6);

        MyAdapter adapter = new MyAdapter(this, arr, new MyAdapter.OnActionClick() {
            @Override
            public void onClicked(Integer integer) {
                Intent intent = new Intent("change_gif");
                intent.putExtra("what_gif", integer);
                sendBroadcast(intent);
                dialog.dismiss();
            }
        }, true, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGif.setLayoutManager(layoutManager);
        rvGif.setAdapter(adapter);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Two-page guide. Page one hides the back control, "next" shows page two and swaps which
     * control is visible, "back" reverses that, and OK closes the dialog.
     */
    private void showDialogGuide() {
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_guide, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView ivGuide = v.findViewById(R.id.iv_guide);
        ImageView btNext = v.findViewById(R.id.bt_next);
        ImageView btPre = v.findViewById(R.id.bt_pre);
        TextView btOk = v.findViewById(R.id.bt_ok);
        final RelativeLayout bgPre = v.findViewById(R.id.bg_pre);
        final RelativeLayout bgNext = v.findViewById(R.id.bg_next);

        bgPre.setVisibility(View.GONE);

        // Any value other than "eng" selects the vie_ images.
        final String lang = this.getResources().getString(R.string.lang);
        if (lang.equals("eng")) {
            ivGuide.setImageResource(R.drawable.eng_1);
        } else {
            ivGuide.setImageResource(R.drawable.vie_1);
        }

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lang.equals("eng")) {
                    ivGuide.setImageResource(R.drawable.eng_2);
                } else {
                    ivGuide.setImageResource(R.drawable.vie_2);
                }
                bgPre.setVisibility(View.VISIBLE);
                bgNext.setVisibility(View.GONE);
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lang.equals("eng")) {
                    ivGuide.setImageResource(R.drawable.eng_1);
                } else {
                    ivGuide.setImageResource(R.drawable.vie_1);
                }
                bgPre.setVisibility(View.GONE);
                bgNext.setVisibility(View.VISIBLE);
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }
}
