/*
 * Launches SGStartupPage on a default and on a large screen, checks that it starts the matching
 * main activity and finishes itself, then builds that activity from the started intent and checks
 * that its size-specific main content view exists.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telbero.android.app13421.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher opens the activity that fits the screen, which then shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest
{
    @Test
    public void normalScreenOpensSmartphoneActivity()
    {
        assertLaunches(SGActivitySmartphone.class, R.id.flMainContentSmartphone);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenOpensTabletActivity()
    {
        assertLaunches(SGActivityTablet.class, R.id.flMainContentTablet);
    }

    private static void assertLaunches(Class<? extends Activity> expected, int contentId)
    {
        SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
        // The next started activity is the intent the page passed to startActivity, or null if it
        // started none.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Building with the started intent gives the activity the same extras that it would
        // receive on a device.
        Activity main = Robolectric.buildActivity(expected, started).setup().get();
        assertNotNull(main.findViewById(contentId));
    }
}
