/*
 * Builds the smartphone and tablet main activities under Robolectric and checks what they pass to
 * the library classes, read back from the log lines written under the tags SGAppController and
 * SGErrorLogger. Setting FLAG_DEBUGGABLE before building switches to a debug build. A debug build
 * shows the server config dialog first, passes the app version only once that dialog is confirmed,
 * shows toasts and installs no crash handler. A release build installs SGCrashHandler as the
 * process-wide default, which the @After method clears again.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.controller.SGCrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The main activities as the app creates them. */
@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest
{
    /**
     * SGAppController logs each opening as "open push notification <id> of <identifier> at <url>",
     * so this suffix holds the identifier and server URL of a release build.
     */
    private static final String API = " of app13421 at https://api.appvendor.example/api";

    @After
    public void removeCrashHandler()
    {
        // The default handler is global to the JVM, and debugBuildInstallsNoCrashHandler expects
        // null, so a handler left behind by an earlier release test would make that test fail.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void smartphoneShowsLayoutAndHandsOnVersion()
    {
        // The mode text is the end of the controller's "configuration:" log line, where the tablet
        // flag comes last.
        assertMainScreen(SGActivitySmartphone.class, "Smartphone", "tablet false");
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletShowsLayoutAndHandsOnVersion()
    {
        assertMainScreen(SGActivityTablet.class, "Tablet", "tablet true");
    }

    @Test
    public void recreatedScreenKeepsOneLifecycleHandler()
    {
        // For each type, recreating the activity must leave exactly one registered
        // SGActivityLifecycleHandler, and destroying it must leave none.
        for (Class<? extends SGActivityMain> type : List.of(SGActivitySmartphone.class, SGActivityTablet.class))
        {
            ActivityController<? extends SGActivityMain> controller = Robolectric.buildActivity(type).setup();
            controller.recreate();
            assertEquals(1, lifecycleHandlers());
            controller.destroy();
            assertEquals(0, lifecycleHandlers());
        }
    }

    @Test
    public void pushNotificationIsOpenedOncePerId()
    {
        Intent intent = new Intent().putExtra("telbero", "push-first");
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
        // The same intent with "push-first" arrives twice, once at launch and once as a new
        // intent. Two log lines for the two ids show that a repeated id is not opened again. The
        // null toast shows that a release build shows no toast.
        controller.newIntent(intent);
        controller.newIntent(new Intent().putExtra("telbero", "push-second"));

        List<String> opened = controllerLogs("open push notification");
        assertEquals(2, opened.size());
        assertEquals("open push notification push-first" + API, opened.get(0));
        assertEquals("open push notification push-second" + API, opened.get(1));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void debugBuildConfiguresServerThroughDialog()
    {
        // The flag is set before building, so the activity already sees a debug build in onCreate.
        setDebuggable();
        ActivityController<SGActivitySmartphone> first = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        AlertDialog dialog = latestDialog();
        // While the dialog is open, no app version has been passed yet.
        assertTrue(controllerLogs("app version").isEmpty());

        ((EditText) dialog.findViewById(android.R.id.text1)).setText("https://staging.example/api");
        ((EditText) dialog.findViewById(android.R.id.text2)).setText("staging-app");
        CheckBox showAtStart = dialog.findViewById(android.R.id.checkbox);
        // The checkbox starts checked because "show_server_config_dialog" defaults to 1 when it
        // was never stored.
        assertTrue(showAtStart.isChecked());
        // Unchecking stores 0 on OK, which is why the next activity built below shows no dialog.
        showAtStart.setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog is what hands over the version, after the looper runs what the
        // click posted.
        assertEquals("app version: 1.0", controllerLogs("app version").get(0));

        first.newIntent(new Intent().putExtra("telbero", "staging-first"));
        assertEquals("open push notification staging-first of staging-app at https://staging.example/api",
                controllerLogs("open push notification").get(0));
        // In a debug build, opening a push notification also shows this toast.
        assertEquals("checkPushMessage => open push notification with notificationId: staging-first",
                ShadowToast.getTextOfLatestToast());

        // Clearing the log makes get(0) below read the lines of the next activity, not those of
        // the first.
        ShadowLog.clear();
        ActivityController<SGActivitySmartphone> next = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With "show at start" stored as 0, the next activity adds no dialog fragment under this
        // tag.
        assertNull(next.get().getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
        assertEquals("app version: 1.0", controllerLogs("app version").get(0));
        next.newIntent(new Intent().putExtra("telbero", "staging-next"));
        // The staging URL and identifier that were confirmed in the dialog still apply to a newly
        // built activity.
        assertEquals("open push notification staging-next of staging-app at https://staging.example/api",
                controllerLogs("open push notification").get(0));
    }

    @Test
    public void cancellingServerConfigDialogGoesBack()
    {
        setDebuggable();
        SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        // Cancel calls the dialog's onCancel, which reports to the activity as its listener; the
        // test expects the activity to finish.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncaughtExceptionIsReportedToCrashServer() throws Exception
    {
        Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        // The cast expects a release build to have installed SGCrashHandler as the default handler
        // during setup.
        SGCrashHandler handler = (SGCrashHandler) Thread.getDefaultUncaughtExceptionHandler();

        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which the report URL reads back below; binding
        // to loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/crash", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try
        {
            handler.setReportUrl("http://localhost:" + server.getAddress().getPort() + "/crash");
            // Calling the handler directly does not end the test thread. The handler posts from
            // its own thread and waits up to 5 seconds for it.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
            // poll waits up to 5 seconds for the server thread to queue the body, and gives null
            // if nothing arrived.
            String report = reports.poll(5, TimeUnit.SECONDS);
            // Log.getStackTraceString begins with the throwable's toString, which is the class
            // name, a colon and the message.
            assertTrue(report, report.startsWith("java.lang.IllegalStateException: test crash"));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void debugBuildInstallsNoCrashHandler()
    {
        setDebuggable();
        Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        assertNull(Thread.getDefaultUncaughtExceptionHandler());
    }

    private static void assertMainScreen(Class<? extends SGActivityMain> type, String kind, String mode)
    {
        SGActivityMain activity = Robolectric.buildActivity(type).setup().get();
        for (String container : new String[] {"flMainContent", "flNavigationBar", "flMenuBar",
                "navigationBarAndContentContainer", "sgSplashScreenContainer", "sgPushOverlayContainer"})
        {
            // Container ids are resolved by name, for example "flMainContent" + "Smartphone" gives
            // flMainContentSmartphone. An unknown name gives 0, findViewById then returns null,
            // and the message names the missing container.
            int id = activity.getResources().getIdentifier(container + kind, "id", activity.getPackageName());
            assertNotNull(container, activity.findViewById(id));
        }
        assertTrue(controllerLogs("configuration").get(0).startsWith("configuration: app13421 at https://api.appvendor.example/api"));
        assertTrue(controllerLogs("configuration").get(0).endsWith(mode));
        assertEquals("app version: 1.0", controllerLogs("app version").get(0));
        // SGErrorLogger receives its report URL before its log level, so the log lines come in
        // that order.
        assertEquals("report url: https://api.appvendor.example/applog/error", ShadowLog.getLogsForTag("SGErrorLogger").get(0).msg);
        // A level of 6 equals android.util.Log.ERROR.
        assertEquals("log level: 6", ShadowLog.getLogsForTag("SGErrorLogger").get(1).msg);
    }

    private static void setDebuggable()
    {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private static AlertDialog latestDialog()
    {
        // The dialog is shown through a fragment transaction that runs on the main looper, so the
        // looper is idled before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static int lifecycleHandlers()
    {
        // This reads the Application's private callback list through reflection, so it depends on
        // that framework field name.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        // Only SGActivityLifecycleHandler instances are counted, so other registered callbacks do
        // not change the result.
        return (int) callbacks.stream().filter(SGActivityLifecycleHandler.class::isInstance).count();
    }

    /** the messages that the controller stand-in logged, starting with the given words */
    private static List<String> controllerLogs(String start)
    {
        // Keeps the matching messages in the order they were logged, so get(0) is the earliest
        // match.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGAppController"))
        {
            if (item.msg.startsWith(start))
            {
                messages.add(item.msg);
            }
        }
        return messages;
    }
}
