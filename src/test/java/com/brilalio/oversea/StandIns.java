package com.brilalio.oversea;

import com.taldalia.server.TaldaLiaServer;

/** Starts the stand-in servers of stubs/ on loopback, once per JVM. */
public class StandIns {

    /**
     * Every test calls this from its setup, so both servers must put up with being started again.
     */
    public static void start() {
        TaldaLiaServer.ensureStarted();
        com.zalbezo.server.EyouServer.ensureStarted();
    }
}
