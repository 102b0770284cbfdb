package com.example.fsfrontendapp;

import static com.example.fsfrontendapp.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test (surefire leaves it out): the SQL Server stand-in, then MainActivity under
 * Robolectric, pointed at this machine by the app's own setting serverIP. Prints the toolbar's title and the toasts,
 * and saves a picture of the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        if (!Boolean.getBoolean("start.withoutDatabase")) database();
        prefs();
        MainActivity activity = start();
        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start-screen.png");
    }
}
