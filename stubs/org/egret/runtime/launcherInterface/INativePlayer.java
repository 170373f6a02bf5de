package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the game runtime's player interface: only the callback type that JS calls reach.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
