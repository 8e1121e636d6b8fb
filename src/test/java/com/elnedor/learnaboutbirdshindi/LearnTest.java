/*
 * Follows LearnActivity through a level's birds by next and previous taps, flings and the
 * automatic show, checking each name, image and sound. Every sound decodes as SOUND_MS long, so
 * idle(SOUND_MS) lets one end. The show runs on real time, so those tests sleep before idling the
 * main looper, and waitFor polls for the level-completed sound where it may come late.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Learning a level: the birds one by one, swipes, the automatic show and the level's end. */
public class LearnTest extends AppTest {

    /**
     * Waits 1000 ms and then one sound, so the first bird's name has played before the test goes
     * on.
     */
    private LearnActivity learn(int level) {
        LearnActivity learn = open(LearnActivity.class, new Intent(app, LearnActivity.class).putExtra("myLevel", level));
        idle(1000 + SOUND_MS);
        return learn;
    }

    private void assertBird(LearnActivity learn, int name, int image) {
        assertEquals(learn.getString(name), ((TextView) learn.findViewById(R.id.txt_bird_name)).getText().toString());
        assertEquals(image, imageOf(learn.findViewById(R.id.img_object)));
    }

    /**
     * The play button's background tells the two states apart: btn_pause while the show runs,
     * btn_play when it is stopped.
     */
    private static int background(LearnActivity learn) {
        return shadowOf(learn.findViewById(R.id.btn_play).getBackground()).getCreatedFromResId();
    }

    /**
     * Sends down, move and up events 40 ms apart, starting at (400, 400). A dx of 300 passes
     * OnSwipeTouchListener's 100 pixel distance, while -30 falls short and is ignored.
     */
    private static void fling(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + dx / 2, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    @Test
    public void learningTheHighestLevelToItsEndUnlocksTheNext() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_learn).performClick();
        LevelActivity picker = next(home, LevelActivity.class);
        picker.findViewById(R.id.iv_level_one).performClick();
        LearnActivity learn = next(picker, LearnActivity.class);
        assertBird(learn, R.string.s_bulbul, R.drawable.bulbul);
        idle(1000);
        assertTrue(played(R.raw.bulbul));

        View next = learn.findViewById(R.id.btn_next);
        // Next hides while a bird's sound plays and comes back after it. On the ninth bird, the
        // last of level one, it stays hidden.
        for (int bird = 1; bird < 9; bird++) {
            next.performClick();
            assertEquals(View.INVISIBLE, next.getVisibility());
            idle(SOUND_MS);
            assertEquals(bird < 8 ? View.VISIBLE : View.INVISIBLE, next.getVisibility());
        }
        assertBird(learn, R.string.s_pigeon, R.drawable.pegion);
        assertTrue(played(R.raw.pigeon));
        // Reaching the last bird of the highest open level raises learn progress to 2.
        assertEquals(2, Preferences.getInstance(app).getLevelEasy());

        // After the level-completed sound ends, the picker opens again with type learn.
        waitFor(() -> played(R.raw.level_completed));
        idle(SOUND_MS);
        assertEquals("learn", next(learn, LevelActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void previousAndNextStopAtTheEndsAndTheLastLevelStaysLast() {
        // Level three is the last level, so finishing it must leave progress at 3.
        Preferences.getInstance(app).setLevelEasy(3);
        LearnActivity learn = learn(3);
        assertBird(learn, R.string.s_flamingo, R.drawable.flamingo);
        // Previous on the first bird stays on the flamingo, and next stays shown.
        learn.findViewById(R.id.btn_prev).performClick();
        assertBird(learn, R.string.s_flamingo, R.drawable.flamingo);
        assertEquals(View.VISIBLE, learn.findViewById(R.id.btn_next).getVisibility());

        learn.findViewById(R.id.btn_next).performClick();
        learn.findViewById(R.id.btn_prev).performClick();
        assertBird(learn, R.string.s_flamingo, R.drawable.flamingo);
        // Ten more taps on next reach the eleventh and last bird of level three.
        for (int bird = 1; bird < 11; bird++) {
            learn.findViewById(R.id.btn_next).performClick();
            idle(SOUND_MS);
        }
        assertBird(learn, R.string.s_weaver_bird, R.drawable.weaver_bird);
        assertEquals(3, Preferences.getInstance(app).getLevelEasy());
        idle(SOUND_MS);
        assertEquals(LevelActivity.class.getName(), started(learn).getComponent().getClassName());
    }

    @Test
    public void replayingALowerLevelChangesNoProgress() {
        Preferences.getInstance(app).setLevelEasy(3);
        LearnActivity learn = learn(2);
        assertBird(learn, R.string.s_crane, R.drawable.crane);
        // Eight taps on next reach the ninth bird of level two, the vulture. Progress is already
        // 3, so it stays 3 when the level ends.
        for (int bird = 1; bird < 9; bird++) {
            learn.findViewById(R.id.btn_next).performClick();
            idle(SOUND_MS);
        }
        assertBird(learn, R.string.s_vulture, R.drawable.vulture);
        assertTrue(played(R.raw.level_completed));
        idle(SOUND_MS);
        assertEquals(3, Preferences.getInstance(app).getLevelEasy());
        next(learn, LevelActivity.class);
    }

    @Test
    public void flingsLeftAndRightStepThroughTheBirds() {
        LearnActivity learn = learn(1);
        View area = learn.findViewById(R.id.rl_swipe);
        // A right fling on the first bird has no earlier bird to show. The left fling then moves
        // on to the crow.
        fling(area, 300, 0);
        assertBird(learn, R.string.s_bulbul, R.drawable.bulbul);
        fling(area, -300, 0);
        assertBird(learn, R.string.s_crow, R.drawable.crow);
        assertTrue(played(R.raw.crow));
        MediaPlayer crow = learn.mediaPlayer;
        // An upward fling and a 30 pixel fling both leave the crow in place.
        fling(area, 0, -300);
        fling(area, -30, 0);
        assertBird(learn, R.string.s_crow, R.drawable.crow);
        // Half a sound into the crow's name, a right fling starts the bulbul's name, so two sounds
        // overlap.
        idle(SOUND_MS / 2);
        fling(area, 300, 0);
        assertBird(learn, R.string.s_bulbul, R.drawable.bulbul);

        // The crow's name ends first: it frees its own player, not the bulbul's, still playing.
        idle(SOUND_MS / 2);
        // mediaPlayer now holds the bulbul's player, so the crow's player is checked through the
        // reference saved before.
        assertEquals(State.END, shadowOf(crow).getState());
        assertEquals(State.STARTED, shadowOf(learn.mediaPlayer).getState());
    }

    @Test
    public void playRunsTheShowUntilPausedAndHomeReturnsToThePicker() throws Exception {
        LearnActivity learn = learn(1);
        ImageView play = learn.findViewById(R.id.btn_play);
        // Play starts the show. After about three seconds of real time it steps from the bulbul to
        // the crow and plays its name.
        play.performClick();
        assertEquals(R.drawable.btn_pause, background(learn));
        Thread.sleep(3300);
        idle(0);
        assertBird(learn, R.string.s_crow, R.drawable.crow);
        assertTrue(played(R.raw.crow));
        // Kept so the test can check that this step's player ends once its sound is over.
        MediaPlayer tick = learn.mediaPlayer;
        idle(SOUND_MS);
        assertEquals(State.END, shadowOf(tick).getState());

        // Pausing stops the show: after 2.3 more seconds the crow is still shown.
        play.performClick();
        assertEquals(R.drawable.btn_play, background(learn));
        Thread.sleep(2300);
        idle(0);
        assertBird(learn, R.string.s_crow, R.drawable.crow);

        // Home from learning returns to the picker with type learn, not to MainActivity.
        learn.findViewById(R.id.btn_home).performClick();
        assertEquals("learn", next(learn, LevelActivity.class).getIntent().getStringExtra("type"));
    }
}
