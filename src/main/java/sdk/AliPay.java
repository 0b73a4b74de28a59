/*
 * Bridges the game SDK to the game's script side. init registers one event receiver and captures
 * pull-up data from the launch intent. callNative maps request types 0 to 4 onto SDK init, login,
 * logout, pay and exit. Those calls return at once, and outcomes arrive later as SDK events, which
 * the receiver turns into MySdkInterface.callJS with code 0 for success and 1 for failure or
 * cancel. isInitSucc, set by those events, makes a repeated init answer at once with code 2.
 */
package sdk;

import android.content.Intent;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import demo.MainActivity;

public class AliPay {
    /**
     * Launch data for SDK init: the intent's data string or, when that is null or empty, its
     * "data" extra.
     */
    public static String pullupInfo;

    public static void init(Intent intent) {
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);


        pullupInfo = intent.getDataString();
        if(TextUtils.isEmpty(pullupInfo)){
            pullupInfo = intent.getStringExtra("data");
        }


    }

    public static void destroy() {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    /**
     * Returns true for the five known types and false otherwise, so the caller can report an
     * unknown type. Exceptions from the SDK propagate to the caller. For example, type 3 with a
     * "~"-joined string goes to pay.
     */
    public static boolean callNative(int type, String param) throws Exception {
        switch (type) {
            case 0:
                initSDK(param);
                break;
            case 1:
                login();
                break;
            case 2:
                logout();
                break;
            case 3:
                pay(param);
                break;
            case 4:
                exit();
                break;
            default:
                return false;
        }
        return true;
    }

    private static boolean isInitSucc = false;

    /**
     * Once an init has succeeded, no second SDK init happens and callers get code 2 with a fixed
     * message instead. The result of a real init arrives later through events 1 and 2.
     */
    private static void initSDK(String param) throws AliLackActivityException {
        if (isInitSucc) {
            MySdkInterface.callJS(2, "sdk init complete");
            return;
        }

        GameParamInfo gpi = new GameParamInfo();
        //游戏编码
        gpi.setGameId(0);
        //游戏方向
        gpi.setOrientation(UCOrientation.LANDSCAPE);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gpi);

        // Read from the static set by init, so AliPay.init must have run before this request.
        sdkParams.put("pullup_info", pullupInfo);

        UCGameSdk.defaultSdk().initSdk(MainActivity.instance, sdkParams);
    }

    private static void login() throws Exception {
        UCGameSdk.defaultSdk().login(MainActivity.instance, null);
    }

    private static void logout() throws Exception {
        UCGameSdk.defaultSdk().logout(MainActivity.instance, null);
    }


    /**
     * Each handler's annotation picks the SDK event number it receives. callJS tags every reply
     * with the request type last passed to justdoitAsync, so a login success reaches the script as
     * "1~0~" followed by the session id.
     */
    private static SDKEventReceiver eventReceiver = new SDKEventReceiver(){
        @Subscribe(event = 1)
        private void onInitSucc(){
            isInitSucc = true;
            MySdkInterface.callJS(0, "");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc){
            isInitSucc = false;
            MySdkInterface.callJS(1, desc);
        }


        @Subscribe(event = 4)
        private void onLoginSucc(String sid){
            MySdkInterface.callJS(0, sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc){
            MySdkInterface.callJS(1, desc);
        }


        // Replies "orderId~amount~payWay~payWayName" under code 0, or "empty" when no order info
        // arrives.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo){
            if (orderInfo != null) {
                String cb = orderInfo.getOrderId();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getOrderAmount();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getPayWay();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getPayWayName();
                MySdkInterface.callJS(0, cb);
            }
            else {
                MySdkInterface.callJS(0, "empty");
            }
        }

        // Same four-field layout as order creation, but under code 1, for a payer who leaves
        // checkout.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo){
            if (orderInfo != null) {
                String cb = orderInfo.getOrderId();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getOrderAmount();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getPayWay();
                cb += MySdkInterface.SPLIT_FLAG + orderInfo.getPayWayName();
                MySdkInterface.callJS(1, cb);
            }
            else {
                MySdkInterface.callJS(1, "user exit");
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc(){
            MySdkInterface.callJS(0, "logout succ");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed(){
            MySdkInterface.callJS(1, "logout failed");
        }

        @Subscribe(event = 15)
        private void onExitSucc(){
            MySdkInterface.callJS(0, "exit succ");
        }

        @Subscribe(event = 16)
        private void onExitCanceled(){
            MySdkInterface.callJS(1, "exit canceled");
        }
    };

    /**
     * Expects at least seven "~"-separated fields in this order: callback info, notify URL,
     * amount, order id, account id, sign type, sign. Any extra fields are ignored. split drops
     * trailing empty strings, so "a~b~c~d~e~f~" gives six fields and the SDK is skipped with code
     * 2.
     */
    private static void pay(String param) throws Exception {
        String[] ps = param.split(MySdkInterface.SPLIT_FLAG);
        if (ps.length >= 7)
        {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("callbackInfo", ps[0]);
            sdkParams.put("notifyUrl", ps[1]);
            sdkParams.put("amount", ps[2]);
            sdkParams.put("cpOrderId", ps[3]);
            sdkParams.put("accountId", ps[4]);
            sdkParams.put("signType", ps[5]);
            sdkParams.put("sign", ps[6]);
            UCGameSdk.defaultSdk().pay(MainActivity.instance, sdkParams);
        }
        else
        {
            MySdkInterface.callJS(2, "param no enough");
        }
    }

    private static void exit() throws Exception {
        UCGameSdk.defaultSdk().exit(MainActivity.instance, null);
    }
}
