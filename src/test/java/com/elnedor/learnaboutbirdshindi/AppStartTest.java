package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start as a device runs it: the launcher activity that the manifest names, left alone
 * until its timer runs out. Prints each screen that shows (the README's start command).
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        assertTrue(splash instanceof SplashScreen);

        Thread.sleep(11500);
        idle(0);
        MainActivity home = next(splash, MainActivity.class);
        System.out.println("screen: " + home.getClass().getSimpleName());
        assertTrue(splash.isFinishing());
    }
}
