// Stand-in for the channel SDK's request parameters (not served): named values.
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
