package startup;

import android.content.Context;

/**
 * The one start-up helper of the program (the Application and the home screen call it). It keeps
 * the application context for the helpers that run later.
 */
public class AppInitializer {

    private static AppInitializer instance;
    private final Context context;
    private boolean initialized;

    private AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
