/*
 * Checks the home screen's three buttons and the level picker under different saved progress,
 * which is written through Preferences before each picker opens. picker() goes through
 * MainActivity every time, so each use also checks that home finishes once it starts the picker.
 * Lock visibility and the zoom animation are read from the picker's views, and started() shows
 * which screen a tap launches and with which extras.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen and the level picker, as a user reaches them. */
public class HomeAndLevelTest extends AppTest {

    /**
     * Home must be finishing, because each screen is left by starting the next one.
     */
    private LevelActivity picker(int control) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(control).performClick();
        assertTrue(home.isFinishing());
        return next(home, LevelActivity.class);
    }

    /**
     * Index 0 is level two's lock and index 1 is level three's.
     */
    private static int[] lockVisibility(LevelActivity level) {
        return new int[]{level.findViewById(R.id.iv_level_two_lock).getVisibility(),
                level.findViewById(R.id.iv_level_three_lock).getVisibility()};
    }

    @Test
    public void homeOpensLearnQuizAndGame() {
        LevelActivity learn = picker(R.id.btn_learn);
        assertEquals("learn", learn.getIntent().getStringExtra("type"));
        assertEquals("quiz", picker(R.id.btn_quiz).getIntent().getStringExtra("type"));

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_game).performClick();
        next(home, Dragdrop.class);
    }

    @Test
    public void openLevelStartsItsScreenAndClosesThePicker() {
        // With learn progress at 2, level two is open. Tapping its tile starts LearnActivity with
        // myLevel 2 and closes the picker.
        Preferences.getInstance(app).setLevelEasy(2);
        LevelActivity learn = picker(R.id.btn_learn);
        learn.findViewById(R.id.iv_level_two).performClick();
        Intent in = started(learn);
        assertEquals(LearnActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(2, in.getIntExtra("myLevel", 0));
        assertTrue(learn.isFinishing());

        LevelActivity quiz = picker(R.id.btn_quiz);
        // Level one's lock view also opens level one: the quiz picker starts PlayActivity with
        // myLevel 1 and count 0, the first question.
        quiz.findViewById(R.id.iv_level_one_lock).performClick();
        in = started(quiz);
        assertEquals(PlayActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(1, in.getIntExtra("myLevel", 0));
        assertEquals(0, in.getIntExtra("count", -1));
    }

    @Test
    public void locksFollowSavedProgressOfTheirType() {
        // Row saved - 1 holds the two lock visibilities for saved progress 1, 2 and 3. For
        // example, saved 2 hides level two's lock but still shows level three's.
        int[][] expected = {{View.VISIBLE, View.VISIBLE}, {View.INVISIBLE, View.VISIBLE}, {View.INVISIBLE, View.INVISIBLE}};
        int[] tiles = {R.id.iv_level_one, R.id.iv_level_two, R.id.iv_level_three};
        for (int saved = 1; saved <= 3; saved++) {
            Preferences.getInstance(app).setLevelQuiz(saved);
            LevelActivity quiz = picker(R.id.btn_quiz);
            assertEquals("saved " + saved, expected[saved - 1][0], lockVisibility(quiz)[0]);
            assertEquals("saved " + saved, expected[saved - 1][1], lockVisibility(quiz)[1]);
            // Only the tile of the highest open level has an animation. With saved 3, tiles[2]
            // alone zooms.
            for (int t = 0; t < 3; t++) {
                assertEquals("zoom on " + t, t == saved - 1, quiz.findViewById(tiles[t]).getAnimation() != null);
            }
        }
        // Quiz progress says nothing of learn progress.
        assertEquals(View.VISIBLE, lockVisibility(picker(R.id.btn_learn))[0]);
    }

    @Test
    public void learnProgressAboveThreeIsShownAndSavedAsThree() {
        // Progress 5 is beyond the three levels. The picker shows it as level three and writes 3
        // back.
        Preferences.getInstance(app).setLevelEasy(5);
        LevelActivity learn = picker(R.id.btn_learn);
        assertEquals(View.INVISIBLE, lockVisibility(learn)[1]);
        assertNotNull(learn.findViewById(R.id.iv_level_three).getAnimation());
        assertEquals(3, Preferences.getInstance(app).getLevelEasy());
    }

    @Test
    public void shownLockOnlyAsksToFinishThePreviousLevel() {
        LevelActivity learn = picker(R.id.btn_learn);
        // With no saved progress level three is locked, so a tap shows a toast, starts no screen
        // and leaves the picker open.
        learn.findViewById(R.id.iv_level_three_lock).performClick();
        assertEquals("अनलॉक करने के लिए पिछले स्तर को पूरा करें", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(learn).getNextStartedActivity());
        assertTrue(!learn.isFinishing());
    }

    @Test
    public void homeAndBackReturnToHomeScreen() {
        LevelActivity learn = picker(R.id.btn_learn);
        learn.findViewById(R.id.btn_home).performClick();
        next(learn, MainActivity.class);
        assertTrue(learn.isFinishing());

        LevelActivity quiz = picker(R.id.btn_quiz);
        // Back acts like the home button and starts MainActivity.
        quiz.onBackPressed();
        next(quiz, MainActivity.class);
    }
}
