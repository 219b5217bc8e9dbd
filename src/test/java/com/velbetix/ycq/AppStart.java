/*
 * Launches the app's launcher activity under Robolectric and dumps what the first screen shows.
 * StandIn.start runs first, so the server is up and the DataRepository singleton and the bus
 * poster are reset before the activity makes requests. The screen's visible texts go to standard
 * output depth first, and a PNG of its decor view is written to target/screenshots/start.png.
 */
package com.velbetix.ycq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server and the app from its launcher under
 * Robolectric, the app's host; prints the visible texts of the first screen and writes a PNG of it
 * to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.velbetix.ycq.app.MyApplication.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        // Limiting the query to this package keeps the launcher activities of other packages out.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is used; with none, get(0) throws and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives the activity through create, start and resume, so it is laid out before it
        // is read.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + info.activityInfo.name);
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw render
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        // PNG is lossless, so quality 100 changes nothing; try-with-resources closes the stream
        // even if compress throws.
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
