/*
 * Loads the collage template lists for a given image count from JSON assets and hands them to a
 * listener off the calling thread. The public getTemplateInfoList runs both private loaders on a
 * pool thread, the name list first and then the template list. It reports onComplete only when
 * both lists are non-null, and onFail otherwise. Each loader first looks its key up in a map, then
 * builds an asset path from the image count, reads it through FileUtil and parses a JSON array
 * with fastjson. One shared instance holds the context used to open the assets.
 */
package com.bramerel.suit.collage.template;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.obvivex.collagelayout.template.TemplateInfo;

public class TemplateManager {

    private static final String TEMPLATE_ROOT_PATH = "template/";
    private static final String TEMPLATE_NAME_FILE = "template_name_group_%d.json";
    private static final String TEMPLATE_INFO_FILE = "template_mask_group_%d.json";

    /**
     * A null listener returns before any thread is started. Both callbacks run on the pool thread,
     * so a listener that updates views must post to the main thread itself.
     */
    public void getTemplateInfoList(final int imgCount, final OnTemplateInfoListener listener) {
        if (listener == null) {
            return;
        }
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                List<String> tempList = getTemplateNameList(imgCount);
                final List<TemplateInfo> list = getTemplateInfoList(imgCount);
                if (list != null && tempList != null) {
                    listener.onComplete(imgCount, list, tempList);
                } else {
                    listener.onFail();
                }
            }
        });
    }

    private Context mContext;
    private HashMap<String, List<String>> mTemplateNameMap = null;
    private HashMap<String, List<TemplateInfo>> mTemplateInfoMap = null;

    private TemplateManager(@NonNull Context context) {
        mContext = context;
        mTemplateNameMap = new HashMap<>();
        mTemplateInfoMap = new HashMap<>();
    }

    private List<TemplateInfo> getTemplateInfoList(int imgCount) {
        // For imgCount 3 the key is "template_mask_3" and the asset is
        // "template/template_mask_group_3.json"; Locale.ENGLISH keeps the digits ASCII whatever
        // the device locale.
        String key = String.format(Locale.ENGLISH, "template_mask_%d", imgCount);
        if (mTemplateInfoMap.containsKey(key)) {
            return mTemplateInfoMap.get(key);
        }
        String jsonName = TEMPLATE_ROOT_PATH + String.format(Locale.ENGLISH, TEMPLATE_INFO_FILE, imgCount);
        try {
            InputStream is = mContext.getAssets().open(jsonName);
            String json = FileUtil.readFile(is);
            // A null read closes the stream and returns null, which the caller reports as onFail;
            // a missing asset ends the same way through the IOException branch.
            if (json == null) {
                is.close();
                return null;
            }
            return JSON.parseArray(json, TemplateInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<String> getTemplateNameList(int imgCount) {
        String key = String.format(Locale.ENGLISH, "template_name_%d", imgCount);
        if (mTemplateNameMap.containsKey(key)) {
            return mTemplateNameMap.get(key);
        }
        // For imgCount 3 this opens "template/template_name_group_3.json".
        String jsonName = TEMPLATE_ROOT_PATH + String.format(Locale.ENGLISH, TEMPLATE_NAME_FILE, imgCount);
        try {
            InputStream is = mContext.getAssets().open(jsonName);
            String json = FileUtil.readFile(is);
            if (json == null) {
                is.close();
                return null;
            }
            return JSON.parseArray(json, String.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static TemplateManager _instance;

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static TemplateManager getInstance(@NonNull Context context) {
        if (_instance == null) {
            _instance = new TemplateManager(context);
        }
        return _instance;
    }

    public interface OnTemplateInfoListener {
        void onComplete(int imgCount, List<TemplateInfo> infos, List<String> names);

        void onFail();
    }

}
