package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGActivityLifecycleListener;

/**
 * Stand-in for the vendor UI library's lifecycle handler: it keeps its listener and does nothing on
 * the callbacks.
 */
public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks
{
    private final SGActivityLifecycleListener listener;

    public SGActivityLifecycleHandler(SGActivityLifecycleListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
