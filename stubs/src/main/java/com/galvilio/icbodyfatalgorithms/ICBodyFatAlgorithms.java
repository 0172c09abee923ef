// Plain stand-in for the body-fat algorithms SDK (a native library, not served): the shared
// load lock and flag its callers use, and its version.
package com.galvilio.icbodyfatalgorithms;

public final class ICBodyFatAlgorithms {
    public static final Object lock = new Object();
    public static boolean isLoaded;

    private ICBodyFatAlgorithms() {
    }

    public static String version() {
        return "stand-in";
    }
}
