// Stand-in for the channel SDK (a sign-in and billing service, not served, not rebuilt). Each request
// is answered at once by delivering its event to the registered receivers: init 1, login 4 with a new
// session id, logout 13, pay 8 (the user left unpaid), exit 15. No payment is ever made here; a test
// may deliver the other events (2, 5, 7, 14, 16) itself through sendEvent.
package cn.uc.gamesdk;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private int orders = 0;
    /** The parameters of the last init request. */
    public SDKParams initParams;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        need(activity);
        initParams = params;
        sendEvent(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException {
        need(activity);
        sendEvent(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException {
        need(activity);
        sendEvent(13, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
        need(activity);
        sendEvent(8, new OrderInfo(String.valueOf(++orders), (String) params.get("amount"), 0, "none"));
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        need(activity);
        sendEvent(15, null);
    }

    private static void need(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    /** Calls each receiver's @Subscribe method for the event, with arg when it takes one. */
    public void sendEvent(int event, Object arg) {
        for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(receiver);
                    } else {
                        method.invoke(receiver, arg);
                    }
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
