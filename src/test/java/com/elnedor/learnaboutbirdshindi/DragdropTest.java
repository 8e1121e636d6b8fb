/*
 * Drives the drag-and-drop game from the home screen through its rounds, with AppTest's drop
 * helper delivering the drag events. The recorded sounds show which prompt played. Each round's
 * expected layout is read from the game's own q_arr rows: the four choice ids map by index to
 * their places and images, and the row's getS_obj1 value picks the winning choice. The tests win
 * rounds, follow the dialog that appears, and check that both home buttons lead back to
 * MainActivity.
 */
package com.elnedor.learnaboutbirdshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import beans.quiz_arr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older drag-and-drop game, opened from the home screen. */
public class DragdropTest extends AppTest {
    /**
     * Indexed together with PLACES and with a row's four choice values, so choice c starts inside
     * place c.
     */
    private static final int[] CHOICES = {R.id.img_b_obj1, R.id.img_b_obj2, R.id.img_b_obj3, R.id.img_b_obj4};
    private static final int[] PLACES = {R.id.l_img1, R.id.l_img2, R.id.l_img3, R.id.l_img4};

    /**
     * Goes through MainActivity as a user does, so each test also checks that the game button
     * starts Dragdrop.
     */
    private static Dragdrop game() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_game).performClick();
        return next(home, Dragdrop.class);
    }

    /** The choice whose bird the round asks for. */
    private static int answer(quiz_arr row) {
        // Index c lines up with CHOICES[c]. For example, if the second value equals getS_obj1, the
        // answer is img_b_obj2. The method throws if no value matches, since then the round could
        // not be won.
        int[] obj = {row.getObj_obj1(), row.getObj_obj2(), row.getObj_obj3(), row.getObj_obj4()};
        for (int c = 0; c < 4; c++) {
            if (obj[c] == row.getS_obj1()) return CHOICES[c];
        }
        throw new AssertionError("no answer");
    }

    private static void assertRoundLaidOut(Dragdrop game, quiz_arr row) {
        int[] obj = {row.getObj_obj1(), row.getObj_obj2(), row.getObj_obj3(), row.getObj_obj4()};
        for (int c = 0; c < 4; c++) {
            View choice = game.findViewById(CHOICES[c]);
            assertEquals(PLACES[c], ((View) choice.getParent()).getId());
            assertNotNull(shadowOf(choice).getOnTouchListener());
            // Choice values count from 1, so value 1 shows the image at obj_arr[0].
            assertEquals(game.obj_arr[obj[c] - 1], imageOf((ImageView) choice));
        }
        // Before any drop, the drop box shows the option_box image.
        assertEquals(R.drawable.option_box, imageOf(game.findViewById(R.id.img_d_obj1)));
    }

    @Test
    public void aRoundIsWonByTheMatchingChoiceAndTheDialogLeadsOn() {
        Dragdrop game = game();
        assertRoundLaidOut(game, game.q_arr.get(0));
        assertTrue(played(R.raw.drag_sparrow));

        // In the first row img_b_obj1 is not the answer: dropping it leaves it in its place and
        // opens no dialog.
        View wrong = game.findViewById(R.id.img_b_obj1);
        drop(wrong, game.findViewById(R.id.l_d_obj1));
        assertEquals(R.id.l_img1, ((View) wrong.getParent()).getId());
        assertNull(ShadowDialog.getLatestDialog());

        View right = game.findViewById(R.id.img_b_obj2);
        drop(right, game.findViewById(R.id.l_d_obj1));
        assertEquals(R.id.l_d_obj1, ((View) right.getParent()).getId());
        // A right drop moves the choice into the box's layout and clears the box's own image.
        assertNull(((ImageView) game.findViewById(R.id.img_d_obj1)).getDrawable());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.img_next).performClick();
        assertTrue(!dialog.isShowing());
        assertRoundLaidOut(game, game.q_arr.get(1));
        assertTrue(played(R.raw.drag_crow));

        // In the second row img_b_obj4 is the answer. Its dialog's home button and then the game's
        // own home button each start MainActivity.
        drop(game.findViewById(R.id.img_b_obj4), game.findViewById(R.id.l_d_obj1));
        ShadowDialog.getLatestDialog().findViewById(R.id.img_home).performClick();
        next(game, MainActivity.class);

        game.findViewById(R.id.img_b_home).performClick();
        next(game, MainActivity.class);
    }

    @Test
    public void everyRoundCanBeWonAndAfterTheNinthTheSecondRowFollows() {
        Dragdrop game = game();
        // Nine rounds are won in turn. Each uses answer() on the row and checks that the sound
        // named by getDrag_obj_name played.
        for (int round = 0; round < 9; round++) {
            quiz_arr row = game.q_arr.get(round);
            assertRoundLaidOut(game, row);
            assertTrue("round " + round, played(row.getDrag_obj_name()));
            drop(game.findViewById(answer(row)), game.findViewById(R.id.l_d_obj1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("round " + round, dialog != null && dialog.isShowing());
            dialog.findViewById(R.id.img_next).performClick();
        }
        // After the ninth round count is 1 and the layout of q_arr row 1 is shown again, so play
        // goes on from the second row.
        assertEquals(1, game.count);
        assertRoundLaidOut(game, game.q_arr.get(1));
    }
}
