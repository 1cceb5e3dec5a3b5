package com.zenvinex.custom.navbar.customnavbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvinex.custom.navbar.customnavbar.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: MainActivity as the launcher starts it, then MyService as the system
 * creates and connects it once the user enables it. Writes a picture of the main screen.
 * Run: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Phone.giveNavigationBar();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowSettings.setCanDrawOverlays(true);
        Phone.enableService();
        Phone.startService();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file);
    }
}
