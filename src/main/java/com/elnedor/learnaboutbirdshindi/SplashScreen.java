/*
 * Shows a splash video while asking for runtime permissions, then opens MainActivity once the
 * timer fires or the user taps the screen. On first launch, when preferences still hold the
 * placeholder device id, it stores the device's ANDROID_ID and posts a registration record to the
 * analytics endpoint. A JSON failure reply restores the placeholder, so the next launch tries
 * again. The wait is 11 seconds on that first launch and 13 seconds otherwise; onStop cancels the
 * timer and onRestart starts a fresh one.
 */
package com.elnedor.learnaboutbirdshindi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity implements View.OnClickListener {
    Timer splashTimer;
    int splashTime = 0;
    String android_id;
    MediaPlayer mp;
    Preferences preferences;
    Handler mLoadingHandler =new Handler();
    RelativeLayout rel_splash;
    VideoView videoView;

    private ArrayList<String> permissions;
    private ArrayList<String> permissionsToRequest;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int ALL_PERMISSIONS_RESULT = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        preferences = Preferences.getInstance(this);
        permissions = new ArrayList<>();
        permissions.clear();
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.GET_ACCOUNTS");
        // Asks only for the listed permissions not yet granted; the video and the timer are set up
        // without waiting for the answer.
        requestPermission();
         videoView = findViewById(R.id.video_view);
        Uri video = Uri.parse("android.resource://" + getPackageName() +
                "/" + R.raw.splash_video);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Plays the video a single time; when it ends nothing happens, and the timer or a
                // tap moves on.
                mp.setLooping(false);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        rel_splash = findViewById(R.id.rel_splash);
        // deviceID is the stored placeholder meaning no id yet, so this branch runs on first
        // launch or after a failed registration.
        if (preferences.getKeyDeviceId().equals("deviceID")){
            android_id =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            preferences.setKeyDeviceId(android_id);
            // Example: a first launch opens MainActivity after 11,000 ms and any later launch
            // after 13,000 ms, unless the screen is tapped first.
            splashTime = 11000;
            try {
                analyticsDetail();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            splashTime = 13000;
        }
        rel_splash.setOnClickListener(this);
        timer();
    }

    private void requestPermission(){
        permissionsToRequest = findUnAskedPermissions(permissions);

        // On API 22 and below, hasPermission reports every permission as granted, so nothing is
        // requested there.
        if (permissionsToRequest.size() > 0)
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);

    }

    public void timer() {
        splashTimer = new Timer();
        // Both the delay and the period are splashTime, but the first run cancels the timer, so
        // MainActivity opens once. TimerTask runs on the Timer's own thread, so the work is moved
        // to the UI thread.
        splashTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        splashTimer.cancel();
                    }
                });

            }

        }, splashTime, splashTime);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        finish();
        // Cancelling stops the pending timer task from opening a second MainActivity.
        splashTimer.cancel();
    }

    /**
     * Posts a record with the new device id and zero or empty progress fields; success changes
     * nothing.
     */
    public void analyticsDetail() throws UnsupportedEncodingException {
        final String level_post_json_url = "https://analytics.example/app_analytics/app_analytics.php";
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("App_name", "Learn About Birds Hindi");
            jsonBodyObj.put("Device_id", android_id);
            jsonBodyObj.put("Location","");
            jsonBodyObj.put("Email","");
            jsonBodyObj.put("Level",  0);
            jsonBodyObj.put("quiz_level", 0);
            jsonBodyObj.put("quiz_level_time", "");
            jsonBodyObj.put("level_type","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = new StringEntity(jsonBodyObj.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(SplashScreen.this, level_post_json_url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Only a failure that carries a JSON error body restores the placeholder, so the
                // next launch registers again.
                preferences.setKeyDeviceId("deviceID");

            }
        });
    }

    private boolean hasPermission(String permission) {
        if (hasRuntimePermissions()) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        // Before API 23 permissions are granted at install, so true is returned without a check.
        return true;
    }

    /**
     * Collects the permissions from wanted that are not granted, keeping their order; an empty
     * result means nothing to request.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }


    private ArrayList<String> findRejectedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    private boolean hasRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The toast shows only when the request code matches and the counts of returned
        // permissions and results differ; the individual grant values do not affect it.
        if (requestCode == ALL_PERMISSIONS_RESULT && permissions.length != grantResults.length) {
            Toast.makeText(this, "Please re-launch app & grant all permissions", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stops and then releases the player; an IllegalStateException from a player in the wrong
        // state is ignored.
        try{
            if (mp != null){
                mp.stop();
                mp.release();
            }
        }catch (IllegalStateException i){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A screen the user has left opens nothing; onRestart starts the wait again.
        splashTimer.cancel();
        try{
            if (mp != null){
                mp.stop();
                mp.release();
            }
        }catch (IllegalStateException i){}
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh Timer restarts the full wait, so returning to this screen waits the whole
        // splashTime again.
        timer();
    }
}
