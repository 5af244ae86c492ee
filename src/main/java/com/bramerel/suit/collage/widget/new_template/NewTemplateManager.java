/*
 * Loads template names and template mask data for a given piece count from JSON files in the app
 * assets, parsing them with fastjson. The public getTemplateInfoList runs both loads on a
 * background thread. It reports through OnTemplateInfoListener: onComplete when both lists were
 * read and onFail otherwise. One instance is kept, created lazily from the first Context passed
 * in, and the two maps are checked by a count-based key before any asset is opened.
 */
package com.bramerel.suit.collage.widget.new_template;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.collage.widget.template.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class NewTemplateManager {

    public interface OnTemplateInfoListener {

        /**
         * Runs on the worker thread that did the loading, not on the main thread; size echoes the
         * requested count.
         */
        void onComplete(int size,List<NewTemplateInfo> templateInfoList, List<String> templateNames);

        void onFail();
    }

    private static final String TEMPLATE_ROOT_PATH        = "new_template/";
    /**
     * The %d is replaced with the piece count, so size 4 reads
     * "new_template/template_name_group_4.json".
     */
    private static final String TEMPLATE_NAME_FILE = "template_name_group_%d.json";
    private static final String TEMPLATE_INFO_FILE = "template_mask_group_%d.json";

    /**
     * Created on the first getInstance call; the context passed to any later call is ignored.
     */
    private static NewTemplateManager _instance;
    private HashMap<String, List<String>> mTemplateNameMap = null;
    private HashMap<String,List<NewTemplateInfo>> mTemplateInfoMap = null;

    private Context mContext = null;

    private NewTemplateManager(@NonNull Context context) {
        mContext = context;
        mTemplateNameMap = new HashMap<String, List<String>>();
        mTemplateInfoMap = new HashMap<String, List<NewTemplateInfo>>();
    }

    public static NewTemplateManager getInstance(@NonNull Context context) {
        if(_instance == null) {
            _instance = new NewTemplateManager(context);
        }
        return _instance;
    }

    /**
     * Returns the map entry when the key is present; otherwise it parses the asset as a JSON array
     * of strings. Returns null if the file cannot be opened or read, or if readFile yields null.
     */
    private List<String> getTemplateNameList(int size) {
        final String key = String.format(Locale.ENGLISH,"template_name_%d",size);
        if(mTemplateNameMap.containsKey(key)) {
            return mTemplateNameMap.get(key);
        }
        String fn = TEMPLATE_ROOT_PATH + String.format(Locale.ENGLISH,TEMPLATE_NAME_FILE,size);
        InputStream is = null;
        try {
            is = mContext.getAssets().open(fn);
            String content = FileUtil.readFile(is);
            if(content == null) {
                is.close();
                return null;
            }

            return JSON.parseArray(content, String.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null listener means nothing is loaded and no callback fires. Each call submits to a newly
     * created cached thread pool, so callers that touch views from the callbacks must switch back
     * to the main thread themselves.
     */
    public void getTemplateInfoList(int size, OnTemplateInfoListener listener) {
        if (listener == null)
        {
            return;
        }
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                List<String> templateNameList = getTemplateNameList(size);
                List<NewTemplateInfo> templateInfoList = getTemplateInfoList(size);
                // Both lists must be non-null; either one missing sends onFail instead.
                if (templateInfoList != null && templateNameList != null) {
                    listener.onComplete(size,templateInfoList, templateNameList);
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Works like the name loader but reads template_mask_group_N.json and has fastjson build
     * NewTemplateInfo objects through their setters and public fields.
     */
    private List<NewTemplateInfo> getTemplateInfoList(int size) {
        final String key = String.format(Locale.ENGLISH,"template_mask_%d",size);
        if(mTemplateInfoMap.containsKey(key)) {
            return mTemplateInfoMap.get(key);
        }

        String fn = TEMPLATE_ROOT_PATH + String.format(Locale.ENGLISH,TEMPLATE_INFO_FILE, size);

        InputStream is = null;
        try {
            is = mContext.getAssets().open(fn);
            String content = FileUtil.readFile(is);
            if(content == null) {
                is.close();
                return null;
            }

            return JSON.parseArray(content, NewTemplateInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
