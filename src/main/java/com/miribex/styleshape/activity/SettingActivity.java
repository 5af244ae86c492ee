/*
 * Lets the user choose one of three saved-image sizes (1280, 960 or 612) with checkboxes that
 * behave like a radio group, and saves that choice plus two ON/OFF flags in the "Setting" section
 * of ConfigStore. initViews ticks the box that matches the stored value. From then on, each click
 * or check change unticks the other boxes, recolors the labels and calls saveSettings, which
 * writes the size and both flags. getSavedQuality and isSizeRotationOn are static, so the stored
 * values can be read without an instance of this screen.
 */
package com.miribex.styleshape.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.application.InstaShapeApplication;

import config.ConfigStore;

public class SettingActivity extends Activity {
	View topBackView;
	TextView versionText;
	/**
	 * Both flags start true and saveSettings writes them as "ON" or "OFF" on every save.
	 */
	boolean sizeRotation = true;
	boolean sizeScale = true;
    CheckBox checkBox1280;
    CheckBox checkBox960;
    CheckBox checkBox612;
    TextView text1280View;
    TextView text960View;
    TextView text612View;
    /**
     * Key under the "Setting" section; the size is stored as a decimal string such as "960".
     */
    static String qualityKey = "ImgQuality";
    /**
     * Static, so one value is shared by every instance and outlives this screen. The click
     * handlers overwrite it with the chosen size. It is the fallback when no box is ticked in
     * saveSettings, when nothing is stored in getSavedQuality, and when initViews restores from an
     * empty store.
     */
    static int defaultQuality = 960;
    /**
     * Static entry point that the inner listeners call to save the current state.
     */
    static void onQualityChanged(SettingActivity activity)
    {
    	activity.saveSettings();
    }
    /**
     * Checks the boxes in the order 1280, 960, 612 and saves the first ticked size; if none is
     * ticked, defaultQuality is saved. For example, with only the 612 box ticked, "612" is
     * written.
     */
    private void saveSettings()
    {
        int saveQ = defaultQuality;
        if(checkBox1280.isChecked())
            saveQ = 1280;
        else if(checkBox960.isChecked())
            saveQ = 960;
        else if(checkBox612.isChecked())
            saveQ = 612;
        ConfigStore.putString(InstaShapeApplication.getAppContext(), "Setting", qualityKey, String.valueOf(saveQ));
        // Read back right after writing, and used only for the verbose log at the end.
        String s = ConfigStore.getString(InstaShapeApplication.getAppContext(), "Setting", qualityKey);
		// Both flags are rewritten on every save, whether or not they changed.
		if (sizeRotation)
		{
			ConfigStore.putString(InstaShapeApplication.getAppContext(), "Setting", "SizeRotation","ON");
		}
		else
		{
			ConfigStore.putString(InstaShapeApplication.getAppContext(), "Setting", "SizeRotation","OFF");
		}
		if (sizeScale)
		{
			ConfigStore.putString(InstaShapeApplication.getAppContext(), "Setting", "SizeScale","ON");
		}
		else
		{
			ConfigStore.putString(InstaShapeApplication.getAppContext(), "Setting", "SizeScale","OFF");
		}

		Log.v("SettingActivity",s);

    }
    
    /**
     * Returns the stored size, or defaultQuality when the key is missing. The stored string is
     * parsed as a decimal int.
     */
    public static int  getSavedQuality()
    {
    	String s = ConfigStore.getString(InstaShapeApplication.getAppContext(), "Setting", qualityKey);
    	if(s==null)
    		s = String.valueOf(defaultQuality);
    	
    	int i = Integer.parseInt(s);
    	return i;
    }
    
	/**
	 * Looks up this package's versionName. On NameNotFoundException it returns null, and initViews
	 * then leaves the version label unchanged.
	 */
	private String getAppVersion()
	{
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
	/**
	 * Unlike getSavedQuality, this uses the Context passed in by the caller. A missing key counts
	 * as off, and only the exact, case-sensitive string "ON" counts as on.
	 */
	public static boolean isSizeRotationOn(Context context)
	{
    	String s = ConfigStore.getString(context, "Setting", "SizeRotation");
		if(s==null)
    	{
    		return false;
    	}
		else
		{
			return (s.compareTo("ON")==0);
		}
	}
	
	class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
	
	/**
	 * Must run after setContentView, because it looks views up by id. Each checkbox gets two
	 * listeners. The click handler keeps the tapped box ticked, stores its size in defaultQuality
	 * and saves. The checked-change listener unticks the other boxes and recolors the labels.
	 */
	public void initViews()
	{
		versionText = (TextView)findViewById(R.id.tx_version);
		String appver = getAppVersion();
		if(appver != null)
			versionText.setText("V"+appver);
		
		
        topBackView = findViewById(R.id.vTopBack);
        topBackView.setOnClickListener(new BackClickListener());
        
		checkBox1280=(CheckBox)findViewById(R.id.cb_1280);
		checkBox1280.setOnCheckedChangeListener(new Quality1280CheckListener());
		checkBox1280.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A CheckBox toggles before onClick runs, so tapping the ticked box unticks it
				// first; re-ticking it here keeps one box selected. Re-ticking also fires the
				// check listener, so a single tap can save twice.
				if(!checkBox1280.isChecked())
					checkBox1280.setChecked(true);
				defaultQuality = 1280;
				onQualityChanged(SettingActivity.this);
			}
			
		});
		
		checkBox960=(CheckBox)findViewById(R.id.cb_960);
		checkBox960.setOnCheckedChangeListener(new Quality960CheckListener());
		checkBox960.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!checkBox960.isChecked())
					checkBox960.setChecked(true);
				defaultQuality = 960;
				onQualityChanged(SettingActivity.this);
			}
			
		});
		
		checkBox612=(CheckBox)findViewById(R.id.cb_612);
		checkBox612.setOnCheckedChangeListener(new Quality612CheckListener());
		checkBox612.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!checkBox612.isChecked())
					checkBox612.setChecked(true);
				defaultQuality = 612;
				onQualityChanged(SettingActivity.this);
			}
			
		});
		
		text1280View = (TextView)findViewById(R.id.txt_1280);
        text960View = (TextView)findViewById(R.id.txt_960);
        text612View = (TextView)findViewById(R.id.txt_612);
        
        // Ticking a box here fires its check listener, which clears the other boxes, recolors the
        // labels and saves, so restoring also rewrites the stored settings. A stored value other
        // than "960", "1280" or "612" leaves every box unticked.
        String s = ConfigStore.getString(InstaShapeApplication.getAppContext(), "Setting", qualityKey);
        if(s!=null)
        {
        	if(s.equals("960"))
        	{
        		checkBox960.setChecked(true);
        	}
        	else if(s.equals("1280"))
        	{
        		checkBox1280.setChecked(true);
        	}
        	else if(s.equals("612"))
        	{
        		checkBox612.setChecked(true);
        	}
        	
        }
        else
        {
        	// Nothing is stored, so 612 is ticked only if defaultQuality was set to 612 earlier in
        	// this process. Any other value, including 1280, falls back to ticking 960.
        	if(defaultQuality == 612)
        	{
        		checkBox612.setChecked(true);
        	}
        	else{
        		checkBox960.setChecked(true);
        	}
        }

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_setting);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Acts only when its own box becomes ticked. Because unticking is ignored, the
     * setChecked(false) calls on the other boxes do not trigger further saves. The chosen label is
     * colored (74, 159, 209) and the other two (138, 136, 134).
     */
    class Quality960CheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (checkBox960.isChecked()) {
                checkBox612.setChecked(false);
                checkBox1280.setChecked(false);
                text960View.setTextColor(Color.rgb(74, 159, 209));
                text1280View.setTextColor(Color.rgb(138, 136, 134));
                text612View.setTextColor(Color.rgb(138, 136, 134));
                onQualityChanged(SettingActivity.this);
            }

        }

    }
    /**
     * Same pattern as the 960 listener, with 612 as the highlighted size.
     */
    class Quality612CheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (checkBox612.isChecked()) {
                checkBox960.setChecked(false);
                checkBox1280.setChecked(false);
                text612View.setTextColor(Color.rgb(74, 159, 209));
                text1280View.setTextColor(Color.rgb(138, 136, 134));
                text960View.setTextColor(Color.rgb(138, 136, 134));
                onQualityChanged(SettingActivity.this);
            }

        }

    }
    /**
     * Same pattern as the 960 listener, with 1280 as the highlighted size.
     */
    class Quality1280CheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (checkBox1280.isChecked()) {
                checkBox960.setChecked(false);
                checkBox612.setChecked(false);
                text1280View.setTextColor(Color.rgb(74, 159, 209));
                text960View.setTextColor(Color.rgb(138, 136, 134));
                text612View.setTextColor(Color.rgb(138, 136, 134));
                onQualityChanged(SettingActivity.this);
            }

        }

    }
}
