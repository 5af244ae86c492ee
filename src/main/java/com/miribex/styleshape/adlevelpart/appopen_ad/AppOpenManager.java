/*
 * Registers itself both for per-activity callbacks and for process-wide lifecycle events, then
 * builds an app open ad loader keyed "base_appopenad", publishes it in a static field on
 * InstaShapeApplication and starts it loading. The activity callbacks keep currentActivity
 * pointing at the most recently started or resumed activity. Destroying any activity resets it to
 * null.
 */
package com.miribex.styleshape.adlevelpart.appopen_ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miribex.styleshape.application.InstaShapeApplication;

/** Tracks the current activity and sets up the app open ad loader. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    private final Application application;
    private Activity currentActivity;


    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Observing ProcessLifecycleOwner delivers app-wide foreground events to onStart,
        // separately from the per-activity callbacks registered just above.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppOpenAdLoader loader = new AppOpenAdLoader("base_appopenad", application);
        // The loader is stored in the static field before load() is called, so the application can
        // reach it while the load is running.
        InstaShapeApplication.appOpenAdLoader = loader;
        loader.load();
    }


    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}


    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, even if a different one is current, and set
        // again on the next start or resume.
        currentActivity = null;
    }

}
