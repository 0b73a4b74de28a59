/*
 * Connects script calls from the game engine to native code and sends the results back. justdoit
 * answers synchronously and only measures text width. justdoitAsync stores the request in static
 * fields and runs it on the UI thread through AliPay.callNative. Each reply goes to the script
 * function named by FUNC_FLAG as "type~code~message", with -1 for an unknown type, -2 for a thrown
 * error, and SDK codes otherwise. A successful type-4 reply finishes the activity and ends the
 * process.
 */
package sdk;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import demo.MainActivity;

public class MySdkInterface {

    /**
     * A negative type means "measure param at text size -type", so -24 returns the width at size
     * 24 as a decimal string. Any other type returns an empty string.
     */
    public static String justdoit(int type, String param){
        if (type < 0){
            return getTextWidth(param, -type) + "";
        }

        return "";
    }

    public static final String FUNC_FLAG = "justdoitAsync";
    public static final String SPLIT_FLAG = "~";

    /**
     * Shared by every request: the latest justdoitAsync call sets the type, and callJS labels each
     * later SDK reply with it.
     */
    public static int justdoitType = -1;
    public static String justdoitParam = SPLIT_FLAG;
    public static String justdoitCallback = SPLIT_FLAG;
    public static int justdoitCode = -1;


    public static void justdoitAsync(int type, String param){
        justdoitType = type;
        justdoitParam = param;

        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                final Activity activity = MainActivity.instance;

                try {
                    // True means the SDK call was made and its outcome will come through callJS
                    // from an event, so nothing is sent from here.
                    if (AliPay.callNative(justdoitType, justdoitParam)){
                        return;
                    }
                    else {
                        justdoitCallback = justdoitType + SPLIT_FLAG + (-1) + SPLIT_FLAG;
                        justdoitCallback += "unknown type";

                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                layaair.game.browser.ExportJavaFunction.CallBackToJS(MySdkInterface.class,
                                        FUNC_FLAG, justdoitCallback);
                                justdoitCallback = null;
                            }});
                        return;
                    }
                } catch (Throwable e) {
                    justdoitCallback = justdoitType + SPLIT_FLAG + (-2) + SPLIT_FLAG;
                    justdoitCallback += e.getMessage();
                }

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        layaair.game.browser.ExportJavaFunction.CallBackToJS(MySdkInterface.class,
                                FUNC_FLAG, justdoitCallback);
                        justdoitCallback = null;
                        // Checks only the type here, so a type-4 request that threw still finishes
                        // the activity and ends the process.
                        if (justdoitType == 4){
                            exitGameConfirm();
                        }
                    }});
            }});
    }

    /**
     * Code 0 on an exit request is what ends the game; code 1 from a cancelled exit only reports
     * back to the script.
     */
    public static void callJS(int rcode, String param){
        justdoitCode = rcode;
        justdoitCallback = justdoitType + SPLIT_FLAG + rcode + SPLIT_FLAG;
        justdoitCallback += param;

        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                layaair.game.browser.ExportJavaFunction.CallBackToJS(MySdkInterface.class,
                        FUNC_FLAG, justdoitCallback);
                justdoitCallback = null;
                if (justdoitType == 4 && justdoitCode == 0){
                    exitGameConfirm();
                }
            }});
    }






    /**
     * Goes through the SDK exit request, so the process ends only once the SDK reports exit
     * success or the exit call throws.
     */
    public static void exitGame(){
        justdoitAsync(4, "");
    }

    /**
     * Does nothing until an activity has been created.
     */
    public static void exitGameConfirm(){
        Activity activity = MainActivity.instance;
        if (null != activity){
            activity.finish();
            System.exit(0);
        }
    }



    private static TextPaint textPaint;
    /**
     * Builds the paint once from a TextView on the main activity and applies the bundled font;
     * later calls only change the size. Any exception gives a width of 0.
     */
    public static int getTextWidth(String text, int textSize) {
        int w = 0;

        try{
            if (null == textPaint){
                TextView tv = new TextView(MainActivity.instance);
                textPaint = tv.getPaint();

                Typeface typeface = Typeface.createFromAsset(MainActivity.instance.getAssets(), "font/layabox.ttf");
                if (null != typeface){
                    textPaint.setTypeface(typeface);
                }
            }

            textPaint.setTextSize(textSize);
            w = Math.round(textPaint.measureText(text));
        }
        catch(Exception e){
        }
        return w;
    }
}
