/*
 * Passes a byte array and a level from 0 to 12 to a native compress routine and returns its
 * output. It gives null for null or empty input or an out-of-range level, and loads the native
 * library once, under a lock it shares with ICBodyFatAlgorithms.
 */
package com.galvilio.others;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;

public class ICLZ4Alg {

    public static byte[] compress(byte[] data, int level) {
        if (data == null || data.length == 0) {
            return null;
        }
        // The range is inclusive, so level 12 goes through and level 13 or -1 returns null.
        if (level < 0 || level > 12) {
            return null;
        }
        ensureNativeLoaded();
        return native_compress(data, level);
    }

    private static native byte[] native_compress(byte[] data, int level);

    public static void ensureNativeLoaded() {
        // The lock and the isLoaded flag belong to ICBodyFatAlgorithms, so the library is loaded
        // once whichever class needs it first.
        synchronized (ICBodyFatAlgorithms.lock) {
            if (!ICBodyFatAlgorithms.isLoaded) {
                System.loadLibrary("ICBodyFatAlgorithms");
                ICBodyFatAlgorithms.isLoaded = true;
            }
        }
    }
}
