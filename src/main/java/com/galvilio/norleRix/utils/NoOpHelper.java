/*
 * Offers a static method that does nothing when called.
 */
package com.galvilio.norleRix.utils;

public abstract class NoOpHelper {
    public static void noOp() {
    }
}
