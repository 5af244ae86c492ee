package com.miribex.styleshape.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.styleinstashape.R;
import com.valvatec.ui.PrivacyPolicyActivity;
import com.valvatec.ui.PolicyPopup;

import feedback.FeedbackHelper;
import share.ShareUtils;
import ads.core.AdUtils;

public class SetingActivity extends Activity {
    private String privacyPolicyUrl = "http://privacy.example/PrivacyPolicy/";

    private String getAppVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    private void setupViews() {
        findViewById(R.id.ly_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.seting_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String policyUrl = PolicyPopup.policyText = privacyPolicyUrl;
                openPrivacyPolicy(policyUrl, "Privacy Policy");
            }
        });
        findViewById(R.id.seting_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Resources resources = getResources();
                    ShareUtils.shareText(SetingActivity.this, null, resources.getString(R.string.app_name),
                            "photo collage maker to provide photo collage and photo frame edit for instagram，facebook." + resources.getString(R.string.home_share_url));
                } catch (Exception e) {
                }
            }
        });
        findViewById(R.id.seting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new FeedbackHelper(SetingActivity.this).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText("V" + getAppVersionName());
        AdUtils.bindUnlockClick(findViewById(R.id.seting_version), this);
    }

    public void openPrivacyPolicy(String policyUrl, String policyTitle) {
        try {
            PolicyPopup.trackPolicyPopup("click");
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("policy_title", policyTitle);
            intent.putExtra("url", policyUrl);
            intent.putExtra("upload_point", true);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "please reopen app and retry", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_seting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupViews();
    }
}
