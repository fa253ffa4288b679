/*
 * Tablet-layout main activity, chosen by the startup page and by notification taps only on a large
 * screen, Honeycomb or later, with the isTabletApp resource true. It follows the same start-up
 * order as the phone activity, parent setup, layout, container binding, push check, lifecycle
 * registration and version report, differing only in the tablet layout and view ids it binds.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app13421.R;
import com.telbero.android.lib.controller.Interface.SGActivityLifecycleListener;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public class SGActivityTablet extends SGActivityMain implements SGActivityLifecycleListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Crash handler, error logger and app configuration are set up in the parent before the
        // base activity runs.
        super.onCreate(savedInstanceState);

        // Must precede the lookups, which would otherwise find none of the tablet views.
        setContentView(R.layout.a_tablet_main_layout);

        mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentTablet);
        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarTablet);

        navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

        //get the intent and check for any push notifications
        handlePushMessage();

        //register the activity lifecycle callbacks
        lifecycleHandler = new SGActivityLifecycleHandler(this);
        // Unregistered again in SGActivityMain.onDestroy, which reads this same field.
        getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);

        if (isDebug())
        {
            // With the flag at 1 or unset and no saved state, the dialog is shown and the version
            // is reported later via onConfigDialogFinished; on recreation or with any other flag
            // value, the stored values are applied instead.
            if ((getIntProperty("show_server_config_dialog", 1) == 1) && (savedInstanceState == null))
            {
                //configuration of the debug properties if needed
                SGServerConfigDialog dialog = new SGServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
            }
            else
            {
                //reconfigure the server url and app identifier from the stored values
                SGServerConfigDialog.setApiServerUrl(this, getStringProperty("sg_api_server_url"));
                SGServerConfigDialog.setAppIdentifier(getStringProperty("sg_app_identifier"));
                // Called directly here since no dialog callback will do it.
                updateVersionInfo();
            }
        }
        else
        {
            // Release builds skip the dialog entirely and report the version at once.
            updateVersionInfo();
        }
    }
}
