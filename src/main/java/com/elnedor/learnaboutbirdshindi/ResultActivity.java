/*
 * Shows the answer screen after one quiz question: the bird picture from the passed list, then the
 * bird's name spelled out letter by letter, then its name sound. When the sound ends on a question
 * that is not the last, the next button appears and reopens PlayActivity at the following index.
 * On the last question, the code may unlock the next quiz level and posts the level time to an
 * analytics endpoint; after the reply it plays a completion sound and returns to LevelActivity.
 * The handler, the letter index and the media players are fields, so the exit paths clear pending
 * callbacks and stop the players.
 */
package com.elnedor.learnaboutbirdshindi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import beans.quiz_arr;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads four extras: bird_name, count (the zero-based question index), myLevel and mylist (the
 * quiz list, indexed by count).
 */
public class ResultActivity extends AppCompatActivity implements View.OnClickListener{
    Typeface tf;
    String name;
    ImageView img_home,img_next;
    TextView txt_bird_name;
    StringBuilder sb = new StringBuilder("");
    /**
     * i is the next letter of name to reveal, ques_count indexes list, and myLevel defaults to 1
     * when the extra is absent.
     */
    int ques_count,i,myLevel;
    ImageView img_bird_image;
    TextView txt_bird_name_copy;
    ArrayList<quiz_arr> list;
    Preferences preferences;
    Date endDate;

    /**
     * Holds 25 bird drawables, picked 1-based by a question's getS_obj1() value: 1 gives cockoo,
     * 25 gives dove, and any value outside 1 to 25 throws in onCreate.
     */
    int[] obj_arr = {
            R.drawable.cockoo,R.drawable.crane,R.drawable.crow,R.drawable.eagle,R.drawable.flamingo,R.drawable.hen,R.drawable.hummingbird,R.drawable.nightingale,R.drawable.ostrich,R.drawable.owl,R.drawable.parrot,
            R.drawable.pecock,R.drawable.pegion,R.drawable.pelican,R.drawable.penguin,R.drawable.quill,R.drawable.robin,R.drawable.sparrow,R.drawable.swan,R.drawable.tailor_bird,R.drawable.vulture,R.drawable.weaver_bird,
            R.drawable.woodpecker,R.drawable.bulbul,R.drawable.dove
    };
    String sound_string = "abcdefghijklmnopqrstuvwxyz";
    MediaPlayer mp,mp1,levelCompleted;
    /**
     * Created with the activity on the main thread, so each posted reveal step runs on the UI
     * thread and can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Whole seconds from PlayActivity.startDate to the end of the last question, sent as
     * quiz_level_time.
     */
    long second=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tf = Typeface.createFromAsset(getAssets(),"fonts/Noteworthy.ttc");
        preferences = Preferences.getInstance(this);
        Intent intent = getIntent();
        name = intent.getStringExtra("bird_name");
        ques_count = intent.getIntExtra("count",0);
        myLevel = intent.getIntExtra("myLevel",1);
        // The cast is unchecked, and list must hold at least ques_count + 1 entries or list.get
        // below throws.
        list = (ArrayList<quiz_arr>) getIntent().getSerializableExtra("mylist");
        setContentView(R.layout.result_new);
        getSupportActionBar().hide();
        // Views are looked up only after setContentView, since findViewById returns null before
        // the layout is set.
        getReferenceID();
        Log.d("ques_countques_count","ques_count"+ques_count);
        img_home.setOnClickListener(this);
        img_next.setOnClickListener(this);
        txt_bird_name.setTypeface(tf);
        txt_bird_name.setShadowLayer(5,0,0, Color.BLACK);
        img_bird_image.setImageResource(obj_arr[list.get(ques_count).getS_obj1() - 1]);
        // Starts the timed reveal; the next button stays hidden until the name sound finishes,
        // because onResume hides it.
        revealName();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(img_home)){
            onBackPressed();
        }
        if (v.equals(img_next)){
            Intent intent = new Intent(this,PlayActivity.class);
            // NEW_TASK with CLEAR_TASK leaves the new PlayActivity as the only activity in the
            // task, so Back from it does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // PlayActivity receives the next zero-based index, and myLevel is passed on unchanged.
            intent.putExtra("count",ques_count+1);
            intent.putExtra("myLevel",myLevel);
            startActivity(intent);
            finish();
        }
    }

    public void getReferenceID(){
        img_home = findViewById(R.id.img_home);
        txt_bird_name = findViewById(R.id.txt_bird_name);
        txt_bird_name_copy = findViewById(R.id.txt_bird_name_copy);
        img_bird_image = findViewById(R.id.img_bird);
        img_next = findViewById(R.id.img_next);
    }

    // Reveals the bird name one letter at a time, then plays its name sound
    private void revealName() {
        // name must have at least one character, because the first run reads words[0]; sb and i
        // are fields, so the reveal runs once per activity instance.
        final char[] words = name.toCharArray();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Trace for crow: runs at 0, 700, 1400 and 2100 ms show C, Cr, Cro and Crow; only
                // the first letter is upper-cased, and the rest keep their case from name.
                sb.append(words[i]);
                String capital = sb.toString().substring(0, 1).toUpperCase();
                String remain_txt = sb.substring(1);
                txt_bird_name.setText(capital+remain_txt);
                i++;
                // Reposts the same Runnable until every letter is shown;
                // removeCallbacksAndMessages(null) in the exit paths stops this chain.
                if (i < words.length) handler.postDelayed(this, 700);
                else {

                    // Waits one more second after the last letter before the sound plays.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The sound comes from PlayActivity's static q_arr at the same index,
                            // not from list, so the two must line up at ques_count.
                            mp1 = MediaPlayer.create(ResultActivity.this, PlayActivity.q_arr.get(ques_count).getDrag_obj_name_sound());
                            mp1.start();
                            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                    // Only the last question, where ques_count equals list.size()
                                    // - 1, ends the level; any earlier one just shows the next
                                    // button.
                                    if (list.size()-1 == ques_count) {
                                        img_next.setVisibility(View.GONE);
                                        // Unlocks the next level only when this level is the
                                        // highest one unlocked and below 3, so replaying an older
                                        // level or finishing level 3 changes nothing.
                                        if (myLevel < 3 && myLevel == preferences.getLevelQuiz()) {
                                            preferences.setLevelQuiz(myLevel + 1);
                                        }
                                        try {
                                            endDate = new Date();
                                            // PlayActivity.startDate must already be set. Example:
                                            // 95,400 ms elapsed gives 95 seconds, as integer
                                            // division drops the remainder.
                                            long millis = endDate.getTime() - PlayActivity.startDate.getTime();
                                            second = (millis/1000);
                                            postQuizLevel();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        img_next.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    },1000);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        }catch (NullPointerException e){}
        // Drops any pending reveal step or delayed sound, so none runs after the screen closes.
        handler.removeCallbacksAndMessages(null);
        // LevelActivity opens here whether Back was pressed, the home icon was tapped or the
        // completion sound ended, as all three reach this method.
        Intent intent = new Intent(getBaseContext(),LevelActivity.class)
                .putExtra("type","quiz");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // stop throws IllegalStateException on a player already released, as mp1 is after its
        // sound ends; the catch then skips the rest of the block.
        try {
            if (mp != null){
                mp.stop();
            }if (mp1 != null){
                mp1.stop();
            }
        }catch (IllegalStateException e){}
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        // Leaving the screen, even briefly, ends it: pending steps are dropped and the activity
        // finishes, so a half-revealed name never resumes.
        finish();
        try {
            if (mp != null){
                mp.stop();
            }if (mp1 != null){
                mp1.stop();
            }
        }catch (IllegalStateException e){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        finish();
        try {
            if (mp != null){
                mp.stop();
            }if (mp1 != null){
                mp1.stop();
            }
        }catch (IllegalStateException e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the next button hidden until the name sound finishes and revealName shows it.
        img_next.setVisibility(View.GONE);
    }

    /**
     * Sends the finished level's record as one JSON POST. Every callback path ends in
     * levelCompletedSound, which returns to LevelActivity, except a success reply that has no
     * status key.
     */
    public void postQuizLevel() throws UnsupportedEncodingException {
        final String level_post_json_url = "https://analytics.example/app_analytics/app_analytics.php";
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("App_name", "Learn About Birds Hindi");
            jsonBodyObj.put("Device_id",preferences.getKeyDeviceId());
            // The stored values location and myEmail mean nothing was saved, so they are sent as
            // empty strings.
            if (!preferences.getMyLocation().equals("location")) {
                jsonBodyObj.put("Location",preferences.getMyLocation());
            }else {
                jsonBodyObj.put("Location","");
            }
            if (!preferences.getMyEmail().equals("myEmail")) {
                jsonBodyObj.put("Email",preferences.getMyEmail());
            }else {
                jsonBodyObj.put("Email","");
            }
            // Level carries the easy-mode progress from preferences, while quiz_level and
            // quiz_level_time describe this quiz run.
            jsonBodyObj.put("Level",  preferences.getLevelEasy());
            jsonBodyObj.put("quiz_level", myLevel);
            jsonBodyObj.put("quiz_level_time", second);
            jsonBodyObj.put("level_type","quiz");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // StringEntity can throw UnsupportedEncodingException, which the caller catches; a
        // JSONException above only leaves the body partly filled.
        StringEntity entity = new StringEntity(jsonBodyObj.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(ResultActivity.this, level_post_json_url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getString throws when status is missing; the catch then logs it and no sound
                    // plays, so the screen stays until the user leaves it.
                    String status = response.getString("status");

                    if (status.equalsIgnoreCase("1")){
                        levelCompletedSound();
                    }else {
                        levelCompletedSound();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                levelCompletedSound();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A reply that is not JSON returns to the level list too.
                levelCompletedSound();
            }
        });
    }

    /**
     * Once the sound ends, onBackPressed returns to LevelActivity. A reply that comes after the
     * screen was left plays nothing and opens nothing.
     */
    private void levelCompletedSound(){
        // levelCompleted is a field so that onDestroy can release it when the activity is
        // destroyed before the sound ends.
        if (isFinishing()) return;
        levelCompleted = MediaPlayer.create(this, R.raw.level_completed);
        levelCompleted.start();
        levelCompleted.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                levelCompleted.release();
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each player that was created; the catch keeps a failing release from escaping
        // onDestroy.
        try {
            if (mp != null){
                mp.release();
            }if (mp1 != null){
                mp1.release();
            }if (levelCompleted != null){
                levelCompleted.release();
            }
        }catch (IllegalStateException e){}
    }
}
