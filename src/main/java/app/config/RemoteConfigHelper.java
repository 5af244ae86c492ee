/*
 * Sets up and refreshes the Firebase Remote Config values. getRemoteConfig returns the shared
 * instance or null. fetchRemoteConfig takes that instance, applies in-app defaults from an XML
 * resource, and applies a one-hour minimum fetch interval built with FetchSettings. It then starts
 * fetchAndActivate asynchronously, so values read right after the call may still be the defaults.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miribex.styleinstashape.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config2.FetchSettings;

/**
 * Firebase远程配置工具类
 * 用于更新应用的远程配置信息
 */
public abstract class RemoteConfigHelper {

    /**
     * 获取远程配置实例
     * @return 远程配置实例，如果获取失败返回null
     */
    public static FirebaseRemoteConfig getRemoteConfig(){
        // Any exception from getInstance is turned into a null return, which the caller must
        // handle.
        try {
            // 获取Firebase远程配置实例
            return FirebaseRemoteConfig.getInstance();
        } catch (Exception e){
            return null;
        }
    }

    /**
     * 获取远程配置
     */
    public static void fetchRemoteConfig(Context context) {
        // A null instance, a context that is not an Activity (the cast below fails), or any other
        // exception thrown here is caught and printed, so no exception leaves this method.
        try {
            // 获取远程配置实例
            FirebaseRemoteConfig mFirebaseRemoteConfig = RemoteConfigHelper.getRemoteConfig();
            // 设置远程配置参数
            FetchSettings configSettings = new FetchSettings
                    .Builder()
                    .setMinimumFetchInterval(3600L)  // 最小获取间隔为1小时（3600秒）
                    .build();

            // 设置本地默认配置值
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // 应用配置设置
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // 异步获取远程配置
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener() {
                        // The listener is scoped to the activity, so it is removed if that
                        // activity stops first. On failure nothing is logged and the values
                        // already active stay in use.
                        @Override
                        public void onComplete(Task task) {
                            if (task.isSuccessful()) {
                                // 获取成功，打印日志
                                Log.d("xxy", "firebase联通拉取成功");
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

}
