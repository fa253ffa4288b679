package com.telbero.android.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message broadcasts and hands them on to GcmIntentService, holding a wake lock
 * until the service has handled the message.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        startWakefulService(context, intent.setClass(context, GcmIntentService.class));
    }
}
