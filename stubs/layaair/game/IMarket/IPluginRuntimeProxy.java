// Stand-in for the LayaAir runtime's proxy interface (outside code, not served); the shell calls none of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
