/*
 * Hosts the game engine's view in a full-screen activity and connects it to the platform SDK.
 * onCreate passes the launch intent to AliPay, then either finishes a repeated launch or shows a
 * splash dialog and builds the engine against a fixed game URL. The pause, resume and destroy
 * callbacks reach the engine only once isLoad is set. An optional update path reads
 * assets/config.ini and checks the network. If offline, it sends the user to wireless settings and
 * runs the check again from onActivityResult. It starts the engine only when the update callback
 * reports 1.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import sdk.AliPay;
import sdk.MySdkInterface;

public class MainActivity extends Activity {

    /**
     * Set in onCreate for a launch that is not a repeat. AliPay and MySdkInterface read it as the
     * activity for SDK calls and UI-thread posts, so it stays null until the first full create.
     */
    public static MainActivity instance = null;
    /**
     * Request code that settingNetwork passes to startActivityForResult; onActivityResult matches
     * it to run the update check again.
     */
    public static final int AR_CHECK_UPDATE = 1;
    public static SplashDialog mSplashDialog;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Becomes true at the end of initEngine. The lifecycle callbacks skip the engine while it is
     * false, because mPlugin is still null then.
     */
    boolean isLoad = false;
    boolean isExit = false;
    public final String TAG = "TAG";
    /**
     * True only for the launch that onCreate finishes at once; every lifecycle callback returns
     * early on it.
     */
    public boolean mRepeatCreate = false;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs for every launch, before the repeat check, so pullupInfo always reflects the newest
        // intent.
        AliPay.init(getIntent());


        // A launch that carries the brought-to-front flag is a repeat. It finishes without
        // creating the engine, so mPlugin stays null for this instance, and the static instance
        // that SDK and bridge code read keeps pointing at the running activity.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            finish();
        } else {

            // requestFeature has to come before setContentView, which initEngine calls later in
            // this same path.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            instance = this;
            JSBridge.mMainActivity = this;

            mSplashDialog = new SplashDialog(this);
            mSplashDialog.showSplash();

            initEngine();
        }
    }


    /**
     * Creates the engine, attaches the runtime proxy and sets the options, and only then calls
     * game_plugin_init; the view is fetched after init and becomes the whole content view. Setting
     * isLoad last means pause, resume and destroy reach the engine only once it exists.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://www.game-host.example/games/shanhaijing_channel/channel/shandangwuzhifu/aliuc/index.html");
        mPlugin.game_plugin_init(3);

        View newView = mPlugin.game_plugin_get_view();
        setContentView(newView);

        isLoad = true;
    }

    /**
     * Returns true without looking at connectivity when the config's m_bCheckNetwork is off.
     * Otherwise it needs an active network that is both available and connected. The config must
     * already be loaded, as checkApkUpdate(Context) does first.
     */
    public boolean isOpenNetwork(Context context) {
        if (config.GetInstance().m_bCheckNetwork) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dialog that a touch outside it cannot dismiss. The positive button opens wireless
     * settings for a result, with p_nType as the request code, so returning lands in
     * onActivityResult. The negative button cancels and starts the SDK exit flow through
     * MySdkInterface.exitGame.
     */
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        pBuilder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
        pBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface p_pDialog, int which) {
                Intent intent;
                try {
                    // API levels above 10 use the public settings action; older ones name the
                    // settings component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    MainActivity.instance.startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                MySdkInterface.exitGame();
            }
        });
        AlertDialog alertdlg = pBuilder.create();
        alertdlg.setCanceledOnTouchOutside(false);
        alertdlg.show();
    }

    /**
     * Has three outcomes. Offline, it shows the settings dialog and never calls callback. If
     * IsHandleUpdateAPK is anything other than "0", AutoUpdateAPK decides and its result is
     * forwarded. With the default "0", it reports 1 at once, which lets the game start.
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(context)) {
            if (!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer result) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(result);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");// 不进行管理
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * Loads assets/config.ini from the classpath into the shared config first, because
     * isOpenNetwork and the property lookup in the overload both read it.
     */
    public void checkApkUpdate(final Context context) {
        InputStream inputStream = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(inputStream);

        checkApkUpdate(context, new ValueCallback<Integer>() {

            @Override
            public void onReceiveValue(Integer result) {
                // result is unboxed here, so null would throw. Any value other than 1 exits
                // the game.
                if (result == 1)//可以进入游戏
                {
                    initEngine();
                } else//退出
                {
                    MySdkInterface.exitGame();
                }
            }
        });
    }

    /**
     * Only AR_CHECK_UPDATE is handled. Coming back from the settings screen repeats the whole
     * update check, which shows the dialog again if the device is still offline.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mRepeatCreate) {
            Log.i(TAG, "onActivityResult is repeat activity!");
            return;
        }

        switch (requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);//如果开启过wifiwang后，再回来
                break;
        }
    }

    protected void onPause() {
        super.onPause();
        if (mRepeatCreate) {
            Log.i(TAG, "AppActivity:onPause is repeat activity!");
            return;
        }
        if (isLoad == false)
            return;
        mPlugin.game_plugin_onPause();
    }

    protected void onResume() {
        super.onResume();
        if (mRepeatCreate) {
            Log.i("onResume", "is repeat activity!");
            return;
        }
        if (isLoad == false)
            return;
        mPlugin.game_plugin_onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mRepeatCreate) {
            Log.i(TAG, "onDestroy is repeat activity!");
            return;
        }
        if (isLoad == false)
            return;
        mPlugin.game_plugin_onDestory();
    }

    /**
     * Adds no handling of its own, so every key, back included, gets the default Activity
     * behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * For a repeat instance this and the following onRestart, onStop and onNewIntent only log;
     * otherwise they add nothing to the superclass.
     */
    protected void onStart() {
        super.onStart();
        if (mRepeatCreate) {
            Log.i(TAG, "onStart is repeat activity!");
            return;
        }
    }

    protected void onRestart() {
        super.onRestart();
        if (mRepeatCreate) {
            Log.i(TAG, "onRestart is repeat activity!");
            return;
        }
    }

    protected void onStop() {
        super.onStop();
        if (mRepeatCreate) {
            Log.i(TAG, "onStop is repeat activity!");
            return;
        }
    }

    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);


        if (mRepeatCreate) {
            Log.i(TAG, "onNewIntent is repeat activity!");
            return;
        }
    }
}
