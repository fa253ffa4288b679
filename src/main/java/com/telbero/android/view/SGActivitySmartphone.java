/*
 * Phone-layout main activity, chosen by the startup page and by notification taps when the screen
 * is not large, the SDK is below Honeycomb, or the isTabletApp resource is false. Its onCreate
 * runs the shared setup in the parent, inflates the phone layout, binds the inherited container
 * fields, opens any push notification named in the launch intent, registers lifecycle callbacks
 * and finally reports the app version.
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

public class SGActivitySmartphone extends SGActivityMain implements SGActivityLifecycleListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The parent installs the crash handler and error logger and loads the app configuration
        // before the base activity setup, so all of it is in place before any layout work here.
        super.onCreate(savedInstanceState);

        // The lookups below only find these views once this layout is set.
        setContentView(R.layout.a_smartphone_main_layout);

        mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
        menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);

        navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);

        //Get the intent and check for any push notifications
        handlePushMessage();

        //register the activity lifecycle callbacks
        lifecycleHandler = new SGActivityLifecycleHandler(this);
        // The handler is given this activity as its listener; SGActivityMain.onDestroy unregisters
        // the same object again.
        getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);

        if (isDebug()) {
            // The dialog opens only when the stored flag is 1 (also when unset, by its default)
            // and on a first creation rather than a restore; it then reaches updateVersionInfo
            // through onConfigDialogFinished, while cancelling acts like the back button.
            if ( (getIntProperty("show_server_config_dialog", 1) == 1) && (savedInstanceState == null))
            {
                //configuration of the debug properties if needed
                SGServerConfigDialog dialog = new SGServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
            } else {
                //reconfigure the server url and app identifier from the stored values
                SGServerConfigDialog.setApiServerUrl(this, getStringProperty("sg_api_server_url"));
                // Reapplies the stored server URL and app identifier, then reports the version
                // here because no dialog will call back.
                SGServerConfigDialog.setAppIdentifier(getStringProperty("sg_app_identifier"));
                this.updateVersionInfo();
            }
        } else {
            this.updateVersionInfo();
        }
    }
}
