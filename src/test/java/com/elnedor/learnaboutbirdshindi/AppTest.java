package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared set-up for the app's tests: no saved progress, a media stand-in that decodes every sound
 * as SOUND_MS long, and helpers that follow the app from one screen to the next as the system does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int SOUND_MS = 500;
    final List<DataSource> played = new ArrayList<>();
    Context app;

    @Before
    public void setUpApp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // A new process: Preferences binds to this test's application, not an earlier one's.
        Field prefs = Preferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0);
        });
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The one screen of the app's that from started since the last look (a permission request is none). */
    static Intent started(Activity from) {
        List<Intent> screens = new ArrayList<>();
        for (Intent in; (in = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (in.getComponent() != null) screens.add(in);
        }
        assertEquals("screens started", 1, screens.size());
        return screens.get(0);
    }

    /** Opens the next screen that from started, checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent in = started(from);
        assertEquals(type.getName(), in.getComponent().getClassName());
        return open(type, in);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds, for work that arrives on real time (network, Timer). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    boolean played(int rawId) {
        return played.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId));
    }

    static int imageOf(ImageView view) {
        Drawable d = view.getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Drags choice onto target as the system delivers it: started, dropped, ended. */
    static void drop(View choice, View target) {
        ClipDescription description = new ClipDescription("", new String[0]);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.dispatchDragEvent(DragEvent.obtain(action, 1, 1, 0, 0, 0, choice, description,
                    null, null, null, action == DragEvent.ACTION_DROP));
        }
    }
}
