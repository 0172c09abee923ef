/*
 * Runs both sign-out steps, in the order the account screen uses, over a stored token and a
 * non-default chart type, then expects an empty token and type 6163.
 */
package com.galvilio.norleRix.utils

import app.statistic.StatisticChartManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing out (AccountMgrFragment: SkipUtils.logout then clearUserCache2) forgets the session and the chart view. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @Test
    fun signingOutDropsTheTokenAndBringsTheChartsBackToTheDayView() {
        SpHelper.putToken("T1")
        // 6167 differs from 6163, so the reset shows in the assertion.
        StatisticChartManager.getInstance().setStatisticType(6167)
        SkipUtils.logout()
        SkipUtils.clearUserCache2()
        assertEquals("", SpHelper.getToken())
        assertEquals(6163, StatisticChartManager.getInstance().statisticType)
    }
}
