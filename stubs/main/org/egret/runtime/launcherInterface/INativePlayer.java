// Stand-in for the Egret native runtime's launcher interface (the engine is not rebuilt here).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A named interface between the game's JavaScript and the Java side, either way. */
    interface INativeInterface {
        void callback(String message);
    }
}
