package com.norratra.ad.report3

import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The control block of a MAD report: its no-forward flag is the computed 0/1 value. */
@RunWith(RobolectricTestRunner::class)
class ReportControlTest {

    @Test
    fun clickOnTheThirdAdOfAListIsForwarded() {
        val control = ReportControl()
        control.fill(AdReportInfo(ActionInfo(29, "click", null), AdInfo(), adIndex = 2))
        assertEquals(1, control.noForward)
    }
}
