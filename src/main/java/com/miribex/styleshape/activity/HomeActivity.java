/*
 * Home screen that starts the collage, square, frame, shape and AI editors. Each button hands the
 * activity to HomeActivityPermissionsDispatcher instead of calling its open method directly. Every
 * open method logs the click to EventTracker and Flurry and increments launchCount. The first such
 * launch also copies the bg_save_show_rate config into SaveRateSettings.showRate. A click_edit
 * flag in the app_config preferences hides the "new" badge once square has been opened, and
 * permission results are forwarded back to the dispatcher.
 */
package com.miribex.styleshape.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.face.rate.RateManager;
import com.miribex.frame.activity.FrameMultiPhotoSelectorActivity;
import com.miribex.styleshape.R;
import com.miribex.styleshape.activity.aisuit.AIShapeEfffectListActivity;
import com.miribex.styleshape.activity.homeview.ViewHomeAi;
import com.miribex.styleshape.application.AppConfig;
import com.miribex.styleshape.application.InstaShapeApplication;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import lib.base.app.init.AppInitializer;
import lib.base.app.init.extra.ExtraInitializer;
import analytics.EventTracker;
import lib.base.app.task.delayed.DelayedStartTask;

public class HomeActivity extends Activity {

    private ViewHomeAi homeAiView;
    private SharedPreferences prefs;
    /**
     * Counts editor screens started from this instance; zero selects the first-launch branch, and
     * at onStop it marks a visit with no launch.
     */
    private int launchCount = 0;
    /**
     * Holds the type from the most recent AI click so launchAiEffect can read it later, after the
     * dispatcher has run.
     */
    private String aiType;
    /**
     * Time of the previous back press; starting at 0 makes the first press always show the exit
     * toast.
     */
    long lastBackPressTime = 0;

    /**
     * Sends a Flurry "home" event with the clicked id under the key "click".
     */
    private void trackClick(String idName) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("click", idName);
        FlurryAgent.logEvent("home", articleParams);
    }

    /**
     * Reads prefs, so it may only run after onCreate has assigned it.
     */
    public void setupListeners() {
        if (prefs.getBoolean("click_edit", false)) {
            findViewById(R.id.tv_new).setVisibility(View.GONE);
        }

        findViewById(R.id.collagebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class calls openCollage directly; the click goes through
                // HomeActivityPermissionsDispatcher instead.
                HomeActivityPermissionsDispatcher.openCollageWithPermissionCheck(HomeActivity.this);

            }
        });
        findViewById(R.id.squarebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              HomeActivityPermissionsDispatcher.openSquareWithPermissionCheck(HomeActivity.this);

            }
        });
        findViewById(R.id.framebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivityPermissionsDispatcher.openFrameWithPermissionCheck(HomeActivity.this);

            }
        });
        findViewById(R.id.shapebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivityPermissionsDispatcher.openShapeWithPermissionCheck(HomeActivity.this);

            }
        });
        findViewById(R.id.imgbt_seting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("home_set_click");
                trackClick("set");
                Intent intent = new Intent(HomeActivity.this, SetingActivity.class);
                startActivity(intent);
            }
        });
        homeAiView = (ViewHomeAi) findViewById(R.id.viewAI);
        homeAiView.setOnViewHomeAiClickListener(new ViewHomeAi.OnViewHomeAiClickListener() {
            @Override
            public void onAiClick(String type) {
                // Stored before dispatching because launchAiEffect takes no argument and reads the
                // type from this field.
                aiType = type;
                HomeActivityPermissionsDispatcher.launchAiEffectWithPermissionCheck(HomeActivity.this);
            }
        });

    }

    /**
     * Configures the material manager's endpoint and public key before the list opens, then passes
     * aiType as the "ai_type" extra, which AIShapeEfffectListActivity reads.
     */
    void launchAiEffect() {
        OnlineAIMaterialManager.getInstance(InstaShapeApplication.getContext()).setAiNetUrl("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupAI");
        OnlineAIMaterialManager.getInstance(InstaShapeApplication.getContext()).setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");
        EventTracker.track("home_" + aiType + "_click");
        trackClick(aiType);
        Intent intent = new Intent(HomeActivity.this, AIShapeEfffectListActivity.class);
        intent.putExtra("ai_type", aiType);
        startActivity(intent);
        // Only the first launch from this instance copies the rate setting; later launches only
        // increment the counter.
        if (launchCount == 0) {
            SaveRateSettings.showRate = AppConfig.getValue("bg_save_show_rate");
        }
        launchCount++;

    }


    void openCollage() {
        Intent intent = new Intent(HomeActivity.this, CollagePhotoSelector.class);
        startActivity(intent);
        EventTracker.track("home_collagebutton_click");
        trackClick("collage");
        if (launchCount == 0) {
            SaveRateSettings.showRate = AppConfig.getValue("bg_save_show_rate");
        }
        launchCount++;
    }

    void openSquare() {
        // The first square open persists click_edit as true with a synchronous commit and hides
        // the badge immediately, so the next setupListeners also hides it.
        if (!prefs.getBoolean("click_edit", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("click_edit", true); // Storing boolean - true/false
            editor.commit();
            findViewById(R.id.tv_new).setVisibility(View.GONE);
        }
        // Static mode set before startActivity; openShape sets a different value on the same
        // field.
        PhotoSelectorActivity.selectorMode = 3841;
        Intent intent = new Intent(HomeActivity.this, PhotoSelectorActivity.class);
        startActivity(intent);
        EventTracker.track("home_squarebutton_click");
        trackClick("square");
        if (launchCount == 0) {
            SaveRateSettings.showRate = AppConfig.getValue("bg_save_show_rate");
        }
        launchCount++;
    }

    void openFrame() {
        Intent intent = new Intent(HomeActivity.this, FrameMultiPhotoSelectorActivity.class);
        startActivity(intent);
        EventTracker.track("home_frame_button_click");
        trackClick("frame");
        if (launchCount == 0) {
            SaveRateSettings.showRate = AppConfig.getValue("bg_save_show_rate");
        }
        launchCount++;
    }


    void openShape() {
        PhotoSelectorActivity.selectorMode = 3842;
        Intent intent = new Intent(HomeActivity.this, PhotoSelectorActivity.class);
        startActivity(intent);
        EventTracker.track("home_shapebutton_click");
        trackClick("shape");
        if (launchCount == 0) {
            SaveRateSettings.showRate = AppConfig.getValue("bg_save_show_rate");
        }
        launchCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        // Runs after setContentView to make the home window fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be assigned before setupListeners, which reads click_edit from it.
        prefs = getSharedPreferences("app_config", MODE_PRIVATE);
        setupListeners();
        EventTracker.track("home_show_first");
        AppInitializer.init(this);

        ExtraInitializer.init(this);

        // Starts DelayedStartTask 3000 ms after creation, on the handler of the thread running
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DelayedStartTask().start(HomeActivity.this, null);
            }
        }, 1000 * 3);


        RateManager.getInstance(this).check();


        // Loads the AsyncTask class early
        try {
            // Any Throwable is printed and swallowed, so a failure here never aborts onCreate.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add_theme_color_bt item is handled here; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.add_theme_color_bt) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();

            // Example: a press at 10000 ms stores the time and shows the toast; a press at 11500
            // ms (1500 ≤ 2000) finishes the activity; a press at 12500 ms would restart the window
            // instead.
            if (currentTime - lastBackPressTime > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, "Tap back again to exit app", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher finish whichever open action was waiting on this request.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also fires when the settings screen is opened, because that path never increments
        // launchCount.
        if (launchCount == 0) {
            EventTracker.track("home_none_exit");
        }
    }
}
