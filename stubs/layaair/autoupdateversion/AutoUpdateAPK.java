// Stand-in for the LayaAir runtime's apk updater (outside code, not served): there is no update
// server here, so it reports 1 (the game may start) at once.
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
