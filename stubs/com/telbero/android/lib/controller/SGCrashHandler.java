package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the vendor UI library's crash handler, one per process: it POSTs the stack trace of
 * an uncaught exception to its report URL, then hands the exception on to the handler that was the
 * default before it.
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "SGCrashHandler";
    private static SGCrashHandler instance;

    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private String reportUrl;

    public static synchronized SGCrashHandler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SGCrashHandler();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl)
    {
        this.reportUrl = reportUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        final String report = Log.getStackTraceString(throwable);
        // Android forbids network use on the main thread.
        Thread sender = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                sendReport(report);
            }
        });
        sender.start();
        try
        {
            sender.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }

        if (previousHandler != null)
        {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void sendReport(String report)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(report.getBytes("UTF-8"));
            out.close();
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            if (responseCode / 100 != 2)
            {
                Log.e(TAG, "crash report refused by " + reportUrl + ": " + responseCode);
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "crash report to " + reportUrl + " failed", e);
        }
    }
}
