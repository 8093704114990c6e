/*
 * Starts the local API server, places the simulated device, launches whatever activity the
 * manifest marks as launcher, and waits for the header city to fill in. It then prints view states
 * and saves a picture of the window. The server is stopped in a finally block, so a failed wait or
 * draw does not leave its port bound.
 */
package com.garnovan.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not one of the tests): runs the app in Robolectric from its manifest,
 * the application and then the launcher activity, with the site's API stand-in serving on this
 * machine and the device placed in Hangzhou. Prints what the main screen shows and writes a
 * screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Only VISIBLE prints as shown; INVISIBLE and GONE both print as hidden.
     */
    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void start() throws Exception {
        // startSite also sets the site URL system property, so from here on the app's requests
        // reach this server.
        HttpServer site = TestSupport.startSite();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Location device = new Location(LocationManager.NETWORK_PROVIDER);
            device.setLatitude(30.2590);
            device.setLongitude(120.1300);
            // Accuracy is in metres. The fix is delivered through the shadow LocationManager, so
            // no real provider runs.
            device.setAccuracy(40);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);

            // The launcher is read from the manifest rather than named here, so the run follows
            // whichever activity the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            TextView city = activity.findViewById(R.id.title_city);
            // The city is filled in off the main thread. waitFor idles the main looper until the
            // text is non-empty, or fails after 10 s.
            TestSupport.waitFor(() -> city.getText().length() > 0);

            System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
            System.out.println("url loaded: " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            System.out.println("header city: " + city.getText());
            System.out.println("header city and search: " + shown(activity, R.id.title_home) + ", title icon: "
                    + shown(activity, R.id.title_icon) + ", share button: " + shown(activity, R.id.title_share));
            System.out.println("progress bar: " + shown(activity, R.id.progressBar) + ", tab bar: " + shown(activity, R.id.tab));

            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. Real pixels come from the NATIVE
            // graphics mode set on the class.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            File file = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        } finally {
            site.stop(0);
        }
    }
}
