/*
 * Drives one full start of the app under Robolectric with native graphics, so drawing the window
 * produces real pixels. It launches the app and waits up to ten seconds for a dialog, tapping its
 * agree button if one shows. It then moves the clock four seconds and follows any activity started
 * meanwhile. Finally it prints the shown activity's class and texts and writes its rendered decor
 * view as a PNG. The driver is stopped in the finally block, so it is released even when an
 * assertion or the drawing fails.
 */
package com.ql.shor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the backend and the app, agrees to the privacy terms,
 * runs the splash until it hands over, prints the screen that shows and its texts, and saves a
 * screenshot to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @Test
    public void startsTheApp() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity screen = driver.launch();
            // The dialog may never appear; pumpUntil then stops at its ten-second limit and the
            // null check below skips the tap.
            driver.pumpUntil(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing(), 10000);
            Dialog privacy = AppDriver.latestDialog();
            if (privacy != null && privacy.isShowing()) {
                privacy.findViewById(R.id.btn_agree).performClick();
            }
            driver.advance(Duration.ofSeconds(4));
            // When followStarts answers null, the launched activity stays the one reported and
            // drawn.
            Activity next = driver.followStarts();
            if (next != null) screen = next;
            // The condition never holds, so this pumps for the whole 1.5 seconds before the screen
            // is read.
            driver.pumpUntil(() -> false, 1500);

            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Texts: " + AppDriver.texts(root));

            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // mkdirs creates target/screenshots when it is absent, since FileOutputStream cannot
            // create directories.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
            assertNotNull(screen);
        } finally {
            driver.stop();
        }
    }
}
