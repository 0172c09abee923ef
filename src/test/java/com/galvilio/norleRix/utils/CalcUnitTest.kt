package com.galvilio.norleRix.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Calories of a broadcast training round: 12 kcal per kilogram and hour, to one place. */
class CalcUnitTest {
    @Test
    fun caloriesKeepTheFractionsOfTimeAndWeight() {
        assertEquals(11.8, CalcUnit.calcCalories(59, 60.0), 1e-9)
        assertEquals(10.1, CalcUnit.calcCalories(60, 50.5), 1e-9)
    }
}
