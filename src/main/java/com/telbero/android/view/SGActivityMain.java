package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app13421.R;
import com.telbero.android.common.SGAppConstants;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * This is the shared base of the smartphone and tablet activities. It sets up logging and
 * configuration, and opens the page of a push notification carried in the current intent.
 */
public class SGActivityMain extends SGActivityAbstract implements SGAppConstants, SGServerConfigDialogListener {

    /** helper property */
    private static String lastNotificationId;

    /** the lifecycle callbacks that onCreate registers; onDestroy unregisters them */
    protected SGActivityLifecycleHandler lifecycleHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The crash handler, error logger and configuration are all set up before the base class
        // onCreate runs.
        this.setupCrashHandler();
        this.setupErrorLogger();
        this.loadAppConfig();
        super.onCreate(savedInstanceState);
    }

    /**
     * setup the error logging
     */
    private void setupErrorLogger()
    {
        errorLogger = SGErrorLogger.getInstance(this);
        errorLogger.setReportUrl("https://api.appvendor.example/applog/error");
        //Just pass ERROR (6) for error logging to server
        errorLogger.setLogLevel(Log.ERROR);
    }

    /**
     * setup the crash handler
     */
    private void setupCrashHandler()
    {
        // This runs only outside debug builds. The handler then becomes the default for uncaught
        // exceptions on every thread of the process.
        if(!isDebug())
        {
            crashHandler = SGCrashHandler.getInstance(this);
            ((SGCrashHandler) crashHandler).setReportUrl("https://api.appvendor.example/applog/crash");
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * load the app configuration from the resources.
     */
    private void loadAppConfig()
    {
        // This must match the check in SGStartupPage so the configuration fits the activity that
        // was launched.
        boolean isTabletApp = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
        boolean debug = getResources().getBoolean(R.bool.debug);
        String codeBase = getResources().getString(R.string.codeBase);
        String serverApiKey = getResources().getString(R.string.serverApiKey);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String serverApiUrl = getResources().getString(R.string.apiUrl);

        initAppConfiguration(serverApiKey, SGClientContentProvider.getContentUri(), codeBase, debug, isTabletApp, appIdentifier, serverApiUrl );
    }

    /**
     * The method will check for a pending push notification and open it.
     * If a pending push notification was found the method will return true, otherwise false.
     *
     * @return true if a push notification was opened
     */
    protected boolean handlePushMessage()
    {
        // The result stays false when there are no extras, no id, or the id equals the last opened
        // one.
        boolean pushNotificationOpened = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String notificationId = extras.getString("telbero");

            if ( notificationId != null)
            {
                // An id that was already opened is skipped, e.g. when the same intent is handled
                // again after the activity is recreated.
                if ( (lastNotificationId != null) && ( notificationId.equals( lastNotificationId)) )
                {
                    //the notification was previously performed
                    Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
                }
                else
                {
                    if (isDebug())
                    {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
                    }
                    Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
                    // The id is recorded before opening, so it counts as handled even if opening
                    // throws.
                    lastNotificationId = notificationId;

                    openPushNotification(notificationId);
                    pushNotificationOpened = true;
                }
            }
            else
            {
                // no notification id in the extras
                Log.w (logTag, "checkPushMessage => no notification found with id: " + notificationId);
            }
        }
        else
        {
            Log.i(logTag, "checkPushMessage => no notification found.");
        }

        return pushNotificationOpened;
    }

    /**
     * pass the app version name to the controller
     */
    protected void updateVersionInfo()
    {
        // This stays null if the package lookup fails, and null is then passed on.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The controller is created on demand when it is not set yet.
        if (appController == null) {
            appController = com.telbero.android.lib.controller.SGAppController.getInstance(this);
        }

        if (appController != null) {
            appController.setAppVersion(versionName );
        }

    }

    /**
     * called when the server config dialog has finished.
     *
     * @param dialog the server config dialog
     */
    @Override
    public void onConfigDialogFinished(SGServerConfigDialog dialog)
    {
        // In debug builds that show the config dialog, onCreate leaves passing the version to this
        // callback.
        this.updateVersionInfo();
    }

    /**
     * open the page of the given push notification.
     *
     * @param notificationId the id of the push notification
     */
    public void openPushNotification(String notificationId)
    {
        // This requires appController to be set; it is not checked here.
        appController.openPushNotification(notificationId);
    }

    /**
     * called when the server config dialog was cancelled; behaves like the back button.
     *
     * @param dialog the server config dialog
     */
    @Override
    public void onConfigDialogCancelled(SGServerConfigDialog dialog)
    {
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Log.i(logTag, "call onNewIntent with intent: " + intent);
        super.onNewIntent(intent);
        // Without setIntent, getIntent in handlePushMessage would still return the intent that
        // created the activity.
        setIntent(intent);

        //Get the intent and check for any push notifications
        handlePushMessage();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleHandler);
    }

}
