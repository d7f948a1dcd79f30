/*
 * A Robolectric test that serves as a launcher. It boots the application, puts another keyboard in
 * the secure default-input-method setting, and finds the launcher activity through the package
 * manager instead of naming a class. It then runs the activity through setup, drains the main
 * looper, renders the decor view into a PNG and prints the activity name and file path.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, its manifest's launcher activity on a device whose default
 * keyboard is another one, and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Another keyboard's component, so MainUtils.KeyboardIsSet reports false for this app.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the launch intent, hence the unchecked cast; setup() takes the
        // activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Runs posted work so layout and queued updates finish before the screen is drawn.
        shadowOf(activity.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Absolute, so the printed path points at the file whatever the working directory.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getLocalClassName() + ": " + png);
    }
}
