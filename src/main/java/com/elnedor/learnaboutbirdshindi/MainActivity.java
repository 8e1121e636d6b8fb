package com.elnedor.learnaboutbirdshindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: opens the level picker for learning or for the quiz ("type" "learn" or "quiz"), or
 * the drag-and-drop game.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_learn).setOnClickListener(this);
        findViewById(R.id.btn_quiz).setOnClickListener(this);
        findViewById(R.id.btn_game).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.btn_learn:
                in = new Intent(this, LevelActivity.class).putExtra("type", "learn");
                break;
            case R.id.btn_quiz:
                in = new Intent(this, LevelActivity.class).putExtra("type", "quiz");
                break;
            default:
                in = new Intent(this, Dragdrop.class);
                break;
        }
        startActivity(in);
        // Each screen is left by starting the next one, as LevelActivity does.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
