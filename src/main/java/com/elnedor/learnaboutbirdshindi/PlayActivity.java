/*
 * Runs one drag-and-drop question of a bird quiz. onCreate reads the question index and level from
 * the launching Intent and fills the static q_arr and result_array for that level. set_question
 * then shows four choice images and the bird's name, and plays its spoken prompt. Touching a
 * choice starts a drag that carries that view, and onDrag compares the dropped choice's id with
 * the question's answer id. A match plays a cheer, shows the result image and, two seconds later,
 * opens ResultActivity with the list, index and level; a miss plays a retry sound.
 */
package com.elnedor.learnaboutbirdshindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beans.quiz_arr;

import java.util.ArrayList;
import java.util.Date;

/**
 * One instance serves both as the touch listener of the four choice images and as the drag
 * listener of the answer slot, so both halves of a drag are handled here.
 */
public class PlayActivity extends Activity implements View.OnTouchListener, View.OnDragListener {
    /**
     * Holds only the most recently created player; each new sound overwrites it, so the lifecycle
     * methods below stop or release just that latest one.
     */
    MediaPlayer mp_play;
    LinearLayout l_d_obj1, l_obj,
            l_img1, l_img2, l_img3, l_img4, linearLayout1;
    ImageView img_b_obj1, img_b_obj2, img_b_obj3, img_b_obj4, img_d_obj1, img_home;
    TextView txt_bird_name, txt_1, txt_2;
    Typeface tf;
    Handler handler;
    Preferences preferences;

    /**
     * Static, and reset on every onCreate, so it holds the creation time of the latest quiz
     * screen.
     */
    public static Date startDate;
    private static final String LOGCAT = null;

    /**
     * Choice numbers in q_arr are 1-based positions in obj_arr: set_question shows obj_arr[n - 1],
     * so 3 shows crow and 24 shows bulbul, and valid values run from 1 to 25.
     */
    int[] result_array,
            obj_arr = {R.drawable.cockoo, R.drawable.crane, R.drawable.crow,
                    R.drawable.eagle, R.drawable.flamingo, R.drawable.hen,
                    R.drawable.hummingbird, R.drawable.nightingale, R.drawable.ostrich,
                    R.drawable.owl, R.drawable.parrot, R.drawable.pecock,
                    R.drawable.pegion, R.drawable.pelican, R.drawable.penguin,
                    R.drawable.quill, R.drawable.robin, R.drawable.sparrow,
                    R.drawable.swan, R.drawable.tailor_bird, R.drawable.vulture,
                    R.drawable.weaver_bird, R.drawable.woodpecker, R.drawable.bulbul,
                    R.drawable.dove},
            result_array_easy = {R.drawable.parrot, R.drawable.owl, R.drawable.crow,
                    R.drawable.eagle, R.drawable.pecock, R.drawable.pegion,
                    R.drawable.bulbul, R.drawable.hen},
            result_array_medium = {R.drawable.dove, R.drawable.cockoo,
                    R.drawable.sparrow, R.drawable.crane, R.drawable.swan,
                    R.drawable.vulture, R.drawable.ostrich, R.drawable.nightingale},
            result_array_hard = {R.drawable.penguin, R.drawable.weaver_bird,
                    R.drawable.woodpecker, R.drawable.flamingo, R.drawable.hummingbird,
                    R.drawable.quill, R.drawable.robin, R.drawable.tailor_bird};
    /**
     * Static, so it outlives this instance; each level's fill method replaces it with a new list,
     * and the whole list is passed to ResultActivity.
     */
    public static ArrayList<quiz_arr> q_arr = new ArrayList<quiz_arr>();
    long second = 0;
    /**
     * ques_count indexes both q_arr and result_array for the current question, while myLevel picks
     * which question set is loaded.
     */
    int ques_count = 0, myLevel;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = Preferences.getInstance(PlayActivity.this);
        handler = new Handler();
        startDate = new Date();
        try {
            setContentView(R.layout.activity_play_new);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Intent i = getIntent();
        // Defaults to 0, the first question. It must stay below the level's list size (8 easy, 7
        // medium, 8 hard), or set_question fails with an index out of bounds.
        ques_count = i.getIntExtra("count", 0);
        // 1 selects easy, 2 selects medium, and any other value, including the missing-extra
        // default 0, selects hard.
        myLevel = i.getIntExtra("myLevel", 0);
        Log.d("ques_count", "ques_count" + ques_count);

        // set custom font
        tf = Typeface.createFromAsset(getAssets(), "fonts/Noteworthy.ttc");

        l_d_obj1 = findViewById(R.id.l_d_obj1);
        l_img1 = findViewById(R.id.l_img1);
        l_img2 = findViewById(R.id.l_img2);
        l_img3 = findViewById(R.id.l_img3);
        l_img4 = findViewById(R.id.l_img4);
        l_obj = findViewById(R.id.l_obj);

        linearLayout1 = findViewById(R.id.linearLayout1);

        img_b_obj1 = findViewById(R.id.img_b_obj1);
        img_b_obj2 = findViewById(R.id.img_b_obj2);
        img_b_obj3 = findViewById(R.id.img_b_obj3);
        img_b_obj4 = findViewById(R.id.img_b_obj4);
        img_home = findViewById(R.id.btn_home);
        img_d_obj1 = findViewById(R.id.img_d_obj1);
        txt_bird_name = findViewById(R.id.txt_obj);
        txt_1 = findViewById(R.id.txt1);
        txt_2 = findViewById(R.id.txt2);

        txt_bird_name.setTypeface(tf);
        txt_1.setTypeface(tf);
        txt_2.setTypeface(tf);

        txt_bird_name.setShadowLayer(5, 0, 0, Color.BLACK);
        txt_1.setShadowLayer(5, 0, 0, Color.BLACK);
        txt_2.setShadowLayer(5, 0, 0, Color.BLACK);


        // Only the answer slot gets drag events; the choice images serve purely as drag sources.
        findViewById(R.id.l_d_obj1).setOnDragListener(this);

        findViewById(R.id.img_b_obj1).setOnTouchListener(this);
        findViewById(R.id.img_b_obj2).setOnTouchListener(this);
        findViewById(R.id.img_b_obj3).setOnTouchListener(this);
        findViewById(R.id.img_b_obj4).setOnTouchListener(this);

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each result_array entry lines up with the q_arr entry at the same position for the
        // level, so the image shown after a correct answer to question i is result_array[i]; for
        // level 1, question 0 shows parrot.
        if (myLevel == 1) {
            result_array = null;

            result_array = new int[]{R.drawable.parrot, R.drawable.owl, R.drawable.crow,
                    R.drawable.eagle, R.drawable.pecock, R.drawable.pegion, R.drawable.bulbul,
                    R.drawable.hen};
            easy_add_quiz_arr();

        } else if (myLevel == 2) {
            result_array = new int[]{R.drawable.cockoo, R.drawable.sparrow, R.drawable.crane,
                    R.drawable.swan, R.drawable.vulture, R.drawable.ostrich,
                    R.drawable.nightingale};
            medium_add_quiz_arr();

        } else {
            result_array = new int[]{R.drawable.penguin, R.drawable.weaver_bird,
                    R.drawable.woodpecker, R.drawable.flamingo, R.drawable.hummingbird,
                    R.drawable.quill, R.drawable.robin, R.drawable.tailor_bird};
            hard_add_quiz_arr();
        }

        // Must run after the branch above, because it reads q_arr entry ques_count.
        set_question();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag starts only on ACTION_DOWN. The touched view itself is passed as local state, and
        // that is how onDrag learns which choice was dropped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(null, shadowBuilder, v, 0);

            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: // the dragged item entered the container
                Log.d(LOGCAT, "Drag event entered into " + v.toString());
                break;
            case DragEvent.ACTION_DRAG_EXITED: // the dragged item left the container
                Log.d(LOGCAT, "Drag event exited from " + v.toString());
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            case DragEvent.ACTION_DROP:
                Log.d(LOGCAT, "Dropped");

                // select_id keeps 0 unless the drop container is the answer slot, in which case it
                // becomes the question's answer number.
                int select_id = 0;
                // 1 when the drop landed on the answer slot
                int on_target = 0;

                try {
                    // This is the choice view handed to startDrag in onTouch.
                    View view = (View) event.getLocalState();
                    ViewGroup owner = (ViewGroup) view.getParent();

                    LinearLayout container = (LinearLayout) v;
                    if (container.getId() == R.id.l_d_obj1) {
                        select_id = q_arr.get(ques_count).getS_obj1();
                        on_target = 1;
                    }

                    // Starts at 1 and keeps that value only if the dragged view is none of the
                    // four choice images.
                    int obj_id = 1;

                    if (view.getId() == R.id.img_b_obj1) {
                        obj_id = q_arr.get(ques_count).getObj_obj1();
                    } else if (view.getId() == R.id.img_b_obj2) {
                        obj_id = q_arr.get(ques_count).getObj_obj2();
                    } else if (view.getId() == R.id.img_b_obj3) {
                        obj_id = q_arr.get(ques_count).getObj_obj3();
                    } else if (view.getId() == R.id.img_b_obj4) {
                        obj_id = q_arr.get(ques_count).getObj_obj4();
                    }

                    // Correct only when the dragged choice's number equals the answer number. For
                    // example, if the answer number is 3, only the choice whose number is 3 (the
                    // crow image) passes.
                    if (select_id == obj_id) {
                        // A view must be detached from its parent before addView, or addView
                        // throws IllegalStateException. Moving it into the slot, hiding the slot
                        // and clearing its touch listener keep it from being dragged again.
                        owner.removeView(view);
                        container.addView(view);
                        container.setVisibility(LinearLayout.GONE);
                        view.setOnTouchListener(null);

                        if (on_target == 1) {
                            img_d_obj1.setImageResource(result_array[ques_count]);
                            Log.d("object", "objectcount" + q_arr.get(ques_count).getS_obj1());

                            // Each sound gets a fresh MediaPlayer, which releases itself when
                            // playback completes.
                            mp_play = MediaPlayer.create(PlayActivity.this, R.raw.wow);
                            mp_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mp_play.start();
                        } else {
                            Log.d("elseeee...", "select_id");
                        }

                        container.setBackgroundColor(Color.TRANSPARENT);

                        // The two-second delay lets the cheer and the result image show before the
                        // screen changes. onBackPressed and onStop clear this handler, so the
                        // launch does not fire after the user leaves.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                l_d_obj1.buildDrawingCache();
                                Intent i = new Intent(PlayActivity.this, ResultActivity.class);
                                i.putExtra("bird_name", getString(q_arr.get(ques_count).getObj_name()));
                                i.putExtra("mylist", q_arr);
                                Log.d("ques_count", "count" + ques_count);
                                i.putExtra("count", ques_count);
                                i.putExtra("myLevel", myLevel);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // Ending this screen keeps it from staying under ResultActivity
                                // with the question already answered.
                                finish();
                            }
                        }, 2000);
                    } else {
                        mp_play = MediaPlayer.create(PlayActivity.this, R.raw.tryagain);
                        mp_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mp_play.start();
                    }


                    view.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(LOGCAT, "Drag ended");
                }

                break;

            case DragEvent.ACTION_DRAG_STARTED:
                Log.d(LOGCAT, "Drag event started");
                break;

            case DragEvent.ACTION_DRAG_ENDED: // the drag operation finished
                Log.d(LOGCAT, "Drag ended");

            default:
                break;
        }

        // returning true keeps the drag events, including the drop, coming
        return true;
    }

    /**
     * Appends eleven entries to whatever q_arr already holds, unlike the level methods below,
     * which first replace the list.
     */
    public void add_quiz_arr() {
        q_arr.add(new quiz_arr(8, 19, 8, 22, 21, R.string.s_nightingale,
                R.raw.drag_nightinagle, R.raw.nightingale));
        q_arr.add(new quiz_arr(3, 20, 12, 21, 3, R.string.s_crow,
                R.raw.drag_crow, R.raw.crow));
        q_arr.add(new quiz_arr(1, 18, 11, 16, 1, R.string.s_cuckoo,
                R.raw.drag_cuckoo, R.raw.cuckoo));

        q_arr.add(new quiz_arr(18, 9, 18, 23, 5, R.string.s_sparrow,
                R.raw.drag_sparrow, R.raw.sparrow));
        q_arr.add(new quiz_arr(24, 10, 14, 11, 24, R.string.s_bulbul,
                R.raw.drag_bulbul, R.raw.bulbul));
        q_arr.add(new quiz_arr(25, 24, 21, 8, 25, R.string.s_dove,
                R.raw.drag_dove, R.raw.dove));

        q_arr.add(new quiz_arr(4, 17, 5, 4, 9, R.string.s_eagle,
                R.raw.drag_eagle, R.raw.eagle));

        q_arr.add(new quiz_arr(10, 4, 2, 10, 2, R.string.s_owl, R.raw.drag_owl,
                R.raw.owl));
        q_arr.add(new quiz_arr(13, 11, 13, 7, 9, R.string.s_pigeon,
                R.raw.drag_pigeon, R.raw.pigeon));
        q_arr.add(new quiz_arr(16, 16, 2, 23, 5, R.string.s_quail,
                R.raw.drag_quail, R.raw.quail));
        q_arr.add(new quiz_arr(17, 9, 5, 17, 6, R.string.s_robin,
                R.raw.drag_robin, R.raw.robin));
    }

    /**
     * Replaces the static list so entries from an earlier level do not carry over; its eight
     * entries must keep the order of the level 1 result_array.
     */
    public void easy_add_quiz_arr() {
        q_arr = new ArrayList<quiz_arr>();

        q_arr.add(new quiz_arr(11, 19, 11, 22, 21, R.string.s_parrot,
                R.raw.drag_parrot, R.raw.parrot));
        q_arr.add(new quiz_arr(10, 4, 21, 10, 2, R.string.s_owl, R.raw.drag_owl,
                R.raw.owl));
        q_arr.add(new quiz_arr(3, 20, 12, 21, 3, R.string.s_crow,
                R.raw.drag_crow, R.raw.crow));

        q_arr.add(new quiz_arr(4, 17, 5, 4, 9, R.string.s_eagle,
                R.raw.drag_eagle, R.raw.eagle));
        q_arr.add(new quiz_arr(12, 18, 11, 16, 12, R.string.s_peacock,
                R.raw.drag_peacock, R.raw.peacock));
        q_arr.add(new quiz_arr(13, 11, 13, 7, 9, R.string.s_pigeon,
                R.raw.drag_pigeon, R.raw.pigeon));

        q_arr.add(new quiz_arr(24, 10, 14, 11, 24, R.string.s_bulbul,
                R.raw.drag_bulbul, R.raw.bulbul));
        q_arr.add(new quiz_arr(6, 24, 21, 6, 14, R.string.s_hen, R.raw.drag_hen,
                R.raw.hen));
    }

    /**
     * Seven entries, matching the seven-entry result_array built for level 2.
     */
    public void medium_add_quiz_arr() {
        q_arr = new ArrayList<quiz_arr>();

        q_arr.add(new quiz_arr(1, 18, 11, 16, 1, R.string.s_cuckoo,
                R.raw.drag_cuckoo, R.raw.cuckoo));
        q_arr.add(new quiz_arr(18, 9, 18, 23, 5, R.string.s_sparrow,
                R.raw.drag_sparrow, R.raw.sparrow));
        q_arr.add(new quiz_arr(2, 16, 7, 2, 18, R.string.s_crane,
                R.raw.drag_crane, R.raw.crane));

        q_arr.add(new quiz_arr(19, 19, 12, 18, 20, R.string.s_swan,
                R.raw.drag_swan, R.raw.swan));
        q_arr.add(new quiz_arr(21, 10, 21, 11, 24, R.string.s_vulture,
                R.raw.drag_vulture, R.raw.vulture));
        q_arr.add(new quiz_arr(9, 6, 2, 4, 9, R.string.s_ostrich,
                R.raw.drag_ostrich, R.raw.ostrich));
        q_arr.add(new quiz_arr(8, 19, 8, 22, 21, R.string.s_nightingale,
                R.raw.drag_nightinagle, R.raw.nightingale));
    }

    /**
     * Eight entries, in the same order as the hard result_array.
     */
    public void hard_add_quiz_arr() {
        q_arr = new ArrayList<quiz_arr>();

        q_arr.add(new quiz_arr(15, 11, 15, 7, 9, R.string.s_penguin,
                R.raw.drag_penguin, R.raw.penguin));
        q_arr.add(new quiz_arr(22, 22, 10, 8, 11, R.string.s_weaver_bird,
                R.raw.drag_weaver, R.raw.weaverbird));
        q_arr.add(new quiz_arr(23, 20, 12, 23, 3, R.string.s_woodpecker,
                R.raw.drag_woodpecker, R.raw.woodpecker));


        q_arr.add(new quiz_arr(5, 9, 18, 16, 5, R.string.s_flamingo,
                R.raw.drag_flamingo, R.raw.flamingo));
        q_arr.add(new quiz_arr(7, 10, 7, 11, 24, R.string.s_hummingbird,
                R.raw.drag_hummingbird, R.raw.hummingbird));
        q_arr.add(new quiz_arr(16, 16, 2, 23, 5, R.string.s_quail,
                R.raw.drag_quail, R.raw.quail));

        q_arr.add(new quiz_arr(17, 9, 5, 17, 6, R.string.s_robin,
                R.raw.drag_robin, R.raw.robin));
        q_arr.add(new quiz_arr(20, 20, 18, 10, 4, R.string.s_tailorbird,
                R.raw.drag_tailorbird, R.raw.tailor_bird));
    }

    /**
     * Puts each choice back into its own slot, l_img1 to l_img4, undoing a previous correct drop
     * that moved one into the answer slot. Each view is removed from its current parent first,
     * because addView rejects a child that already has a parent.
     */
    public void set_question() {
        ((ViewGroup) img_b_obj1.getParent()).removeView(img_b_obj1);
        l_img1.addView(img_b_obj1);

        ((ViewGroup) img_b_obj2.getParent()).removeView(img_b_obj2);
        l_img2.addView(img_b_obj2);

        ((ViewGroup) img_b_obj3.getParent()).removeView(img_b_obj3);
        l_img3.addView(img_b_obj3);

        ((ViewGroup) img_b_obj4.getParent()).removeView(img_b_obj4);
        l_img4.addView(img_b_obj4);

        // Registers the touch listeners again, since a correct drop clears the listener of the
        // moved image.
        findViewById(R.id.img_b_obj1).setOnTouchListener(this);
        findViewById(R.id.img_b_obj2).setOnTouchListener(this);
        findViewById(R.id.img_b_obj3).setOnTouchListener(this);
        findViewById(R.id.img_b_obj4).setOnTouchListener(this);

        // Subtracting 1 turns the 1-based choice number into an array index; a value of 11 shows
        // obj_arr[10], the parrot.
        img_b_obj1.setImageResource(obj_arr[q_arr.get(ques_count).getObj_obj1() - 1]);
        img_b_obj2.setImageResource(obj_arr[q_arr.get(ques_count).getObj_obj2() - 1]);
        img_b_obj3.setImageResource(obj_arr[q_arr.get(ques_count).getObj_obj3() - 1]);
        img_b_obj4.setImageResource(obj_arr[q_arr.get(ques_count).getObj_obj4() - 1]);

        txt_bird_name.setText(getString(q_arr.get(ques_count).getObj_name()));

        // Plays the question's drag prompt; like every other sound, it replaces mp_play with a new
        // player.
        mp_play = MediaPlayer.create(PlayActivity.this, q_arr.get(ques_count).getDrag_obj_name());
        mp_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp_play.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null token removes every pending runnable, including the delayed ResultActivity launch
        // queued by a correct drop.
        handler.removeCallbacksAndMessages(null);
        Intent data = new Intent(PlayActivity.this, LevelActivity.class);
        data.putExtra("type", "quiz");
        startActivity(data);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // stop on a player already released by its completion listener throws
        // IllegalStateException, which is ignored here.
        try {
            if (mp_play != null)
                mp_play.stop();
        } catch (IllegalStateException e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(null);
        try {
            // Stops any sound still playing when the screen loses focus.
            if (mp_play != null)
                mp_play.stop();
        } catch (IllegalStateException e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every pending runnable, so a delayed ResultActivity launch cannot fire while the
        // screen is not visible.
        handler.removeCallbacksAndMessages(null);
        try {
            if (mp_play != null)
                mp_play.stop();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only the latest player; earlier ones were released by their own completion
        // listeners.
        if (mp_play != null)
            mp_play.release();
    }
}
