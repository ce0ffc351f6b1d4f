/*
 * A single JUnit test used as a hands-off walkthrough of the app. It starts the in-process shop
 * server and the activity named by the "activity" system property, then loops. On each pass it
 * runs the looper, builds any activity that was started and prints a SCREEN line whenever the
 * activity name plus its visible texts change. The loop stops when a dialog is showing, after five
 * seconds with no change, or after sixty seconds in all.
 */
package com.nornevel.tubatv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornevel.tubatv.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Dtest=StartApp): starts the shop server stand-in and the activity
 * named by -Dactivity (the launcher SplashActivity when none is given), follows the screens it opens
 * and prints each (activity and visible texts, and a shown dialog's) until one waits for input: a
 * dialog is shown, or nothing changes for a while.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi") // a 720p TV box
public class StartApp {
    @Test
    public void start() throws Exception {
        // Starting the server also sets the JVM proxy properties, so this must happen before any
        // activity sends a request.
        ShopServerSupport.server();
        String start = System.getProperty("activity", SplashActivity.class.getName());
        Activity cur = Robolectric.buildActivity(Class.forName(start).asSubclass(Activity.class)).setup().get();
        String shown = "";
        // quiet is reset on every printed change, which gives the five-second idle limit; end caps
        // the whole run at 60 s.
        long quiet = System.currentTimeMillis(), end = quiet + 60000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 5000) {
            // With a condition that is never true, waitFor just runs the looper for about 100 ms.
            ShopServerSupport.waitFor(() -> false, 100);
            // Starts are read from the application's shadow, so a start made by any activity is
            // seen; each new activity is built with its own intent so that its extras reach it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                cur = Robolectric.buildActivity(c, next).setup().get();
            }
            // The latest dialog may be an old, dismissed one, hence the isShowing check.
            Dialog d = ShadowDialog.getLatestDialog();
            boolean dialog = d != null && d.isShowing();
            String screen = cur.getClass().getName() + ":" + texts(cur.getWindow().getDecorView())
                    + (dialog ? "\n  dialog:" + texts(d.getWindow().getDecorView()) : "");
            if (!screen.equals(shown)) {
                System.out.println("SCREEN " + screen);
                shown = screen;
                quiet = System.currentTimeMillis();
            }
            if (dialog) break;
        }
        System.out.println("waiting for input on " + cur.getClass().getSimpleName());
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty text falls back to the hint, so an empty input field prints its hint instead.
            if (t == null || t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(" [").append(t).append(']');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
