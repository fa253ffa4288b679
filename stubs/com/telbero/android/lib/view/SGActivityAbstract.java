package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Stand-in for the vendor UI library's base activity: the fields and helpers that the app's
 * activities use. The stored properties are the app's default shared preferences.
 */
public abstract class SGActivityAbstract extends FragmentActivity
{
    protected String logTag = this.getClass().getSimpleName();
    protected SGErrorLogger errorLogger;
    protected Thread.UncaughtExceptionHandler crashHandler;
    protected SGAppController appController;

    protected FrameLayout mainContentContainer;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout menuBarContainer;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGPushOverlayContainer pushOverlayContainer;

    /**
     * @return true in a debug build, i.e. when the app is debuggable
     */
    protected boolean isDebug()
    {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return true for a large screen or bigger
     */
    protected boolean isLargeScreen()
    {
        return (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return true if the sdk is Honeycomb or later
     */
    protected static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * hand the app configuration to the controller.
     */
    protected void initAppConfiguration(String serverApiKey, Uri contentUri, String codeBase, boolean debug,
                                        boolean isTabletApp, String appIdentifier, String serverApiUrl)
    {
        appController = SGAppController.getInstance(this);
        appController.initAppConfiguration(serverApiKey, contentUri, codeBase, debug, isTabletApp, appIdentifier, serverApiUrl);
    }

    protected int getIntProperty(String name, int defaultValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(name, defaultValue);
    }

    protected String getStringProperty(String name)
    {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(name, null);
    }
}
