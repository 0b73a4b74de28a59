// Stand-in for the LayaAir runtime's bridge to JS (outside code, not served): there is no JS here,
// so the value meant for it is logged under the tag CallBackToJS, where it can be read.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("CallBackToJS", String.valueOf(value));
    }
}
