/*
 * Runs quiz questions in PlayActivity and follows each right answer to ResultActivity, where the
 * bird's name appears step by step before the next question or the level's end. Questions are
 * opened directly by level and count, the question's index in its level, so a test can start at a
 * level's last question. The waits follow the app's timing: 2000 ms before the result screen, one
 * more character every 700 ms, then 1000 ms and the name's sound.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import beans.quiz_arr;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A quiz question, its answer on the result screen, and the end of a level. */
public class QuizTest extends AppTest {

    /**
     * count is the question's index within the level, 0 for the first.
     */
    private PlayActivity question(int level, int count) {
        return open(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("myLevel", level).putExtra("count", count));
    }

    /** Drops the choice that answers the question and follows the app to the spelled-out answer. */
    private ResultActivity answer(PlayActivity play, int choice) {
        // Waits 2000 ms for the result screen. It then waits 700 ms for each of up to ten
        // characters, plus 1000 ms and one sound, so the full name is shown and its sound has
        // ended.
        drop(play.findViewById(choice), play.findViewById(R.id.l_d_obj1));
        idle(2000);
        ResultActivity result = next(play, ResultActivity.class);
        idle(700 * 10 + 1000 + SOUND_MS);
        return result;
    }

    @Test
    public void answeringAQuestionShowsItsResultAndNextQuestion() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_quiz).performClick();
        LevelActivity picker = next(home, LevelActivity.class);
        picker.findViewById(R.id.iv_level_one).performClick();
        PlayActivity play = next(picker, PlayActivity.class);

        // Level one's first question asks for the parrot, and the parrot is the second of the four
        // choices.
        assertEquals(play.getString(R.string.s_parrot), ((TextView) play.findViewById(R.id.txt_obj)).getText().toString());
        int[] choices = {imageOf(play.findViewById(R.id.img_b_obj1)), imageOf(play.findViewById(R.id.img_b_obj2)),
                imageOf(play.findViewById(R.id.img_b_obj3)), imageOf(play.findViewById(R.id.img_b_obj4))};
        assertTrue(Arrays.equals(new int[]{R.drawable.swan, R.drawable.parrot, R.drawable.weaver_bird, R.drawable.vulture}, choices));
        assertTrue(played(R.raw.drag_parrot));

        View wrong = play.findViewById(R.id.img_b_obj1);
        // A wrong drop plays tryagain and leaves the choice in its place.
        drop(wrong, play.findViewById(R.id.l_d_obj1));
        assertTrue(played(R.raw.tryagain));
        assertEquals(R.id.l_img1, ((View) wrong.getParent()).getId());

        View right = play.findViewById(R.id.img_b_obj2);
        // The right drop puts the choice in the box, hides the box layout, shows the parrot in
        // img_d_obj1 and plays wow.
        drop(right, play.findViewById(R.id.l_d_obj1));
        assertEquals(R.id.l_d_obj1, ((View) right.getParent()).getId());
        assertEquals(View.GONE, play.findViewById(R.id.l_d_obj1).getVisibility());
        assertEquals(R.drawable.parrot, imageOf(play.findViewById(R.id.img_d_obj1)));
        assertTrue(played(R.raw.wow));

        idle(2000);
        // 2000 ms after the right answer the result screen starts, carrying the bird's name and
        // the question's count.
        ResultActivity result = next(play, ResultActivity.class);
        assertEquals(play.getString(R.string.s_parrot), result.getIntent().getStringExtra("bird_name"));
        assertEquals(0, result.getIntent().getIntExtra("count", -1));
        assertEquals(R.drawable.parrot, imageOf(result.findViewById(R.id.img_bird)));
        TextView name = result.findViewById(R.id.txt_bird_name);
        // The name grows by one character every 700 ms. After two more steps, 1000 ms and 100 ms,
        // the full name is shown and its sound plays.
        assertEquals("त", name.getText().toString());
        idle(700);
        assertEquals("तो", name.getText().toString());
        idle(700 * 2 + 1000 + 100);
        assertEquals("तोता", name.getText().toString());
        assertTrue(played(R.raw.parrot));
        // Next stays hidden until the name's sound has ended.
        assertEquals(View.GONE, result.findViewById(R.id.img_next).getVisibility());
        idle(SOUND_MS);
        assertEquals(View.VISIBLE, result.findViewById(R.id.img_next).getVisibility());

        result.findViewById(R.id.img_next).performClick();
        // Next starts the question at count 1 of the same level, which asks for the owl.
        PlayActivity following = next(result, PlayActivity.class);
        assertEquals(1, following.getIntent().getIntExtra("count", -1));
        assertEquals(1, following.getIntent().getIntExtra("myLevel", -1));
        assertEquals(following.getString(R.string.s_owl), ((TextView) following.findViewById(R.id.txt_obj)).getText().toString());
    }

    @Test
    public void lastQuestionOfTheHighestLevelUnlocksTheNext() throws Exception {
        // With quiz progress at 2, count 6 is the last of level two's 7 questions. Answering it
        // hides next and raises progress to 3.
        Preferences.getInstance(app).setLevelQuiz(2);
        ResultActivity result = answer(question(2, 6), R.id.img_b_obj2);
        assertEquals(View.GONE, result.findViewById(R.id.img_next).getVisibility());
        assertEquals(3, Preferences.getInstance(app).getLevelQuiz());
        waitFor(() -> played(R.raw.level_completed));
        idle(SOUND_MS);
        assertEquals("quiz", next(result, LevelActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void lastQuestionOfALowerLevelKeepsProgress() throws Exception {
        Preferences.getInstance(app).setLevelQuiz(2);
        // Level three has 8 questions, so count 6 is not its last and next is shown.
        ResultActivity notLast = answer(question(3, 6), R.id.img_b_obj3);
        assertEquals(View.VISIBLE, notLast.findViewById(R.id.img_next).getVisibility());

        // Count 7 is the last of level one's 8 questions, but level one is below saved progress 2,
        // so progress stays 2.
        ResultActivity result = answer(question(1, 7), R.id.img_b_obj3);
        assertEquals(View.GONE, result.findViewById(R.id.img_next).getVisibility());
        waitFor(() -> played(R.raw.level_completed));
        assertEquals(2, Preferences.getInstance(app).getLevelQuiz());
    }

    @Test
    public void everyQuestionHasItsAnswerAmongTheChoicesAndItsImage() {
        // The number of questions in levels one, two and three. q_arr is static on PlayActivity
        // and is read after each question() call, so it holds the rows of the level just opened.
        int[] questions = {8, 7, 8};
        for (int level = 1; level <= 3; level++) {
            PlayActivity play = question(level, 0);
            assertEquals(questions[level - 1], PlayActivity.q_arr.size());
            assertEquals(questions[level - 1], play.result_array.length);
            for (int q = 0; q < PlayActivity.q_arr.size(); q++) {
                quiz_arr row = PlayActivity.q_arr.get(q);
                String where = "level " + level + " question " + q;
                // result_array[q] must be the image of the row's answer, found at
                // obj_arr[getS_obj1 - 1], and that answer must be one of the row's four choices.
                assertEquals(where, play.obj_arr[row.getS_obj1() - 1], play.result_array[q]);
                assertTrue(where, Arrays.asList(row.getObj_obj1(), row.getObj_obj2(), row.getObj_obj3(), row.getObj_obj4())
                        .contains(row.getS_obj1()));
            }
        }
    }

    @Test
    public void homeInEitherScreenReturnsToTheQuizLevels() {
        PlayActivity play = question(1, 0);
        play.findViewById(R.id.btn_home).performClick();
        assertEquals("quiz", next(play, LevelActivity.class).getIntent().getStringExtra("type"));

        // Home on the result screen also returns to the quiz picker.
        ResultActivity result = answer(question(1, 0), R.id.img_b_obj2);
        result.findViewById(R.id.img_home).performClick();
        assertEquals("quiz", next(result, LevelActivity.class).getIntent().getStringExtra("type"));
    }
}
