package com.midezo.renvilin.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * Starts the app as a phone would: Robolectric makes the Application from the manifest, the
 * launcher activity starts, the main looper runs its delayed work, and each activity that comes up
 * is printed with the texts it shows. Where a first start waits on the guide pages, the runner
 * swipes to the last page and taps its button, as a user does. The stand-in of the app's servers
 * starts first, so the app's requests reach it.
 */
public class StartRunner {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {

        private static AppServer server;

        @BeforeClass
        public static void startServer() {
            server = AppServer.start();
        }

        @AfterClass
        public static void stopServer() {
            server.stop();
        }

        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = show(intent);
            for (int step = 0; step < 20 && activity != null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(app).getNextStartedActivity();
                }
                if (next != null) {
                    activity = show(next);
                } else if (!tapOn(activity)) {
                    watch(activity);
                    break;
                }
            }
        }

        private Activity show(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print(activity);
                return activity;
            } catch (ClassNotFoundException e) {
                System.out.println("no activity " + intent.getComponent().getClassName());
                return null;
            }
        }

        /** Swipes a guide pager to its last page and taps the button the screen waits on. */
        private boolean tapOn(Activity activity) {
            int pagerId = activity.getResources().getIdentifier("view_pager", "id", activity.getPackageName());
            View pager = activity.findViewById(pagerId);
            if (pager instanceof ViewPager && pager.isShown() && ((ViewPager) pager).getAdapter() != null) {
                ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (String name : new String[] {"enter_privetix", "tv_jump_renvilin"}) {
                View button = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
                if (button != null && button.isShown() && button.isEnabled()) {
                    print(activity);
                    System.out.println("  tap: " + ((TextView) button).getText());
                    button.performClick();
                    return true;
                }
            }
            return false;
        }

        /** Prints the screen again as the answers to its requests (on io threads) arrive, 3 s at most. */
        private void watch(Activity activity) {
            long end = System.currentTimeMillis() + 3_000;
            while (true) {
                print(activity);
                if (System.currentTimeMillis() > end) {
                    return;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private String lastPrinted;

        /** Prints the activity with its shown texts, unless nothing changed since the last print. */
        private void print(Activity activity) {
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            String line = "activity: " + activity.getClass().getName() + " " + texts;
            if (!line.equals(lastPrinted)) {
                System.out.println(line);
                lastPrinted = line;
            }
        }

        private void collect(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
