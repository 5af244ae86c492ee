package com.miribex.styleshape.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstashape.R;

import analytics.EventTracker;
import app.config.RemoteConfigHelper;
import ads.interstitial.InterstitialAdDisplay;
import splash.SplashAd;
import startup.AppInitializer;

public class HomePageActivity extends AppCompatActivity {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private final Handler splashHandler = new Handler();

    void startBackgroundTasks() {
        EventTracker.logEvent("home_show_first");
        RemoteConfigHelper.fetchRemoteConfig(this);

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new SplashAd().show(HomePageActivity.this, null);
            }
        }, 3000L);

        AppInitializer.getInstance(this).init();
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    void initView() {
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = pagerAdapter.getTabView(i, tabLayout);
            if (tab != null) {
                tab.setPosition(i);
                tab.setCustomView(tabView);
            }
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
                    if (position == 0) {
                        tabView.setBackgroundColor(getColor(R.color.mag_bg_color));
                        textView.setTextColor(ContextCompat.getColorStateList(HomePageActivity.this, R.color.xml_tab_text_selector_night));
                    } else {
                        tabView.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(ContextCompat.getColorStateList(HomePageActivity.this, R.color.xml_tab_text_selector));
                    }
                    textView.setEnabled(false);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
                    if (position == 0) {
                        tabView.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(ContextCompat.getColorStateList(HomePageActivity.this, R.color.xml_tab_text_selector));
                    } else {
                        tabView.setBackgroundColor(getColor(R.color.mag_bg_color));
                        textView.setTextColor(ContextCompat.getColorStateList(HomePageActivity.this, R.color.xml_tab_text_selector_night));
                    }
                    textView.setEnabled(true);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportRequestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_page);

        tabLayout = (XTabLayout) findViewById(R.id.main_tab);
        viewPager = (ViewPager) findViewById(R.id.main_content);

        initView();
        startBackgroundTasks();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            long lastBackPressTime = 0;

            @Override
            public void handleOnBackPressed() {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime > 2000) {
                    lastBackPressTime = now;
                    Toast.makeText(HomePageActivity.this, "Tap back again to exit app", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterstitialAdDisplay.showIfEligible(this);
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
