package com.fentazo.auctions.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fentazo.auctions.util.TestBaseApplication;

/**
 * The start (not a test: surefire skips this name; {@link RunApp} runs it): the replacement server
 * and the setting come up with {@link TestBaseApplication}; then the launcher activity starts, the
 * splash runs, and each screen the app opens is printed; the last one is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("server: " + TestBaseApplication.server().getBaseUrl());
        Activity splash = AppDriver.launch();
        show(splash);
        Activity screen = AppDriver.next(splash);
        AppDriver.settle(3000);
        show(screen);
        String png = System.getProperty("app.screenshot");
        if (png != null) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        AppDriver.dump(activity.getWindow().getDecorView(), "  ");
    }
}
