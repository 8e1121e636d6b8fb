/*
 * Checks SplashScreen's video, how long it waits before home, its first-start device record and
 * its permission request. A listener on the KIDS_PREF preferences records each string written
 * there, which is how the first test sees the device id saved and then replaced. Each test that
 * leaves splashTimer running cancels it at the end, so the timed start of home does not fire
 * afterwards.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The splash screen: its video, the first-start record, and the way on to the home screen. */
public class SplashScreenTest extends AppTest {

    @Test
    public void firstStartSavesTheDeviceAndAFailedPostMarksItNewAgain() throws Exception {
        // Sets the device id that the splash reads, so this value is the first one saved.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        List<String> saved = new ArrayList<>();
        app.getSharedPreferences("KIDS_PREF", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(
                (prefs, key) -> saved.add(prefs.getString(key, null)));
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);

        int video = app.getResources().getIdentifier("splash_video", "raw", app.getPackageName());
        assertEquals("android.resource://" + app.getPackageName() + "/" + video,
                shadowOf((VideoView) splash.findViewById(R.id.video_view)).getVideoURIString());
        // A first start, with no saved device id, waits 11000 ms.
        assertEquals(11000, splash.splashTime);
        waitFor(() -> saved.size() == 2);
        // There are two writes: first the id, then deviceID once the post has failed.
        assertEquals(Arrays.asList("a1b2c3", "deviceID"), saved);
        splash.splashTimer.cancel();
    }

    @Test
    public void laterStartPostsNothingAndWaitsLonger() throws Exception {
        // A saved id marks a later start. The wait is 13000 ms and the id is not rewritten.
        Preferences.getInstance(app).setKeyDeviceId("a1b2c3");
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(13000, splash.splashTime);
        // Real time passes here, so any post would have run before the id is checked.
        Thread.sleep(1500);
        idle(0);
        assertEquals("a1b2c3", Preferences.getInstance(app).getKeyDeviceId());
        splash.splashTimer.cancel();
    }

    @Test
    public void tapOpensHomeOnceAndStopsTheTimer() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // A tap opens home at once. next() would fail if more than one screen had been started.
        splash.findViewById(R.id.rel_splash).performClick();
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertCancelled(splash.splashTimer);
    }

    @Test
    public void leavingStopsTheTimerAndComingBackStartsItAgain() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Timer left = splash.get().splashTimer;
        // Pause and stop cancel the timer. Restart and resume create a new Timer, which is shown
        // to still accept a task.
        splash.pause().stop();
        assertCancelled(left);

        splash.restart().resume();
        assertNotSame(left, splash.get().splashTimer);
        splash.get().splashTimer.schedule(noTask(), 1);
        splash.get().splashTimer.cancel();
    }

    /** A cancelled timer takes no more tasks, so the timed start can't follow. */
    private static void assertCancelled(Timer timer) {
        assertThrows(IllegalStateException.class, () -> timer.schedule(noTask(), 1));
    }

    private static TimerTask noTask() {
        return new TimerTask() {
            @Override
            public void run() {
            }
        };
    }

    @Test
    public void asksForMissingPermissionsAndToastsOnAnIncompleteAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // INTERNET is already granted, so GET_ACCOUNTS is the only permission requested.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        // Request code 107 with one granted result shows no toast. An empty result array shows the
        // toast.
        splash.onRequestPermissionsResult(107, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{0});
        assertNull(ShadowToast.getTextOfLatestToast());
        splash.onRequestPermissionsResult(107, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[0]);
        assertEquals("Please re-launch app & grant all permissions", ShadowToast.getTextOfLatestToast());
        splash.splashTimer.cancel();
    }
}
