/*
 * Starts the app from its launcher intent, pages the guide to its end, taps its entry button and
 * follows into the next activity. show prints the visible texts of each screen and saves a PNG of
 * it under target.
 */
package com.alreto.lendmoney;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the launcher activity against the backend stand-in, prints what each screen
 * shows and saves pictures of them under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the package's launcher entry, so the run starts at whatever
        // activity the manifest marks as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = launch(launcher);
        show(guide, "guide");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_onboarder_pager);
        // The entry button is searched for only after the pager jumps to its last page; for a
        // pager of 3 pages the index is 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(500);
        findText(guide.getWindow().getDecorView(), "立即体验").performClick();
        Activity main = followNextStarted();
        settle(3000);
        show(main, "start");
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (TextView view : texts(decor)) {
            // Empty and hidden views are skipped, so the listing matches what the screen shows.
            if (view.getText().length() > 0 && view.isShown()) {
                System.out.println("  " + view.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/, so that folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: target/" + name + ".png)");
    }
}
