/*
 * Turns the device's per-app memory class from ActivityManager (in megabytes) into a size: 800 at
 * or below 48, otherwise the square root of a scaled byte count, capped at 1920. Both methods
 * compute the same value.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;

public abstract class MemoryUtils {

    public static int getCacheSize(Context context) {
        int memoryClass = ((ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memoryClass <= 48) {
            return 800;
        }
        // For class 64: 0.1*64/6 ≈ 1.067, times 1024*1024 ≈ 1118481, whose square root truncates
        // to 1057; classes from 211 up reach the 1920 cap.
        double size = 1024.0F * (0.1F * memoryClass / 6.0F) * 1024.0F;
        size = Math.sqrt(size);
        if (size > 1920) {
            size = 1920;
        }
        return (int)size;
    }

    public static int getCacheLimit(Context context) {
        int memoryClass = ((ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memoryClass <= 48) {
            return 800;
        }
        double size = 1024.0F * (0.1F * memoryClass / 6.0F) * 1024.0F;
        size = Math.sqrt(size);
        if (size > 1920) {
            size = 1920;
        }
        return (int)size;
    }
}
