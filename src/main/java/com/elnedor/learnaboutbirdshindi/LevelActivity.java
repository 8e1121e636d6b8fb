/*
 * Shows the three level tiles for learning or quiz mode, chosen by the "type" extra, hides the
 * lock overlays up to the stored level and zooms the newest unlocked tile. Tapping a level tile
 * opens LearnActivity or PlayActivity with its level number and closes this screen, while tapping
 * the lock on level 2 or 3 only shows a toast. Back opens MainActivity.
 */
package com.elnedor.learnaboutbirdshindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class LevelActivity extends Activity implements View.OnClickListener {

    /**
     * type "learn" selects learning mode, and any other value is treated as quiz mode.
     */
    String level, type;
    ImageView l1, l2, l3;
    /**
     * Lock overlays; ll1 is never hidden, and tapping it opens level 1 just like l1.
     */
    ImageView ll1, ll2, ll3;
    ImageView mHome;
    Animation zoomAnimation;
    Preferences preferences;
    int levelUnlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        preferences = Preferences.getInstance(this);
        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);

        type = getIntent().getStringExtra("type");
        mHome = findViewById(R.id.btn_home);
        l1 = findViewById(R.id.iv_level_one);
        l2 = findViewById(R.id.iv_level_two);
        l3 = findViewById(R.id.iv_level_three);
        ll1 = findViewById(R.id.iv_level_one_lock);
        ll2 = findViewById(R.id.iv_level_two_lock);
        ll3 = findViewById(R.id.iv_level_three_lock);

        mHome.setOnClickListener(this);
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l3.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        hideUnlockGame();

    }

    /**
     * Learn mode clamps a stored level above 3 back to 3 and writes that clamp to storage, while
     * quiz mode uses its stored level as it is.
     */
    private void hideUnlockGame() {
        if (type.equals("learn")) {
            if (preferences.getLevelEasy() > 3) {
                levelUnlocked = 3;
                preferences.setLevelEasy(3);
            } else {
                levelUnlocked = preferences.getLevelEasy();
            }
        } else {
            levelUnlocked = preferences.getLevelQuiz();
        }
        ImageView[] ll = {ll2, ll3};
        ImageView[] img = {l1, l2, l3};

        // Hides the locks of levels 2 through levelUnlocked: with 3 unlocked, i runs over 0 and 1
        // and hides ll2 and ll3, and with 0 or 1 the loop does not run.
        for (int i = 0; i < levelUnlocked - 1; i++) {
            ll[i].setVisibility(View.INVISIBLE);
        }
        // The zoom marks the highest unlocked tile, so level 2 animates img[1], and 0 falls back
        // to the first tile.
        if (levelUnlocked == 0) {
            img[levelUnlocked].startAnimation(zoomAnimation);
        } else {
            img[levelUnlocked - 1].startAnimation(zoomAnimation);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_home:
                onBackPressed();
                break;
            case R.id.iv_level_one:
                myIntent(1);
                break;
            case R.id.iv_level_two:
                myIntent(2);
                break;
            case R.id.iv_level_three:
                myIntent(3);
                break;
            case R.id.iv_level_one_lock:
                myIntent(1);
                break;
            case R.id.iv_level_two_lock:
                Toast.makeText(getApplicationContext(), "अनलॉक करने के लिए पिछले स्तर को पूरा करें", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_level_three_lock:
                Toast.makeText(getApplicationContext(), "अनलॉक करने के लिए पिछले स्तर को पूरा करें", Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    /**
     * Both targets read "myLevel", and only PlayActivity also gets a count of 0; finish removes
     * this screen, and LearnActivity opens a new one when it is left.
     */
    private void myIntent(int step) {
        Intent in;
        if (type.equals("learn")) {
            in = new Intent(this, LearnActivity.class);
        } else {
            in = new Intent(this, PlayActivity.class);
            in.putExtra("count", 0);
        }

        in.putExtra("myLevel", step);
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves by starting a new MainActivity instead of relying on the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
