/*
 * Starts whichever activity the package manager reports as the app's launcher entry and runs it
 * through Robolectric's full setup lifecycle. It then draws the window's decor view into an ARGB
 * bitmap, saves that as target/main-screen.png and prints the activity name with the file's path.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not part of the test suite: starts the app the way the launcher does and writes a PNG of the
 * screen it shows. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Makes sure the directory named by MainActivity.writeLoc exists before the activity's
        // setup runs.
        new File(MainActivity.writeLoc).mkdirs();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher component's class name is loaded by reflection, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(start, launcher).setup().get();

        View screen = shown.getWindow().getDecorView();
        // The decor view only has a size once setup has laid it out, and createBitmap throws on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + start.getSimpleName() + ": " + png.getAbsolutePath());
    }
}
