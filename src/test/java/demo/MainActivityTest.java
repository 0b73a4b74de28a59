/*
 * Launches MainActivity under Robolectric and checks its setup: the full-screen window, the
 * splash, the engine options and view, the pull-up data, repeat launches, lifecycle forwarding,
 * and the APK update and network check. The engine stub logs every call under GameEngine.
 * engineLogs counts exact messages to see how often the engine was built and driven, and engine
 * reads the private mPlugin field by reflection. exitStatus lets exit paths run without ending the
 * JVM. launcherIntent and launch also start the activity for the other tests.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;

import java.io.ByteArrayInputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import layaair.game.Market.GameEngine;
import layaair.game.config.config;
import sdk.AliPay;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * setup runs create, start and resume, so the engine has been initialised and resumed before
     * the activity is returned.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
    }

    static GameEngine engine(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "mPlugin");
    }

    /**
     * Only whole-message matches count. After one launch, game_plugin_init 3 gives 1.
     */
    static int engineLogs(String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine")) {
            if (item.msg.equals(msg)) {
                n++;
            }
        }
        return n;
    }

    /** Runs the code with System.exit caught; gives the status it asked for, or null. */
    static Integer exitStatus(Runnable code) {
        // The status is kept in a one-element array so the anonymous manager can write to it.
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        // checkPermission does nothing, so every other permission check passes, including putting
        // the old manager back.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            // Throwing here stops System.exit from ending the test JVM once the status is kept.
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the exit that was asked for
        } finally {
            // Restoring the old manager in finally means a thrown exit or a failed assertion
            // inside the code leaves no manager behind.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void launchShowsEngineViewAndSplash() {
        Intent intent = launcherIntent().putExtra("data", "pull");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertSame(activity, JSBridge.mMainActivity);
        assertEquals("pull", AliPay.pullupInfo);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        GameEngine engine = engine(activity);
        assertTrue(engine.proxy instanceof RuntimeProxy);
        assertEquals("false", engine.options.get("localize"));
        assertTrue(engine.options.get("gameUrl").endsWith("/aliuc/index.html"));
        // Exactly one init with thread mode 3 shows the engine was built once.
        assertEquals(1, engineLogs("game_plugin_init 3"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The stub makes its view only in game_plugin_init, so this also shows that init ran
        // before the view was placed.
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
    }

    @Test
    public void repeatLaunchFinishesWithoutEngine() {
        MainActivity first = launch();
        int logs = ShadowLog.getLogsForTag("GameEngine").size();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a second launch onto a running task. The activity
        // must finish without an engine and leave instance pointing at the first activity.
        Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(activity.mRepeatCreate);
        assertNull(ReflectionHelpers.getField(activity, "mPlugin"));
        assertSame(first, MainActivity.instance);
        // Tearing down the repeat activity must not reach any engine, so the GameEngine log count
        // stays at its earlier value.
        controller.pause().stop().destroy();
        assertEquals(logs, ShadowLog.getLogsForTag("GameEngine").size());
    }

    @Test
    public void lifecycleReachesEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent());
        // create alone must not resume the engine. Resume, pause and destroy each forward once.
        controller.create();
        assertEquals(0, engineLogs("game_plugin_onResume"));
        controller.start().resume();
        assertEquals(1, engineLogs("game_plugin_onResume"));
        controller.pause();
        assertEquals(1, engineLogs("game_plugin_onPause"));
        controller.stop().destroy();
        assertEquals(1, engineLogs("game_plugin_onDestory"));
    }

    @Test
    public void hideSplashDismissesIt() {
        launch();
        JSBridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void updateCheckStartsEngineWithNetwork() {
        MainActivity activity = launch();
        GameEngine first = engine(activity);
        // With the network Robolectric reports, the check goes straight on and builds a second
        // engine, which raises the init count to 2.
        activity.checkApkUpdate(activity);

        assertTrue(config.GetInstance().m_bCheckNetwork);
        assertNotSame(first, engine(activity));
        assertEquals(2, engineLogs("game_plugin_init 3"));
    }

    @Test
    public void updateCheckBranches() {
        MainActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo up = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // An update handled by AutoUpdateAPK, or no network check, starts the engine.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=0\n".getBytes()));
        assertFalse(config.GetInstance().m_bCheckNetwork);
        // The updater stub reports 1 at once, and this callback builds the engine, which gives the
        // second init log.
        activity.checkApkUpdate(activity, new ValueCallback<Integer>() {
            public void onReceiveValue(Integer value) {
                assertEquals(1, (int) value);
                activity.initEngine();
            }
        });
        assertEquals(2, engineLogs("game_plugin_init 3"));
        assertEquals(1, ShadowLog.getLogsForTag("").size());

        // No network: the dialog asks for the settings, and coming back checks again.
        activity.checkApkUpdate(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // The positive button should open the wireless settings for a result. idle runs the main
        // looper so that queued work from the click happens before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        shadowOf(connectivity).setActiveNetworkInfo(up);
        // Returning from settings with the network back must run the check again and build the
        // third engine.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertEquals(3, engineLogs("game_plugin_init 3"));

        // No network and 否: the exit request goes to the SDK.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        // The negative button must end in exit status 0 and a finishing activity.
        assertEquals((Integer) 0, exitStatus(new Runnable() {
            public void run() {
                again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }));
        assertTrue(activity.isFinishing());
    }
}
