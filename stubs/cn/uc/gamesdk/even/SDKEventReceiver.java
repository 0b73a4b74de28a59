// Stand-in for the channel SDK's event receiver (sign-in and billing service, not served, not rebuilt):
// its @Subscribe methods get the SDK's events.
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
