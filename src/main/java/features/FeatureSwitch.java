package features;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** On/off switches that remote config sets (defaults: res/xml/remote_config_defaults.xml). */
public abstract class FeatureSwitch {

    public static boolean isEnabled(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }
}
