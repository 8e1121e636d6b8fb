/*
 * Shows one bird at a time for the level given in the "myLevel" extra, with its picture, its name
 * and its spoken sound, and lets the child step through the list with buttons, swipes or a timed
 * auto-play. Three parallel resource arrays share the index i, so every path that moves i updates
 * picture, name and sound from the same position. Reaching the last bird through play_sound may
 * raise the stored learn level and report it to an analytics endpoint. Each outcome of that ends
 * in levelCompletedSound, whose completion calls onBackPressed to return to LevelActivity. The
 * lifecycle callbacks stop the timer and the current player so nothing keeps running off screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all four buttons itself through onClick, while the swipe area gets its own listener in
 * onCreate.
 */
public class LearnActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView btn_home, btn_play, btn_next, btn_prev;
    TextView txt_bird_name;
    ImageView img_object;
    RelativeLayout rl_swipe;
    /**
     * Parallel arrays: entry k of each belongs to the same bird, so they must keep equal length
     * and order, and i indexes all three.
     */
    int[] ar_bird_objects, ar_bird_name, ar_bird_name_sound;
    /**
     * mediaPlayer holds whichever bird sound was created last, and levelCompleted holds the
     * end-of-level jingle.
     */
    MediaPlayer mediaPlayer, levelCompleted;
    /**
     * Created as a field on the main thread, so Runnables posted to it from the Timer thread run
     * where views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Current position in the bird arrays, kept between 0 and length minus 1.
     */
    int i = 0;
    int b_sou = 0;
    Timer timer;
    TimerTask timerTask;
    int count;
    /**
     * True while auto-play runs; it picks the button icon and decides whether onResume restarts
     * the timer.
     */
    boolean isPressed = false;
    Typeface tf;
    Preferences preferences;
    int myLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        getSupportActionBar().hide();
        preferences = Preferences.getInstance(this);
        // Falls back to level 1 when the extra is missing.
        myLevel = getIntent().getIntExtra("myLevel", 1);
        // The views must be found before the level branch below writes the first name and picture
        // into them.
        getReferenceID();
        // Levels 1 and 2 have nine birds each, and any other value falls to the last branch, which
        // has ten.
        if (myLevel == 1) {
            ar_bird_objects = null;
            ar_bird_name = null;
            ar_bird_name_sound = null;
            ar_bird_objects = new int[]{R.drawable.bulbul,
                    R.drawable.crow,
                    R.drawable.duck,
                    R.drawable.eagle,
                    R.drawable.hen,
                    R.drawable.owl,
                    R.drawable.parrot,
                    R.drawable.pecock,
                    R.drawable.pegion};
            ar_bird_name = new int[]{R.string.s_bulbul,
                    R.string.s_crow,
                    R.string.s_duck,
                    R.string.s_eagle,
                    R.string.s_hen,
                    R.string.s_owl,
                    R.string.s_parrot,
                    R.string.s_peacock,
                    R.string.s_pigeon};
            ar_bird_name_sound = new int[]{R.raw.bulbul,
                    R.raw.crow,
                    R.raw.duck,
                    R.raw.eagle,
                    R.raw.hen,
                    R.raw.owl,
                    R.raw.parrot,
                    R.raw.peacock,
                    R.raw.pigeon};
            // Shows entry 0 so the screen matches i before any navigation.
            txt_bird_name.setText(getString(ar_bird_name[0]));
            img_object.setImageResource(ar_bird_objects[0]);
        } else if (myLevel == 2) {
            ar_bird_objects = null;
            ar_bird_name = null;
            ar_bird_name_sound = null;
            ar_bird_objects = new int[]{R.drawable.crane,
                    R.drawable.cockoo,
                    R.drawable.dove,
                    R.drawable.kiwi,
                    R.drawable.nightingale,
                    R.drawable.ostrich,
                    R.drawable.sparrow,
                    R.drawable.swan,
                    R.drawable.vulture};
            ar_bird_name = new int[]{R.string.s_crane,
                    R.string.s_cuckoo,
                    R.string.s_dove,
                    R.string.s_kiwi,
                    R.string.s_nightingale,
                    R.string.s_ostrich,
                    R.string.s_sparrow,
                    R.string.s_swan,
                    R.string.s_vulture};
            ar_bird_name_sound = new int[]{R.raw.crane,
                    R.raw.cuckoo,
                    R.raw.dove,
                    R.raw.kiwi,
                    R.raw.nightingale,
                    R.raw.ostrich,
                    R.raw.sparrow,
                    R.raw.swan,
                    R.raw.vulture};
            txt_bird_name.setText(getString(ar_bird_name[0]));
            img_object.setImageResource(ar_bird_objects[0]);
        } else {
            ar_bird_objects = null;
            ar_bird_name = null;
            ar_bird_name_sound = null;
            ar_bird_objects = new int[]{R.drawable.flamingo,
                    R.drawable.hummingbird,
                    R.drawable.pelican,
                    R.drawable.penguin,
                    R.drawable.quill,
                    R.drawable.robin,
                    R.drawable.stork,
                    R.drawable.tailor_bird,
                    R.drawable.woodpecker,
                    R.drawable.weaver_bird};
            ar_bird_name = new int[]{R.string.s_flamingo,
                    R.string.s_hummingbird,
                    R.string.s_pelican,
                    R.string.s_penguin,
                    R.string.s_quail,
                    R.string.s_robin,
                    R.string.s_stork,
                    R.string.s_tailorbird,
                    R.string.s_woodpecker,
                    R.string.s_weaver_bird};
            ar_bird_name_sound = new int[]{R.raw.flamingo,
                    R.raw.hummingbird,
                    R.raw.pelican,
                    R.raw.penguin,
                    R.raw.quail,
                    R.raw.robin,
                    R.raw.stork,
                    R.raw.tailor_bird,
                    R.raw.woodpecker,
                    R.raw.weaverbird};
            txt_bird_name.setText(getString(ar_bird_name[0]));
            img_object.setImageResource(ar_bird_objects[0]);
        }
        // Loads the font from assets and gives the name a black glow of radius 5 with no offset.
        tf = Typeface.createFromAsset(getAssets(), "fonts/Noteworthy.ttc");
        txt_bird_name.setTypeface(tf);
        txt_bird_name.setShadowLayer(5, 0, 0, Color.BLACK);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        // b_sou starts at 0 and nothing here assigns it, so the first bird's sound is queued one
        // second after creation.
        if (b_sou == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The completion listener releases this player while the field still points at
                    // it, which is why the later stop calls sit inside IllegalStateException
                    // handlers.
                    mediaPlayer = MediaPlayer.create(LearnActivity.this, ar_bird_name_sound[0]);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.start();
                }
            }, 1000);
        }

        //RelativeLayout for swipe....
        rl_swipe.setOnTouchListener(new OnSwipeTouchListener(LearnActivity.this) {

            // Swiping right steps back like btn_prev, and at index 0 it does nothing.
            @Override
            public void onSwipeRight() {
                if (i > 0) {
                    i--;
                    img_object.setImageResource(ar_bird_objects[i]);
                    txt_bird_name.setText(getString(ar_bird_name[i]));
                    play_sound(ar_bird_name_sound[i]);
                }
            }

            @Override
            public void onSwipeLeft() {
                // Swiping left advances like btn_next; at the last index (for example i = 8 of
                // nine birds) it only logs.
                if (ar_bird_name.length == i + 1) {
                    Log.d("learnActivity", "else...");
                } else {
                    Log.d("learnActivity", "if...");
                    i++;
                    txt_bird_name.setText(getString(ar_bird_name[i]));
                    img_object.setImageResource(ar_bird_objects[i]);
                    play_sound(ar_bird_name_sound[i]);
                }
            }

            // Vertical swipes are ignored.
            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but a view matches at most one of the four
        // buttons.
        if (v.equals(btn_home)) {
            // The timer is stopped before leaving so no further tick reaches this activity's
            // views.
            stoptimertask();
            onBackPressed();
        }
        if (v.equals(btn_next)) {
            // Next does nothing at the last bird; otherwise it plays the new bird through
            // play_sound, which hides the arrows until that sound ends.
            if (ar_bird_name.length == i + 1) {
                Log.d("learnActivity", "else...");
            } else {
                Log.d("learnActivity", "if...");
                i++;
                txt_bird_name.setText(getString(ar_bird_name[i]));
                img_object.setImageResource(ar_bird_objects[i]);
                play_sound(ar_bird_name_sound[i]);
            }
        }
        if (v.equals(btn_prev)) {
            Log.d("back", "back,,,");
            if (i > 0) {
                i--;
                img_object.setImageResource(ar_bird_objects[i]);
                txt_bird_name.setText(getString(ar_bird_name[i]));
                play_sound(ar_bird_name_sound[i]);
            }
        }
        if (v.equals(btn_play)) {
            // Toggle: while running it restores the play icon and cancels, otherwise it shows
            // pause and starts ticking, and isPressed flips after either branch.
            if (isPressed) {
                btn_play.setBackground(getResources().getDrawable(R.drawable.btn_play));
                stoptimertask();
            } else {
                btn_play.setBackground(getResources().getDrawable(R.drawable.btn_pause));
                startTimer();
            }
            isPressed = !isPressed;
        }
    }

    //timer method for automatic play the sound and images...
    public void startTimer() {
        // A new Timer is made each time because a cancelled java.util.Timer cannot schedule again.
        timer = new Timer();
        initializeTimerTask();
        // The first tick fires after 3000 ms and then every 2000 ms, at 3 s, 5 s, 7 s and so on.
        timer.schedule(timerTask, 3000, 2000);
    }

    public void stoptimertask() {
        // stop the timer, if it's not already null
        if (timer != null) {
            // Nulling the field lets repeated calls from onPause, onStop and the home button skip
            // this block.
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {
        // run executes on the Timer's background thread, so all view and player work is posted to
        // handler.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // At the last bird i stays put, and that bird is shown and spoken again on
                        // every tick; otherwise i advances by one first. Auto-play does not go
                        // through play_sound, so it neither hides the arrows nor triggers level
                        // completion.
                        if (ar_bird_name.length == i + 1) {
                        } else {
                            if (b_sou == 0) {
                                i++;
                            }
                        }
                        img_object.setImageResource(ar_bird_objects[i]);
                        txt_bird_name.setText(getString(ar_bird_name[i]));
                        mediaPlayer = MediaPlayer.create(LearnActivity.this, ar_bird_name_sound[i]);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start();
                    }
                });
            }
        };
    }


    @Override
    public void onBackPressed() {
        // A NullPointerException from the framework's back handling is swallowed so the navigation
        // below still runs.
        try {
            super.onBackPressed();
        } catch (NullPointerException e) {
        }
        stoptimertask();
        // Always returns to the level list in learn mode, where the stored level decides the
        // locks.
        Intent in = new Intent(LearnActivity.this, LevelActivity.class);
        in.putExtra("type", "learn");
        startActivity(in);
        finish();
        // The fade pair applies to the switch just made by startActivity and finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        try {
            // Stops and releases the last bird player; if its completion listener already released
            // it, stop throws IllegalStateException, which is caught here.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void getReferenceID() {
        btn_next = findViewById(R.id.btn_next);
        btn_prev = findViewById(R.id.btn_prev);
        btn_home = findViewById(R.id.btn_home);
        btn_play = findViewById(R.id.btn_play);
        txt_bird_name = findViewById(R.id.txt_bird_name);
        img_object = findViewById(R.id.img_object);
        rl_swipe = findViewById(R.id.rl_swipe);
    }

    /**
     * The parameter is a raw sound resource and shadows the field of the same name.
     */
    public void play_sound(int b_sou) {
        // The arrow buttons stay hidden while the name plays, so they can't be tapped until it
        // finishes; swipes are not blocked.
        btn_next.setVisibility(View.INVISIBLE);
        btn_prev.setVisibility(View.INVISIBLE);
        mediaPlayer = MediaPlayer.create(LearnActivity.this, b_sou);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                btn_next.setVisibility(View.VISIBLE);
                btn_prev.setVisibility(View.VISIBLE);
                // Completion logic runs only when the sound that just ended belongs to the last
                // bird.
                if (ar_bird_name.length == i + 1) {
                    btn_next.setVisibility(View.INVISIBLE);
                    btn_prev.setVisibility(View.INVISIBLE);
                    btn_play.setVisibility(View.INVISIBLE);
                    // Only finishing the highest unlocked level counts as progress: with stored
                    // level 1 and myLevel 1 it stores 2 and reports, while replaying level 1 with
                    // stored level 3 only plays the jingle.
                    if (myLevel == preferences.getLevelEasy()) {
                        // Stored level 3 is the cap, so finishing level 3 never raises it.
                        if (preferences.getLevelEasy() != 3) {
                            preferences.setLevelEasy(myLevel + 1);
                            try {
                                // On this path the jingle is played from the HTTP response
                                // handlers.
                                postLearnLevel();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            levelCompletedSound();
                        }
                    } else {
                        levelCompletedSound();
                    }
                }
            }
        });
        mediaPlayer.start();
    }

    @Override
    protected void onPause() {
        // Stops auto-play and the bird sound while off screen, and keeps isPressed so onResume can
        // restart.
        stoptimertask();
        super.onPause();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onStop() {
        // Repeats the onPause cleanup; both tolerate a null timer and an already released player.
        stoptimertask();
        super.onStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any leftover bird sound is stopped rather than resumed.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
        // Auto-play that onPause stopped goes on, as the pause icon shows.
        if (isPressed) {
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final release of both players when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (levelCompleted != null) {
            levelCompleted.release();
        }
    }

    public void postLearnLevel() throws UnsupportedEncodingException {
        // Builds a JSON body describing the finished learn level and posts it without blocking the
        // UI.
        String url = "https://analytics.example/app_analytics/app_analytics.php";
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("App_name", "Learn About Birds Hindi");
            jsonParams.put("Device_id", preferences.getKeyDeviceId());
            // When the stored location equals the literal "location", an empty string is sent;
            // Email follows the same rule with "myEmail".
            if (!preferences.getMyLocation().equals("location"))
                jsonParams.put("Location", preferences.getMyLocation());
            else
                jsonParams.put("Location", "");
            if (!preferences.getMyEmail().equals("myEmail"))
                jsonParams.put("Email", preferences.getMyEmail());
            else
                jsonParams.put("Email", "");
            // Level is the level just finished, not the newly stored value.
            jsonParams.put("Level", myLevel);
            jsonParams.put("quiz_level", preferences.getLevelQuiz());
            jsonParams.put("quiz_level_time", "");
            jsonParams.put("level_type", "learn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The StringEntity constructor is what may throw UnsupportedEncodingException, which
        // play_sound catches.
        StringEntity entity = new StringEntity(jsonParams.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // A success with any status value and both failure kinds all end in levelCompletedSound,
        // so what the server answers never changes how the level ends.
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A JSON reply without "status" throws JSONException, which is logged, and
                    // then no jingle plays.
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        levelCompletedSound();
                    } else {
                        levelCompletedSound();
                    }
                } catch (JSONException e) {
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
                // A reply that is not JSON ends the level the same way.
                levelCompletedSound();
            }
        });
    }

    /**
     * Plays the level-completed jingle and, when it ends, returns to the level list through
     * onBackPressed.
     */
    private void levelCompletedSound() {
        // A reply that comes after the screen was left plays nothing and opens nothing.
        if (isFinishing()) return;
        // Each call creates a new player, and the field keeps the latest one so onDestroy can
        // release it.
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
}
