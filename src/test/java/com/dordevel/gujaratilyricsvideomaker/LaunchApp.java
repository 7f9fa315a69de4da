/*
 * Starts a local ContentServer on data from stubs/contentserver/data, launches StartActivity on a
 * 360 × 640 dp xhdpi screen, and prints the visible text of its view tree. With the screenshot
 * property set it also lays out the window by hand, draws it into a bitmap and writes a PNG, then
 * stops the server.
 */
package com.dordevel.gujaratilyricsvideomaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dordevel.gujaratilyricsvideomaker.activities.StartActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: opens the launcher under Robolectric and prints what the screen shows; with
 * -Dscreenshot=file.png it also writes a screenshot. Not a test of its own (Surefire runs it only
 * when named): mvn -o test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the content server stand-in first, on the port the app's content_server_url names
        ContentServer server = new ContentServer(ContentServer.DEFAULT_PORT, new File("stubs/contentserver/data"));
        // The server is started before the activity, so the launcher's requests at start-up can
        // reach it.
        server.start();
        System.out.println("== content server on http://127.0.0.1:" + server.getPort() + "/");
        // setup() takes the activity through create, start, resume and visible before its views
        // are read.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        String png = System.getProperty("screenshot");
        if (png != null) {
            // 720 × 1280 px is 360 × 640 dp at xhdpi's factor of 2, matching the @Config
            // qualifiers; measure and layout are called explicitly so that draw has sizes to work
            // with.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot written to " + png);
        }
        server.stop();
    }

    /**
     * Walks the tree depth first in child order, and a view that isn't VISIBLE returns before its
     * children, so it hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because Button extends TextView; buttons print in
        // brackets, such as "[ OK ]".
        if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
