package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app13421.R;

/**
 * This is the launch entry point. It picks the tablet or smartphone activity and then closes
 * itself.
 */
public class SGStartupPage extends Activity
{
    /**
     * check if the sdk version is greater or equals to the given level
     *
     * @param number the level to check
     * @return boolean, true if the level is ok, false if the level is no enough
     */
    private static boolean isSdkAtLeast(int number)
    {
        return Build.VERSION.SDK_INT >= number;
    }

    /**
     * check if the current activity is on a device with a screen size at least with the given parameter.
     *
     * @param minSize the minimal screen layout size
     * @return true if the screen is at least that size
     */
    private boolean isScreenSizeAtLeast(int minSize)
    {
        // The masked size is compared against the rising size constants, e.g. large (3) >= large
        // (3) is true and normal (2) is false.
        return (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= minSize;
    }

    /**
     * check if the sdk version java greater or equals to Honeycomb.
     *
     * @return boolean, true if the sdk is ok, false if the sdk is not enough
     */
    private static boolean isHoneycombOrLater()
    {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * check if there is space for a tablet version.
     *
     * @return true for a large screen or bigger
     */
    private boolean isLargeScreen()
    {
        return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * open the tablet activity on the screen
     */
    public void openTabletActivity()
    {
        startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
    }

    /**
     * open an activity and finish the actual activity.
     *
     * @param intent the new activity to start.
     * @param bundle optional extras for the intent
     */
    protected void startActivityAndFinish(Intent intent, Bundle bundle)
    {
        // A null intent does nothing, and this page then stays open.
        if (intent != null)
        {
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }

            startActivityForResult(intent, 0);
            // Finishing removes this page from the back stack, so pressing back in the main
            // activity does not return here.
            finish();
        }
    }

    /**
     * open the smartphone activity on the screen
     */
    public void openSmartphoneActivity()
    {
        startActivityAndFinish(
                new Intent(getBaseContext(), SGActivitySmartphone.class),
                null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The tablet activity needs a large or bigger screen, Honeycomb or later, and the
        // isTabletApp resource set; otherwise the smartphone activity opens. SGActivityMain and
        // GcmIntentService repeat this check and must stay in step with it.
        if (isLargeScreen() &&
                isHoneycombOrLater() &&
                getResources().getBoolean(R.bool.isTabletApp))
        {
            openTabletActivity();
        }
        else
        {
            openSmartphoneActivity();
        }
    }
}
