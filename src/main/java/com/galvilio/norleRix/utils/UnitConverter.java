/*
 * Turns a jump count and rope length into a distance truncated to one decimal. Zero or negative
 * inputs give 0.
 */
package com.galvilio.norleRix.utils;

public class UnitConverter {

    public static double calculateDistance(long jumps, double ropeLengthM) {
        if (jumps < 1 || ropeLengthM <= 0) return 0;
        // This works out to jumps × length / 300, so 100 jumps at 3.0 gives 1.0.
        return  truncateOneDecimal(jumps * (ropeLengthM * 12) * 1000 / 3600.0 / 1000.0);
    }

    public static double truncateOneDecimal(double value) {
        return  (int) (value * 10) / 10.0;
    }

}
