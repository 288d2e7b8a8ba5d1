/*
 * Checks how ResponseCManger picks, selects and groups servers, with ResponseBManger's preferred
 * country list steering the automatic pick. Both managers keep their state in shared fields, so
 * each test sets them and tearDown clears them.
 */
package com.ixtebex.solmelix.utils_v

import com.google.gson.Gson
import com.ixtebex.data.KzkBean
import com.ixtebex.data.NewResponseB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerChoiceTest {
    /**
     * Builds a server from JSON with empty strings for the unused fields; topMM holds the load
     * value, and timeDelay is set after parsing.
     */
    private fun bean(name: String, group: String, country: String, delay: Int, load: Int) =
        Gson().fromJson("""{"nameXX":"$name","topNameAMT":"$group","countryZAQ":"$country","topMM":$load,
            "country_name":"$group","cityAQ":"","ipXZX":"","icon":"","aTaka":""}""",
            KzkBean::class.java).apply { timeDelay = delay }

    private val us1 = bean("US 1", "United States", "US", 50, 2)
    private val us2 = bean("US 2", "United States", "US", 55, 1)
    private val us3 = bean("US 3", "United States", "US", 59, 1)
    private val us4 = bean("US 4", "United States", "US", 70, 0)
    private val de = bean("DE 1", "Germany", "DE", 20, 0)
    private val jp = bean("JP 1", "Japan", "JP", 30, 0)

    private fun preferring(countries: String) {
        ResponseBManger.newResponse =
            Gson().fromJson("""{"PRI_CONNECT_COUNTRY":"$countries"}""", NewResponseB::class.java)
    }

    @After
    fun tearDown() {
        ResponseBManger.newResponse = null
        ResponseCManger.beanList = null
    }

    @Test
    fun groupsPickAndSelect() {
        ResponseCManger.beanList = null
        assertNull(ResponseCManger.getGroupedBeans())
        ResponseCManger.beanList = emptyList()
        assertNull(ResponseCManger.pickSmartBean())

        ResponseCManger.beanList = listOf(us4, jp, us3, de, us1, us2)
        preferring("FR")
        // No server belongs to the preferred FR group, so the pick falls back to de, the lowest
        // delay at 20.
        assertSame(de, ResponseCManger.pickSmartBean())

        preferring("US")
        // Of the four US servers only us2 and us3, both with load 1 and delays 55 and 59, ever
        // come back. Forty draws are expected to return both, so the pick between them varies, and
        // both end up marked smart.
        val picked = (1..40).map { ResponseCManger.pickSmartBean() }.toSet()
        assertEquals(setOf(us2, us3), picked)
        assertTrue(us2.isSmart && us3.isSmart)

        ResponseCManger.selectBean(us3)
        ResponseCManger.selectBean(de)
        // Selecting another server clears both the select and the smart flags of the previous one.
        assertFalse(us3.select || us3.isSmart)
        assertTrue(de.select)
        assertSame(de, ResponseCManger.selectedBean.value)
        ResponseCManger.selectBean(us3)

        val groups = ResponseCManger.getGroupedBeans()!!
        // The United States group, which holds the selected us3, comes first and is the only one
        // expanded. Its head is us1, and its items run in rising delay, 50, 55, 59, 70, whatever
        // the input order.
        assertEquals(listOf("United States", "Germany", "Japan"), groups.map { it.head.topNameAMT })
        assertSame(us1, groups[0].head)
        assertEquals(listOf(us1, us2, us3, us4), groups[0].items)
        assertEquals(listOf(true, false, false), groups.map { it.expanded })
        assertTrue(us3.select)
    }
}
