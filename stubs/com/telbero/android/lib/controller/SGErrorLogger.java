package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor UI library's error logger, one per process: it keeps and logs its
 * settings; nothing in the app logs through it.
 */
public class SGErrorLogger
{
    private static final String TAG = "SGErrorLogger";
    private static SGErrorLogger instance;

    private String reportUrl;
    private int logLevel;

    public static synchronized SGErrorLogger getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SGErrorLogger();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl)
    {
        this.reportUrl = reportUrl;
        Log.i(TAG, "report url: " + reportUrl);
    }

    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
        Log.i(TAG, "log level: " + logLevel);
    }
}
