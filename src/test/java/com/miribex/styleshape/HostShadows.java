package com.miribex.styleshape;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ResourceModeShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowArscAssetManager9;
import org.robolectric.shadows.ShadowAssetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNativeAssetManager;

/**
 * The host's part of every run (registered in robolectric.properties): asset folders and the
 * external storage root as Android has them, where Robolectric differs.
 */
public final class HostShadows {
    private HostShadows() {
    }

    /** AssetManager.list(dir) gives the folder's immediate children (files and folders), not every file below it. */
    @Implements(value = AssetManager.class, minSdk = 34, shadowPicker = Assets.Picker.class)
    public static class Assets extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
            if (names == null) return null;
            Set<String> children = new LinkedHashSet<>();
            for (String name : names) children.add(name.split("/", 2)[0]);
            return children.toArray(new String[0]);
        }

        public static class Picker extends ResourceModeShadowPicker<ShadowAssetManager> {
            public Picker() {
                super(ShadowArscAssetManager.class, ShadowArscAssetManager9.class, ShadowArscAssetManager10.class,
                        Assets.class, ShadowNativeAssetManager.class);
            }
        }
    }

    /**
     * The external storage root holds the public folders (Pictures, ...) and the app's own
     * Android/data folder, as on a device (Robolectric puts the root in a folder of its own).
     */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStorageDirectory() {
            return getExternalStoragePublicDirectory(null);
        }
    }
}
