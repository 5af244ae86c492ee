/*
 * Builds the home screen: onCreateView inflates the layout, and setupHome then stores the context
 * and preferences, wires the buttons, logs the first show, fetches remote config, offers an
 * interstitial and schedules a splash ad. Each feature button calls ShapePermissionHelper with the
 * permission set for the SDK level. The helper either launches at once or requests permissions,
 * and the result returns through onRequestPermissionsResult to a launch method and then to an open
 * method that starts the feature's screen. openCount is shared by the open methods and onStop, and
 * aiType carries the chosen AI type across the permission prompt and recreation.
 */
package com.miribex.styleshape.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miribex.frame.activity.FrameMultiPhotoSelectorActivity;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.aisuit.AIShapeEffectListActivity;
import com.miribex.styleshape.activity.homeview.ViewHomeAi;
import com.miribex.styleshape.application.InstaShapeApplication;
import com.garnobex.ai.online.OnlineAIMaterialManager;

import analytics.EventTracker;
import app.config.RemoteConfigHelper;
import ads.interstitial.InterstitialAdDisplay;
import splash.SplashAd;
import startup.AppInitializer;
import features.FeatureSwitch;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.systext.data.TypefaceDataManager;

public class HomeFragment extends Fragment {

    private ViewHomeAi aiView;
    /**
     * Counts the features opened from this fragment instance. The first open copies the
     * bg_save_show_rate switch into ShapeConfig.showRateOnSave, and onStop logs an unused exit
     * while the count is still zero. The count is not saved, so a recreated fragment starts again
     * from zero.
     */
    private int openCount = 0;

    /**
     * AI type chosen in the home AI view. It is null until a type is clicked or restored, and it
     * is saved in onSaveInstanceState.
     */
    private String aiType;
    /**
     * Set in setupHome from requireContext(); used for intents and the splash ad.
     */
    private Context context;
    /**
     * The private app_config preferences, which hold the click_edit flag.
     */
    private SharedPreferences prefs;

    /**
     * Inflated layout root that findView searches, so it must be assigned before initView runs.
     */
    private View rootView;

    /**
     * Kept so that onDestroyView can cancel the delayed splash post.
     */
    private Handler splashHandler;

    /**
     * Wires the home buttons; it reads prefs and rootView, so setupHome must assign both of them
     * first.
     */
    private void initView() {
        // 是否点击过Square
        boolean clickEdit = prefs.getBoolean("click_edit", false);
        // Once openSquare has stored click_edit as true, the new badge on the edit button stays
        // hidden on later launches.
        if (clickEdit) {
            findView(R.id.icon_edit_new).setVisibility(View.GONE);
        }

        // Android 13+ asks for READ_MEDIA_IMAGES instead of the storage permissions
        findView(R.id.btn_shape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Both branches reach openShape: the media path through launchShapeAgain, the
                    // storage path through launchShape.
                    ShapePermissionHelper.requestShapeMedia(HomeFragment.this);
                } else {
                    ShapePermissionHelper.requestShapeStorage(HomeFragment.this);
                }
            }
        });


        findView(R.id.btn_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Both branches reach openFrame, through launchFrameAgain or launchFrame.
                    ShapePermissionHelper.requestFrameMedia(HomeFragment.this);
                } else {
                    ShapePermissionHelper.requestFrameStorage(HomeFragment.this);
                }
            }
        });

        findView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Both branches reach openSquare, through launchSquareAgain or launchSquare.
                    ShapePermissionHelper.requestSquareMedia(HomeFragment.this);
                } else {
                    ShapePermissionHelper.requestSquareStorage(HomeFragment.this);
                }
            }
        });

        findView(R.id.btn_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Both branches reach openCollage, through launchCollageAgain or
                    // launchCollage.
                    ShapePermissionHelper.requestCollageMedia(HomeFragment.this);
                } else {
                    ShapePermissionHelper.requestCollageStorage(HomeFragment.this);
                }
            }
        });

        findView(R.id.home_seting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings click is logged twice: once as a plain event, and once as the home
                // event with click=set.
                EventTracker.logEvent("home_set_click");
                trackEvent("set");
                Intent intent = new Intent(context, SetingActivity.class);
                startActivity(intent);
            }
        });
        // A long press on the gear opens the home menu (Settings: the save quality).
        registerForContextMenu(findView(R.id.home_seting));


        aiView = (ViewHomeAi) findView(R.id.home_ai);
        aiView.setOnViewHomeAiClickListener(new ViewHomeAi.HomeAiClickListener() {
            @Override
            public void onClick(String type) {
                // Stored before the permission request, because the grant can arrive later through
                // onRequestPermissionsResult, and openAiList reads aiType at that point.
                aiType = type;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ShapePermissionHelper.requestAiMedia(HomeFragment.this);
                } else {
                    ShapePermissionHelper.requestAiStorage(HomeFragment.this);
                }
            }
        });
    }

    /**
     * Looks up a child of rootView; findViewById gives null for an id missing from the layout.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * On every call, sets the AI material manager's download URL and public key, logs the click
     * under the current aiType, and starts the effect list with aiType as the ai_type extra.
     * Unlike the other open methods it leaves openCount untouched, so if only the AI list is
     * opened, onStop still logs home_none_exit.
     */
    protected void openAiList() {
        OnlineAIMaterialManager.getInstance(InstaShapeApplication.getAppContext()).setAiNetUrl("https://s1.material-cdn.example/Material_library/public/V2/InstaShape/getGroupAI");
        OnlineAIMaterialManager.getInstance(InstaShapeApplication.getAppContext()).setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");
        EventTracker.logEvent("home_" + aiType + "_click");
        trackEvent(aiType);
        Intent intent = new Intent(context, AIShapeEffectListActivity.class);
        intent.putExtra("ai_type", aiType);
        startActivity(intent);
    }

    /**
     * Prepares typefaces before starting the collage selector, then logs the click. Only on the
     * first open of this fragment instance does ShapeConfig.showRateOnSave take the value of the
     * bg_save_show_rate switch; later opens leave it as it is.
     */
    protected void openCollage() {
        prepareTypefaces();

        Intent intent = new Intent(context, CollagePhotoSelector.class);
        startActivity(intent);
        EventTracker.logEvent("home_collagebutton_click");
        trackEvent("collage");
        if (openCount == 0) {
            ShapeConfig.showRateOnSave = FeatureSwitch.isEnabled("bg_save_show_rate");
        }
        openCount++;
    }

    /**
     * Follows the same pattern as openCollage without the typeface setup: start the frame
     * selector, log, and on the first open copy the switch into ShapeConfig.showRateOnSave.
     */
    protected void openFrame() {
        Intent intent = new Intent(context, FrameMultiPhotoSelectorActivity.class);
        startActivity(intent);

        EventTracker.logEvent("home_frame_button_click");
        trackEvent("frame");
        if (openCount == 0) {
            ShapeConfig.showRateOnSave = FeatureSwitch.isEnabled("bg_save_show_rate");
        }
        openCount++;
    }

    protected void openShape() {
        // The mode goes through a shared static field rather than an intent extra, so it must be
        // set before startActivity; openSquare writes a different value to the same field.
        PhotoSelectorActivity.pickMode = 3842;
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        startActivity(intent);

        EventTracker.logEvent("home_shapebutton_click");
        trackEvent("shape");
        if (openCount == 0) {
            ShapeConfig.showRateOnSave = FeatureSwitch.isEnabled("bg_save_show_rate");
        }
        openCount++;
    }

    /**
     * On first use, clears the new badge and stores click_edit so that initView hides the badge on
     * later launches. It then prepares typefaces and starts the photo selector in the square mode.
     */
    protected void openSquare() {
        // 标记已点击
        boolean clickEdit = prefs.getBoolean("click_edit", false);
        if (!clickEdit) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("click_edit", true);
            // commit writes synchronously, so the flag is stored before the selector starts.
            editor.commit();

            findView(R.id.icon_edit_new).setVisibility(View.GONE);
        }

        prepareTypefaces();

        PhotoSelectorActivity.pickMode = 3841;
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        startActivity(intent);
        EventTracker.logEvent("home_squarebutton_click");
        trackEvent("square");
        if (openCount == 0) {
            ShapeConfig.showRateOnSave = FeatureSwitch.isEnabled("bg_save_show_rate");
        }
        openCount++;
    }

    /**
     * Points the typeface manager at a bundled JSON list, a download URL and a public key before
     * the collage and square screens start. It calls getActivity(), so it must run while the
     * fragment is attached.
     */
    protected void prepareTypefaces() {
        TypefaceDataManager.getInstance(getActivity().getApplicationContext()).setLocalJsonPath("nfonts/systext_typeface_local.json");
        TypefaceDataManager.getInstance(getActivity().getApplicationContext()).setNetUrl("https://s1.material-cdn.example/Material_library/public/V2/InstaShape/getGroupFonts");
        TypefaceDataManager.getInstance(getActivity().getApplicationContext()).setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");
    }

    /**
     * Runs from onCreateView each time the view is created, so the first-show event, the
     * interstitial check and the splash post repeat whenever the view is rebuilt.
     */
    private void setupHome() {
        context = requireContext();
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);

        // Must follow the assignment of context and prefs, because the button setup reads prefs.
        initView();

        EventTracker.logEvent("home_show_first");

        RemoteConfigHelper.fetchRemoteConfig(context);

        InterstitialAdDisplay.showIfEligible(getActivity());

        // Handler() binds to the current thread's looper, here the main thread. The splash shows
        // 3 s later unless the view is destroyed first, which removes the pending post.
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the context captured in setupHome rather than requireContext(), so the post
                // does not call into the fragment's attachment state when it runs.
                new SplashAd().show(context, null);
            }
        }, 3000);

        AppInitializer.getInstance(context.getApplicationContext()).init();

        // Loads AsyncTask by name at this point; any failure is printed and swallowed, so setup
        // still finishes.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Sends one home event with a single click entry; for example, trackEvent("frame") sends home
     * with {click=frame}.
     */
    private void trackEvent(String s) {
        Map<String,String> map = new HashMap<>();
        map.put("click", s);
        EventTracker.track("home", map);
    }

    /**
     * Inflates the activity_home menu for the long-pressed gear; a chosen item is handled through
     * onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        requireActivity().getMenuInflater().inflate(R.menu.activity_home, menu);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the chosen AI type so that openAiList has it after recreation.
        if (savedInstanceState != null) {
            aiType = savedInstanceState.getString("ai_type");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ai_type", aiType);
    }

    /**
     * Passing null removes every pending post and message on this handler, which cancels the
     * splash if its 3 s delay has not yet run out.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setupHome();
        return rootView;
    }

    /**
     * Only menu_settings is handled here; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(context, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Context menu choices share the options menu handling.
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        return onOptionsItemSelected(item);
    }

    /**
     * This forwarding is what turns a granted prompt into a launch; the helper matches the request
     * code to its feature.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ShapePermissionHelper.onPermissionResult(HomeFragment.this, requestCode, grantResults);
    }

    /**
     * Logs home_none_exit on each stop while nothing has been opened from this instance.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (openCount == 0) {
            EventTracker.logEvent("home_none_exit");
        }
    }

    /**
     * Called by ShapePermissionHelper. The plain methods serve the storage path and the Again
     * methods the media path, but each pair runs the same open method.
     */
    void launchShape() {
        openShape();
    }

    void launchShapeAgain() {
        openShape();
    }

    void launchFrame() {
        openFrame();
    }

    void launchFrameAgain() {
        openFrame();
    }

    void launchCollage() {
        openCollage();
    }

    void launchCollageAgain() {
        openCollage();
    }

    void launchSquare() {
        openSquare();
    }

    void launchSquareAgain() {
        openSquare();
    }

    void launchAi() {
        openAiList();
    }

    void launchAiAgain() {
        openAiList();
    }
}
