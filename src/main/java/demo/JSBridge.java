/*
 * Dismisses the splash dialog on the UI thread of mMainActivity, which must be set beforehand.
 */
package demo;

/**
 * Called from the game's JS.
 */
public class JSBridge {

    public static MainActivity mMainActivity = null;

    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
