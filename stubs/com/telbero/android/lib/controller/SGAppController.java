package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the vendor UI library's content controller, one per process. It loads no pages: it
 * keeps what it is handed and logs each call with the values it acts on.
 */
public class SGAppController
{
    private static final String TAG = "SGAppController";
    private static SGAppController instance;

    private String serverApiKey;
    private Uri contentUri;
    private String codeBase;
    private boolean debug;
    private boolean tabletApp;
    private String appIdentifier;
    private String apiServerUrl;
    private String appVersion;

    public static synchronized SGAppController getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SGAppController();
        }
        return instance;
    }

    public void initAppConfiguration(String serverApiKey, Uri contentUri, String codeBase, boolean debug,
                                     boolean tabletApp, String appIdentifier, String apiServerUrl)
    {
        this.serverApiKey = serverApiKey;
        this.contentUri = contentUri;
        this.codeBase = codeBase;
        this.debug = debug;
        this.tabletApp = tabletApp;
        this.appIdentifier = appIdentifier;
        this.apiServerUrl = apiServerUrl;
        Log.i(TAG, "configuration: " + appIdentifier + " at " + apiServerUrl + ", code base " + codeBase
                + ", content " + contentUri + ", debug " + debug + ", tablet " + tabletApp);
    }

    public String getAppIdentifier()
    {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier)
    {
        this.appIdentifier = appIdentifier;
    }

    public String getApiServerUrl()
    {
        return apiServerUrl;
    }

    public void setApiServerUrl(String apiServerUrl)
    {
        this.apiServerUrl = apiServerUrl;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
        Log.i(TAG, "app version: " + appVersion);
    }

    public void openPushNotification(String notificationId)
    {
        Log.i(TAG, "open push notification " + notificationId + " of " + appIdentifier + " at " + apiServerUrl);
    }
}
