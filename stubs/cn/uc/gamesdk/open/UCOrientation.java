// Stand-in for the channel SDK's screen orientation (not served).
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE
}
