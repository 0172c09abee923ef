/*
 * Declares an empty abstract class with no members at all.
 */
package com.galvilio.norleRix.utils;

public abstract class ReservedUtilsC {
}
