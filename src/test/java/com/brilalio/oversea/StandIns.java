package com.brilalio.oversea;

/** Starts the stand-in servers of stubs/ on loopback, once per JVM. */
public class StandIns {

    public static void start() {
    }
}
