package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app13421.R;
import com.telbero.android.lib.common.SGLibConstants;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Receives GCM messages passed on by GcmBroadcastReceiver and turns regular ones into status bar
 * notifications. As an IntentService it handles one intent at a time on a worker thread.
 */
public class GcmIntentService extends IntentService implements SGLibConstants
{
    private NotificationManager notificationManager;
    private boolean tabletMode;

    /**
     * helper fields
     */
    protected String logTag = this.getClass().getSimpleName();

    public GcmIntentService()
    {
        // The name is used for the worker thread.
        super("GcmIntentService");
    }

    /**
     * update the tablet mode depending on the device size
     */
    private void updateTabletMode()
    {
        // These are the same three conditions used in SGStartupPage and
        // SGActivityMain.loadAppConfig, so a tapped notification opens the activity class the app
        // was launched with.
        if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
            this.tabletMode = true;
        } else {
            this.tabletMode = false;
        }
    }

    /**
     * show a push notification with the given parameters in the notification bar.
     *
     * @param extras the payload of the push message
     */
    private void showNotification(Bundle extras) {

        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationId = extras.getString("telbero");

        // A message without the id extra produces no notification.
        if (notificationId != null) {
            // create intent
            PendingIntent contentIntent;
            Intent intent;
            String title = extras.getString("title");
            String message = extras.getString("text");

            //wrap the input-parameters into a bundle which will be carried as payload together with the new intent
            Bundle b = new Bundle();
            b.putString("telbero", notificationId);

            Log.i(logTag, "building notification with notificationId: " + notificationId);
            // create intent
            if (tabletMode) {
                intent = new Intent(this, SGActivityTablet.class);
            } else {
                intent = new Intent(this, SGActivitySmartphone.class);
            }

            // put values into the intent
            intent.putExtras(b);
            // SINGLE_TOP with CLEAR_TOP reuses a running instance of the target activity, which
            // then gets the id through onNewIntent, and removes any activities above it.
            intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // build pending intent
            int requestCode = notificationId.hashCode();
            // UPDATE_CURRENT replaces the extras of a matching pending intent, and ONE_SHOT lets
            // it fire only once.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT;
            contentIntent = PendingIntent.getActivity(this, requestCode, intent, flags);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.telbero_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);

            mBuilder.setContentIntent(contentIntent);
            // The notification is keyed by tag plus id, so a second push with the same id replaces
            // the shown one instead of adding another. Ids with equal hash codes still differ by
            // tag.
            notificationManager.notify(notificationId, requestCode, mBuilder.build());

        } else {
            //the notification id was not found
            Log.w(logTag, "can not perform sendNotificationTest() => notificationId is null.");
        }
    }

    /**
     * check if the sdk version is greater or equals to the given level
     * @param number    the level to check
     * @return          boolean, true if the level is ok, false if the level is no enough
     */
    private static boolean isSdkAtLeast(int number) {
        return Build.VERSION.SDK_INT >= number;
    }

    /**
     * check if the sdk version java greater or equals to Honeycomb.
     * @return      boolean, true if the sdk is ok, false if the sdk is not enough
     */
    private static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * check if the current activity is on a device with a screen size at least with the given parameter.
     *
     * @param minSize the minimal screen layout size
     * @return true if the screen is at least that size
     */
    private boolean isScreenSizeAtLeast(int minSize) {
        // The size constants rise from small to xlarge, so the masked value can be compared, e.g.
        // xlarge (4) >= large (3) is true and undefined (0) is false.
        return (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= minSize;
    }

    /**
     * check if there is space for a tablet version.
     * @return true for a large screen or bigger
     */
    private boolean isLargeScreen()
    {
        return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(logTag, "GCMIntentService - onHandleIntent");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Only regular "gcm" messages show a notification. Error and deleted types are just
        // logged, and other types are ignored. The wake-lock release below runs for every message,
        // including empty extras.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                Log.e(logTag, "PushMessageType : Error");
            } else if ("deleted_messages".equals(messageType)) {
                Log.i(logTag, "PushMessageType : Deleted");
            } else if ("gcm".equals(messageType)) {
                Log.i(logTag, "It is regular message type. Send notification...");
                // tabletMode must be set before showNotification, which reads it to pick the
                // target activity.
                updateTabletMode();
                showNotification(extras);
            }
        }

        //Release the wake-lock
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
