package com.aldatia.ppy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): boots the app from its launcher as a phone would, follows the screens
 * it opens, prints each one's name and saves a PNG of it under target/screens/. The host grants the
 * permissions the user would grant; a screen that waits for a tap (the guide) gets its one button tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 4 && a != null; i++) {
            show(a);
            Intent next = null;
            for (int t = 0; t < 500 && (next = shadowOf(a).getNextStartedActivity()) == null; t++) {
                idle(10);
                Thread.sleep(10);
                View button = a.findViewById(R.id.btn_start);
                if (t == 100 && button != null) button.performClick();
            }
            if (next == null) break;
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity a) throws Exception {
        idle(100);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + a.getClass().getName() + " -> " + png);
    }
}
