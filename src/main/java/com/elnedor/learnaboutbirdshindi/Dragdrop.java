/*
 * Runs a drag-and-drop bird quiz in which each round shows a target box and four bird images,
 * plays a spoken prompt, and waits for the matching image to be dropped on the box. onCreate wires
 * the touch and drag listeners, fills q_arr, then calls set_question for row 0. onTouch starts a
 * drag that carries the touched view. onDrag checks the drop against q_arr.get(count), moves the
 * view into the box and opens the result dialog, whose next button calls set_question for the
 * advanced count. count, r_count and mp are shared across these steps.
 */
package com.elnedor.learnaboutbirdshindi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import beans.quiz_arr;

import java.util.ArrayList;

public class Dragdrop extends Activity implements View.OnTouchListener,View.OnDragListener{

    private static final String LOGCAT = null;
    LinearLayout l_d_obj1,l_obj,l_img1,l_img2,l_img3,l_img4,linearLayout1;
    LinearLayout l_d_obj2,l_d_obj3;
    ImageView img_d_obj1,img_d_obj2,img_d_obj3;
    ImageView img_b_obj1,img_b_obj2,img_b_obj3,img_b_obj4,img_home;
    MediaPlayer mp;
    /**
     * These are the target box images, indexed by s_obj1 minus 1. Every entry is the same
     * option_box drawable, so the box looks alike in each round while s_obj1 still decides the
     * correct answer.
     */
    int s_arr[]={R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,
            R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,
            R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,
            R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,R.drawable.option_box,};
    /**
     * Indexed by obj value minus 1, so value 1 selects the first entry and value 25 the last, in
     * the order of PlayActivity's obj_arr.
     */
    int obj_arr[]={R.drawable.cockoo,R.drawable.crane,R.drawable.crow,R.drawable.eagle,R.drawable.flamingo,R.drawable.hen,
            R.drawable.hummingbird,R.drawable.nightingale,R.drawable.ostrich,R.drawable.owl,R.drawable.parrot,R.drawable.pecock,
            R.drawable.pegion,R.drawable.pelican,R.drawable.penguin,R.drawable.quill,R.drawable.robin,R.drawable.sparrow,
            R.drawable.swan,R.drawable.tailor_bird,R.drawable.vulture,R.drawable.weaver_bird,R.drawable.woodpecker,
            R.drawable.bulbul,R.drawable.dove,
    };

    /**
     * Quiz rows in play order. add_quiz_arr fills them before set_question first reads
     * q_arr.get(count).
     */
    ArrayList<quiz_arr>q_arr=new ArrayList<quiz_arr>();
    /**
     * count indexes the current row of q_arr. r_count counts the drops accepted this round and is
     * reset by set_question from the second round on.
     */
    int count=0,r_count=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        l_d_obj1 =  findViewById(R.id.l_d_obj1);

        l_img1 =  findViewById(R.id.l_img1);
        l_img2 =  findViewById(R.id.l_img2);
        l_img3 =  findViewById(R.id.l_img3);
        l_img4 =  findViewById(R.id.l_img4);

        l_obj =  findViewById(R.id.l_obj);
        linearLayout1 =  findViewById(R.id.linearLayout1);


        img_b_obj1 =  findViewById(R.id.img_b_obj1);
        img_b_obj2 =  findViewById(R.id.img_b_obj2);
        img_b_obj3 =  findViewById(R.id.img_b_obj3);
        img_b_obj4 =  findViewById(R.id.img_b_obj4);

        img_d_obj1=findViewById(R.id.img_d_obj1);
        img_home=findViewById(R.id.img_b_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this activity means a later start builds a fresh instance, with count
                // back at 0.
                startActivity(new Intent(Dragdrop.this,MainActivity.class));
                finish();
            }
        });

        // Only the box l_d_obj1 receives drag events; the four images are drag sources.
        l_d_obj1.setOnDragListener(this);
        findViewById(R.id.img_b_obj1).setOnTouchListener(this);
        findViewById(R.id.img_b_obj2).setOnTouchListener(this);
        findViewById(R.id.img_b_obj3).setOnTouchListener(this);
        findViewById(R.id.img_b_obj4).setOnTouchListener(this);
        add_quiz_arr();
        set_question();



    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only the initial press starts a drag. The view is passed as local state so onDrag can
        // tell which image was dropped. Other actions return false and are not consumed.
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN)
        {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(null, shadowBuilder, view, 0);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.d(LOGCAT, "Drag event started");
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d(LOGCAT, "Drag event entered into " + view.toString());
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d(LOGCAT, "Drag event exited from " + view.toString());
                break;
            case DragEvent.ACTION_DROP:
                Log.d(LOGCAT, "Dropped");
                View dragdrop_img = (View) dragEvent.getLocalState();

                ViewGroup old_parent = (ViewGroup) dragdrop_img.getParent();
                LinearLayout container = (LinearLayout) view;

                // ok stays 0 for a drop on any container other than l_d_obj1, and no value in
                // add_quiz_arr is 0, so such a drop is rejected.
                int ok=0;
                int target=0;
                if(container.getId()==R.id.l_d_obj1)
                {
                    // For row 0, (18,9,18,23,5), ok is 18, so only img_b_obj2, whose obj_obj2 is
                    // 18, passes the check below. Any other image stays in its slot.
                    ok=q_arr.get(count).getS_obj1();
                    target=1;
                }

                // accept the drop only when the dragged image matches the expected object
                if(ok==(dragdrop_img.getId()==R.id.img_b_obj1?q_arr.get(count).getObj_obj1()
                :dragdrop_img.getId()==R.id.img_b_obj2?q_arr.get(count).getObj_obj2()
                        :dragdrop_img.getId()==R.id.img_b_obj3?q_arr.get(count).getObj_obj3()
                                :q_arr.get(count).getObj_obj4()))
                {
                    // The image moves into the box and loses its touch listener, so it cannot be
                    // dragged again this round. set_question later puts it back and restores the
                    // listener.
                    old_parent.removeView(dragdrop_img);
                    container.addView(dragdrop_img);
                    dragdrop_img.setOnTouchListener(null);
                    if(target==1)
                    {

                        // Clears the box's own picture so that only the dropped bird shows in it.
                        img_d_obj1.setImageResource(0);
                    }

                    container.setBackgroundColor(Color.TRANSPARENT);

                    r_count=r_count+1;
                    // Each row has one answer, so the first accepted drop ends the round. count
                    // advances before the dialog opens, so pressing next loads the following entry.
                    if(r_count==1)
                    {
                        count=count+1;
                        dialog();

                    }

                }
                // This runs whether or not the drop was accepted.
                dragdrop_img.setVisibility(View.VISIBLE);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(LOGCAT, "Drag ended");
            default:
                break;
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps l_d_obj1 receiving
        // the rest of each drag's events.
        return true;
    }

    public void add_quiz_arr()
    {
        // Arguments are s_obj1, the values for img_b_obj1 to img_b_obj4, the name string, the
        // prompt played by set_question, then drag_obj_name_sound. In every row s_obj1 appears
        // exactly once among the four values, and all values minus 1 fall inside s_arr and
        // obj_arr.
        q_arr.add(new quiz_arr(18,9,18,23,5, R.string.s_sparrow,R.raw.drag_sparrow,R.raw.sparrow));
        q_arr.add(new quiz_arr(3,20,12,20,3, R.string.s_crow,R.raw.drag_crow,R.raw.crow));
        q_arr.add(new quiz_arr(6,10,14,11,6, R.string.s_bulbul,R.raw.drag_bulbul,R.raw.bulbul));
        q_arr.add(new quiz_arr(1,18,11,16,1, R.string.s_cuckoo,R.raw.drag_cuckoo,R.raw.cuckoo));
        q_arr.add(new quiz_arr(8,24,21,8,21, R.string.s_dove,R.raw.drag_dove,R.raw.dove));
        q_arr.add(new quiz_arr(4,17,5,4,17, R.string.s_eagle,R.raw.drag_eagle,R.raw.eagle));
        q_arr.add(new quiz_arr(8,19,8,22,19, R.string.s_nightingale,R.raw.drag_nightinagle,R.raw.nightingale));
        q_arr.add(new quiz_arr(10,4,2,10,2, R.string.s_owl,R.raw.drag_owl,R.raw.owl));
        q_arr.add(new quiz_arr(13,11,13,7,11, R.string.s_pigeon,R.raw.drag_pigeon,R.raw.pigeon));
        q_arr.add(new quiz_arr(16,16,5,23,5, R.string.s_quail,R.raw.drag_quail,R.raw.quail));
        q_arr.add(new quiz_arr(17,9,5,17,5, R.string.s_robin,R.raw.drag_robin,R.raw.robin));

    }

    public void set_question()
    {
        // Only rows 0 to 8 are shown, although add_quiz_arr adds 11. For a count of 9 or more,
        // nothing changes on screen.
        if(count>=0 && count<9)
        {
            // Round 0 uses the layout's starting positions. Later rounds move each image, from the
            // box or from its slot, back into l_img1 to l_img4 and restore the touch listeners
            // that an accepted drop removed.
            if(count!=0)
            {
                r_count=0;
                ((ViewGroup) img_b_obj1.getParent()).removeView(img_b_obj1);

                l_img1.addView(img_b_obj1);

                ((ViewGroup) img_b_obj2.getParent()).removeView(img_b_obj2);

                l_img2.addView(img_b_obj2);

                ((ViewGroup) img_b_obj3.getParent()).removeView(img_b_obj3);

                l_img3.addView(img_b_obj3);

                ((ViewGroup) img_b_obj4.getParent()).removeView(img_b_obj4);

                l_img4.addView(img_b_obj4);

                findViewById(R.id.img_b_obj1).setOnTouchListener(this);
                findViewById(R.id.img_b_obj2).setOnTouchListener(this);
                findViewById(R.id.img_b_obj3).setOnTouchListener(this);
                findViewById(R.id.img_b_obj4).setOnTouchListener(this);
            }
            // The values are 1-based, so for row 0 img_b_obj1 shows obj_arr[8] and img_b_obj2
            // shows obj_arr[17].
            img_d_obj1.setImageResource(s_arr[q_arr.get(count).getS_obj1()-1]);
            img_b_obj1.setImageResource(obj_arr[q_arr.get(count).getObj_obj1()-1]);
            img_b_obj2.setImageResource(obj_arr[q_arr.get(count).getObj_obj2()-1]);
            img_b_obj3.setImageResource(obj_arr[q_arr.get(count).getObj_obj3()-1]);
            img_b_obj4.setImageResource(obj_arr[q_arr.get(count).getObj_obj4()-1]);

            // The round's prompt, as in PlayActivity.set_question. The last round's is done with.
            if(mp!=null)
            {
                mp.release();
            }
            // The prompt is drag_obj_name, the second-to-last constructor argument.
            mp=MediaPlayer.create(this,q_arr.get(count).getDrag_obj_name());
            mp.start();

        }

    }


    public void dialog()
    {
        // The dialog is not cancelable, so back presses and outside touches leave it open. next is
        // the button here that dismisses it.
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rsView = inflater.inflate(R.layout.result, null, false);
        dialog.setContentView(rsView);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // With no dimming and a transparent window background, the game stays visible behind the
        // result layout.
        lp.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView  img_next=dialog.findViewById(R.id.img_next);

        ImageView  img_home=dialog.findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // This starts MainActivity without dismissing the dialog or finishing this
                // activity.
                Intent intent=new Intent(Dragdrop.this,MainActivity.class);
                startActivity(intent);
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                Log.d("next","next");
                dialog.dismiss();

                // After row 8 is solved, count is 9, which set_question ignores. Resetting it to 1
                // continues from row 1 rather than row 0.
                if(count==9)
                {
                    count=1;
                }

                set_question();

            }

        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last prompt player, which set_question keeps in mp.
        if(mp!=null)
        {
            mp.release();
        }
    }


}
