// Stand-in for the LayaAir game engine (outside code, not served, not rebuilt): it keeps the proxy and
// options it is handed, makes one plain view standing for the game surface, and logs each call.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private View view;
    public IPluginRuntimeProxy proxy;
    public final Map<String, String> options = new HashMap<String, String>();

    public GameEngine(Context context) {
        this.context = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
        Log.i(TAG, "option " + key + "=" + value);
    }

    public void game_plugin_init(int threadMode) {
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        Log.i(TAG, "game_plugin_init " + threadMode);
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "game_plugin_onPause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "game_plugin_onResume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "game_plugin_onDestory");
    }
}
