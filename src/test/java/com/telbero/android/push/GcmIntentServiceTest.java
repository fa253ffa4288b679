/*
 * Sends GCM message broadcasts through the app's receiver and GcmIntentService, and checks the
 * notifications that result. receive() broadcasts a RECEIVE intent, checks that a wake lock is
 * held once the service is started, runs onHandleIntent directly and checks that the lock has been
 * released. assertNotificationOpens then finds the notification by the message's "telbero" id. It
 * checks the title, text and icon, and which main activity the tap opens, which depends on the
 * screen-size qualifier.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.telbero.android.app13421.R;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/** A GCM broadcast reaches GcmIntentService under a wake lock and becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every assertion reads this one shadow of the application's notification manager, so it sees
     * all notifications that the service posted during the test.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void regularMessageBecomesNotificationOpeningPhoneActivity()
    {
        assertNotificationOpens(SGActivitySmartphone.class, "push-phone");
    }

    @Test
    @Config(qualifiers = "large")
    public void regularMessageOnLargeScreenOpensTabletActivity()
    {
        assertNotificationOpens(SGActivityTablet.class, "push-tablet");
    }

    @Test
    public void messageWithoutIdOrOfErrorTypeShowsNoNotification()
    {
        // The extras pair up as key and value: this message has "title" and "text" but no
        // "telbero" key. The next one has an id but a message_type of send_error, which the
        // GoogleCloudMessaging class returns instead of "gcm".
        receive("title", "no id", "text", "nothing");
        receive("telbero", "push-error", "message_type", "send_error");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    private void assertNotificationOpens(Class<?> activity, String id)
    {
        receive("telbero", id, "title", "News", "text", "Read this");

        // The lookup uses the id as tag and id.hashCode() as number, so the notification is only
        // found if it was posted with exactly that pair.
        Notification notification = notifications.getNotification(id, id.hashCode());
        assertEquals("News", shadowOf(notification).getContentTitle());
        assertEquals("Read this", shadowOf(notification).getContentText());
        assertEquals(R.drawable.telbero_icon, notification.getSmallIcon().getResId());
        // The saved intent is the one the notification's PendingIntent was built from, so it tells
        // which activity a tap would open.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(activity.getName(), opens.getComponent().getClassName());
        // The id travels back in the "telbero" extra, the same key that the main activity tests
        // use to open a push notification.
        assertEquals(id, opens.getStringExtra("telbero"));
    }

    /** sends a GCM message broadcast with the given extras and lets the service handle it */
    private void receive(String... extras)
    {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Arguments are read two at a time, as key and value; an odd count throws
        // ArrayIndexOutOfBoundsException at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2)
        {
            message.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(message);
        // Delivery is queued on the main looper, so idling runs GcmBroadcastReceiver.onReceive
        // before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        // This is the intent that the receiver passed to startWakefulService, retargeted to
        // GcmIntentService.
        Intent started = shadowOf(app).getNextStartedService();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // setupService creates the service, and calling onHandleIntent here runs the handling
        // synchronously on the test thread. The released lock afterwards shows that the handling
        // completed the wakeful intent.
        Robolectric.setupService(GcmIntentService.class).onHandleIntent(started);
        assertFalse(wakeLock.isHeld());
    }
}
