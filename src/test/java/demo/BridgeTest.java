/*
 * Drives MySdkInterface in a launched MainActivity and checks each reply sent toward JS, read from
 * the newest CallBackToJS log as type~status~payload. Types 0 to 4 are init, login, logout, pay
 * and exit, with status 0 for success. Outcomes that the SDK stub never raises on its own are
 * delivered through sendEvent on the shared singleton.
 */
package demo;

import static demo.MainActivityTest.exitStatus;
import static demo.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.OrderInfo;
import sdk.AliPay;
import sdk.MySdkInterface;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Returns the newest CallBackToJS message. With no such log, logs.size() - 1 is -1 and get
     * throws.
     */
    static String lastCallback() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CallBackToJS");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initRepliesAndHandsLaunchData() {
        Intent intent = MainActivityTest.launcherIntent().setData(android.net.Uri.parse("game://pull"));
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Event 2 is an init failure, and its message comes back after status 1.
        MySdkInterface.justdoitAsync(0, "");
        UCGameSdk.defaultSdk().sendEvent(2, "no net");
        assertEquals("0~1~no net", lastCallback());

        MySdkInterface.justdoitAsync(0, "");
        assertEquals("0~0~", lastCallback());
        assertEquals("game://pull", UCGameSdk.defaultSdk().initParams.get("pullup_info"));
        MySdkInterface.justdoitAsync(0, "");
        assertEquals("0~2~sdk init complete", lastCallback());
    }

    @Test
    public void loginAndLogout() {
        launch();
        MySdkInterface.justdoitAsync(1, "");
        // substring(4) drops the four-character prefix 1~0~, leaving the session id that the stub
        // makes from a random UUID.
        String sid = lastCallback().substring(4);
        assertTrue(lastCallback().startsWith("1~0~") && !sid.isEmpty());
        MySdkInterface.justdoitAsync(1, "");
        assertFalse(lastCallback().endsWith(sid));
        UCGameSdk.defaultSdk().sendEvent(5, "denied");
        assertEquals("1~1~denied", lastCallback());

        MySdkInterface.justdoitAsync(2, "");
        assertEquals("2~0~logout succ", lastCallback());
        UCGameSdk.defaultSdk().sendEvent(14, null);
        assertEquals("2~1~logout failed", lastCallback());
    }

    @Test
    public void payIsUnpaidUnlessPaidEventArrives() {
        launch();
        // Pay params are seven tilde-separated fields with the amount third. The stub replies at
        // once with event 8 and its own order: an id from a counter, pay way 0 and name none.
        MySdkInterface.justdoitAsync(3, "cb~http://notify~6.00~cp1~acc~md5~sig");
        assertTrue(lastCallback(), lastCallback().matches("3~1~\\w+~6\\.00~0~none"));
        UCGameSdk.defaultSdk().sendEvent(8, null);
        assertEquals("3~1~user exit", lastCallback());
        // Event 7 is a completed payment, so the order id, amount, pay way and pay way name follow
        // status 0.
        UCGameSdk.defaultSdk().sendEvent(7, new OrderInfo("o1", "6.00", 1, "X"));
        assertEquals("3~0~o1~6.00~1~X", lastCallback());
    }

    @Test
    public void payErrors() {
        launch();
        // An empty last field counts as missing and gives status 2.
        MySdkInterface.justdoitAsync(3, "cb~http://notify~6.00~cp1~acc~md5~");
        assertEquals("3~2~param no enough", lastCallback());
        MySdkInterface.justdoitAsync(3, null);
        assertTrue(lastCallback().startsWith("3~-2~"));
    }

    @Test
    public void exitEndsTheApp() {
        final MainActivity activity = launch();
        assertEquals((Integer) 0, exitStatus(new Runnable() {
            public void run() {
                MySdkInterface.exitGame();
            }
        }));
        assertEquals("4~0~exit succ", ShadowLog.getLogsForTag("CallBackToJS").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCanceledKeepsRunning() {
        MainActivity activity = launch();
        // No exit request is made here. justdoitType is set to 4 by hand before the cancel event
        // 16 arrives, and the activity must stay open.
        MySdkInterface.justdoitType = 4;
        UCGameSdk.defaultSdk().sendEvent(16, null);
        assertEquals("4~1~exit canceled", lastCallback());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownType() {
        launch();
        MySdkInterface.justdoitAsync(9, "");
        assertEquals("9~-1~unknown type", lastCallback());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textWidthUsesAssetFont() {
        launch();
        // A negative type asks for text width, with its magnitude as the size. Three characters at
        // 24 must measure between 3 and 72 pixels, and longer text or size 48 must measure wider.
        int abc = Integer.parseInt(MySdkInterface.justdoit(-24, "abc"));
        assertTrue(abc > 3 && abc < 72);
        assertTrue(Integer.parseInt(MySdkInterface.justdoit(-24, "abcd")) > abc);
        assertTrue(Integer.parseInt(MySdkInterface.justdoit(-48, "abc")) > abc);
        assertEquals("", MySdkInterface.justdoit(24, "abc"));
    }

    @Test
    public void destroyStopsEvents() {
        launch();
        MySdkInterface.justdoitAsync(2, "");
        // After destroy, SDK events must no longer reach the bridge, so event 14 leaves the
        // earlier logout reply as the last one.
        AliPay.destroy();
        UCGameSdk.defaultSdk().sendEvent(14, null);
        assertEquals("2~0~logout succ", lastCallback());
    }
}
